/*
 * Lets callers open the video screen with any mix of a news item, a video address and a type
 * string, set through the Builder. toIntent writes all three as extras.
 */
package com.allfootballapp.news.core.scheme;

import android.content.Context;
import android.content.Intent;

import com.quaderel.news.model.gson.NewsGsonModel;

/**
 * Opens the video screen, for a news item or a video address of a type.
 */
public class VideoSchemer {
    /**
     * VideoSchemeBuilder reuses this name, so changing it moves both entry points.
     */
    static final String SCREEN = "com.quaderel.news.news.activity.NewsVideoActivity";
    public final NewsGsonModel news;
    public final String url;
    public final String type;

    private VideoSchemer(Builder builder) {
        news = builder.news;
        url = builder.url;
        type = builder.type;
    }

    public Intent toIntent(Context context) {
        // Unset fields go in as null extras, so each of the three keys is always present.
        return new Intent().setClassName(context, SCREEN).putExtra("news", news).putExtra("url", url).putExtra("type", type);
    }

    /**
     * Same as toIntent under another name.
     */
    public Intent createIntent(Context context) {
        return toIntent(context);
    }

    public static class Builder {
        private NewsGsonModel news;
        private String url;
        private String type;

        public Builder setNews(NewsGsonModel news) {
            this.news = news;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public VideoSchemer build() {
            return new VideoSchemer(this);
        }
    }
}
