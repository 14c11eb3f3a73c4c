package com.allfootballapp.news.core.scheme;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the page of a column shown as a cover (channel "ccover") by its id; fromMainPage tells whether it was opened from the first
 * news tab.
 */
public class CcoverSchemeBuilder {
    static final String SCREEN = "com.quaderel.news.news.activity.CcoverActivity";
    public final long id;
    public final boolean fromMainPage;

    private CcoverSchemeBuilder(Builder builder) {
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

        public CcoverSchemeBuilder build() {
            return new CcoverSchemeBuilder(this);
        }
    }
}
