/*
 * Holds one team id and, through the Builder, makes an explicit intent for the team screen from
 * it.
 */
package com.allfootballapp.news.core.scheme;

import android.content.Context;
import android.content.Intent;

/**
 * Opens a team's page (stats.activity.TeamInfoActivity) for a team id, carried as the extra
 * "team_id".
 */
public class TeamScheme {
    static final String SCREEN = "com.quaderel.news.stats.activity.TeamInfoActivity";
    public final String teamId;

    private TeamScheme(Builder builder) {
        teamId = builder.teamId;
    }

    public Intent toIntent(Context context) {
        // The id is passed on as a string unchanged; a builder with no setTeamId call yields a
        // null extra.
        return new Intent().setClassName(context, SCREEN).putExtra("team_id", teamId);
    }

    public static class Builder {
        private String teamId;

        public Builder setTeamId(String teamId) {
            this.teamId = teamId;
            return this;
        }

        public TeamScheme build() {
            return new TeamScheme(this);
        }
    }
}
