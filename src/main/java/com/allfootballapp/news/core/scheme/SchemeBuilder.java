/*
 * Collects a web address and display options through its Builder. buildIntent then makes an
 * explicit intent for the in-app web screen that carries the address both as the intent's data and
 * as a string extra.
 */
package com.allfootballapp.news.core.scheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a web page link in the app's web page.
 */
public class SchemeBuilder {
    static final String SCREEN = "com.quaderel.news.common.activity.WebActivity";
    public final String url;
    public final String title;
    public final String id;
    public final String tab;
    public final String backgroundColor;

    private SchemeBuilder(Builder builder) {
        url = builder.url;
        title = builder.title;
        id = builder.id;
        tab = builder.tab;
        backgroundColor = builder.backgroundColor;
    }

    /** Opens the link in the app's web page. */
    public Intent buildIntent(Context context) {
        Intent intent = new Intent().setClassName(context, SCREEN);
        if (url != null) {
            // Set only for a non-null url, since Uri.parse throws on null; the url extra below is
            // still written, possibly as null.
            intent.setData(Uri.parse(url));
        }
        // All five extras are written even when null, so the screen finds each key present.
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        intent.putExtra("tab", tab);
        intent.putExtra("background_color", backgroundColor);
        return intent;
    }

    /**
     * Gives the same intent as buildIntent, under the name the other schemes use.
     */
    public Intent toIntent(Context context) {
        return buildIntent(context);
    }

    public static class Builder {
        private String url;
        private String title;
        private String id;
        private String tab;
        private String backgroundColor;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setTab(String tab) {
            this.tab = tab;
            return this;
        }

        /** The side menu passes its AppGlobals tab numbers. */
        public Builder setTab(int tab) {
            // Stores the number as its decimal text, so 3 becomes "3"; the web screen receives the
            // tab as a string either way.
            return setTab(String.valueOf(tab));
        }

        public Builder setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public SchemeBuilder build() {
            return new SchemeBuilder(this);
        }
    }
}
