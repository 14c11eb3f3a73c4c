/*
 * Wraps one person id and turns it into an explicit intent for the player screen; the Builder is
 * the only way to create it.
 */
package com.allfootballapp.news.core.scheme;

import android.content.Context;
import android.content.Intent;

/**
 * Opens a player's page (stats.activity.PlayerInfoActivity) for a person id, carried as the
 * extra "person_id".
 */
public class PlayerScheme {
    static final String SCREEN = "com.quaderel.news.stats.activity.PlayerInfoActivity";
    public final String id;

    private PlayerScheme(PlayerSchemeBuilder builder) {
        id = builder.id;
    }

    /**
     * The id goes in as a string extra unchanged, and is null if setId was never called.
     */
    public Intent toIntent(Context context) {
        return new Intent().setClassName(context, SCREEN).putExtra("person_id", id);
    }

    public static class PlayerSchemeBuilder {
        private String id;

        public PlayerSchemeBuilder setId(String id) {
            this.id = id;
            return this;
        }

        public PlayerScheme build() {
            return new PlayerScheme(this);
        }
    }
}
