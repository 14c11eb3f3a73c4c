/*
 * The Builder collects a picture position and a news item; toIntent turns them into an explicit
 * intent for the news detail screen named by class string, with both as extras.
 */
package com.allfootballapp.news.core.scheme;

import android.content.Context;
import android.content.Intent;

import com.quaderel.news.model.gson.NewsGsonModel;

/**
 * Opens a photo article at one of its pictures (position, from 0).
 */
public class ArticleSchemeBuilder {
    static final String SCREEN = "com.quaderel.news.news.activity.NewsDetailActivity";
    public final int position;
    public final NewsGsonModel news;

    private ArticleSchemeBuilder(Builder builder) {
        position = builder.position;
        news = builder.news;
    }

    public Intent toIntent(Context context) {
        // The screen is named only by a class string, so a renamed activity fails when the intent
        // is started rather than at build time.
        Intent intent = new Intent().setClassName(context, SCREEN).putExtra("position", position).putExtra("news", news);
        // A null news still yields an intent with the position and a null news extra, but no id,
        // url or title.
        if (news != null) {
            intent.putExtra("id", news.id).putExtra("url", news.url).putExtra("title", news.title);
        }
        return intent;
    }

    public static class Builder {
        /**
         * Stays 0, the first picture, when setPosition is never called.
         */
        private int position;
        private NewsGsonModel news;

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setNewsModel(NewsGsonModel news) {
            this.news = news;
            return this;
        }

        public ArticleSchemeBuilder build() {
            return new ArticleSchemeBuilder(this);
        }
    }
}
