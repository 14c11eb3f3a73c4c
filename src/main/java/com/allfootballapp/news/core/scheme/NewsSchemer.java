/*
 * Carries what the article screen needs to open one news item. Callers set fields on the Builder,
 * build() copies them into final fields, and toIntent turns those fields into an explicit intent
 * whose extras the article screen reads. Fields never set keep Java defaults: 0 for id, null for
 * the strings, and false for both flags.
 */
package com.allfootballapp.news.core.scheme;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the article screen for a news item: its id, address, title, source and display
 * addresses, quick-view text, and when it was opened.
 */
public class NewsSchemer {
    /**
     * The screen is named by its full class name, so this module needs no compile-time reference
     * to it; setClassName pairs the name with the caller's package.
     */
    static final String SCREEN = "com.quaderel.news.news.activity.NewsDetailActivity";
    public final long id;
    public final String url;
    public final String title;
    public final String sourceUrl;
    public final String displayUrl;
    public final String quickView;
    /**
     * Kept as a string and passed through unchanged; nothing here parses or checks it.
     */
    public final String timestamp;
    /** Whether the article page may load the article ahead of showing it. */
    public final boolean preload;
    /** Whether the article was opened from the home-screen widget. */
    public final boolean fromWidget;

    private NewsSchemer(Builder builder) {
        id = builder.id;
        url = builder.url;
        title = builder.title;
        sourceUrl = builder.sourceUrl;
        displayUrl = builder.displayUrl;
        quickView = builder.quickView;
        timestamp = builder.timestamp;
        preload = builder.preload;
        fromWidget = builder.fromWidget;
    }

    /**
     * Every field goes in as an extra on each call, null strings and false flags included, so the
     * screen finds each key holding the builder's value. Keys such as "quickview" and "source_url"
     * must match what the screen reads.
     */
    public Intent toIntent(Context context) {
        return new Intent().setClassName(context, SCREEN)
                .putExtra("id", id)
                .putExtra("url", url)
                .putExtra("title", title)
                .putExtra("source_url", sourceUrl)
                .putExtra("display_url", displayUrl)
                .putExtra("quickview", quickView)
                .putExtra("timestamp", timestamp)
                .putExtra("preload", preload)
                .putExtra("from_widget", fromWidget);
    }

    /**
     * Each setter returns the same builder so calls can be chained; a setter called twice keeps
     * the last value.
     */
    public static class Builder {
        private long id;
        private String url;
        private String title;
        private String sourceUrl;
        private String displayUrl;
        private String quickView;
        private String timestamp;
        private boolean preload;
        private boolean fromWidget;

        public Builder setId(long id) {
            this.id = id;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSourceUrl(String sourceUrl) {
            this.sourceUrl = sourceUrl;
            return this;
        }

        public Builder setDisplayUrl(String displayUrl) {
            this.displayUrl = displayUrl;
            return this;
        }

        public Builder setQuickView(String quickView) {
            this.quickView = quickView;
            return this;
        }

        public Builder setTimestamp(String timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setPreload(boolean preload) {
            this.preload = preload;
            return this;
        }

        public Builder setFromWidget(boolean fromWidget) {
            this.fromWidget = fromWidget;
            return this;
        }

        public NewsSchemer build() {
            return new NewsSchemer(this);
        }
    }
}
