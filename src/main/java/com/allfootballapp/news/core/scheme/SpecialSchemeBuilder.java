package com.allfootballapp.news.core.scheme;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the page of a special topic (channel "special" or "scover") by its id; fromMainPage tells whether it was opened from the first
 * news tab. A special is a column: it opens on the column page.
 */
public class SpecialSchemeBuilder {
    static final String SCREEN = CcoverSchemeBuilder.SCREEN;
    public final long id;
    public final boolean fromMainPage;

    private SpecialSchemeBuilder(Builder builder) {
        id = builder.id;
        fromMainPage = builder.fromMainPage;
    }

    public Intent toIntent(Context context) {
        return new Intent().setClassName(context, SCREEN).putExtra("id", id).putExtra("from_main_page", fromMainPage);
    }

    public static class Builder {
        private long id;
        private boolean fromMainPage;

        public Builder setId(long id) {
            this.id = id;
            return this;
        }

        public Builder setFromMainPage(boolean fromMainPage) {
            this.fromMainPage = fromMainPage;
            return this;
        }

        public SpecialSchemeBuilder build() {
            return new SpecialSchemeBuilder(this);
        }
    }
}
