/*
 * Makes an intent for the video screen from a news item alone. It takes the screen name from
 * VideoSchemer, so both classes open the same screen.
 */
package com.allfootballapp.news.core.scheme;

import android.content.Context;
import android.content.Intent;

import com.quaderel.news.model.gson.NewsGsonModel;

/**
 * Opens the video screen for a news item that has a playable video.
 */
public class VideoSchemeBuilder {
    static final String SCREEN = VideoSchemer.SCREEN;
    public final NewsGsonModel news;

    private VideoSchemeBuilder(Builder builder) {
        news = builder.news;
    }

    public Intent toIntent(Context context) {
        Intent intent = new Intent().setClassName(context, SCREEN).putExtra("news", news);
        // The playable address is added only when the item and its video info both exist.
        // Otherwise the intent carries only the news extra, which may itself be null.
        if (news != null && news.real_video_info != null) {
            intent.putExtra("url", news.real_video_info.real_video_url);
        }
        return intent;
    }

    public static class Builder {
        private NewsGsonModel news;

        public Builder setModel(NewsGsonModel news) {
            this.news = news;
            return this;
        }

        public VideoSchemeBuilder build() {
            return new VideoSchemeBuilder(this);
        }
    }
}
