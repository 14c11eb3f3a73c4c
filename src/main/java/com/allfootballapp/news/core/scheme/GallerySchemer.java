package com.allfootballapp.news.core.scheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quaderel.news.model.NewsPhotoModel;
import com.quaderel.news.model.gson.NewsGsonModel;

/**
 * Shows a news item's photo at an index. The app has no gallery screen, so the large photo is
 * handed to the system's viewer; a photo that is not there gives null.
 */
public class GallerySchemer {
    private final int index;
    private final NewsGsonModel news;

    private GallerySchemer(Builder builder) {
        index = builder.index;
        news = builder.news;
    }

    public Intent toIntent(Context context) {
        if (news == null || news.photos == null || news.photos.pics == null
                || index < 0 || index >= news.photos.pics.size()) {
            return null;
        }
        NewsPhotoModel.DataModel photo = news.photos.pics.get(index);
        return new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(photo.large), "image/*");
    }

    public static class Builder {
        private int index;
        private NewsGsonModel news;

        public Builder setIndex(int index) {
            this.index = index;
            return this;
        }

        public Builder setNews(NewsGsonModel news) {
            this.news = news;
            return this;
        }

        public GallerySchemer build() {
            return new GallerySchemer(this);
        }
    }
}
