package com.quaderel.news.view;

import android.content.Context;
import android.util.AttributeSet;

import com.quaderel.news.model.gson.NewsGsonModel;

/**
 * The moving-pictures row of a team feed: the news list's gallery row, shown without a tab.
 */
public class FeedGifGalleryView extends NewsGifGalleryView {

    public FeedGifGalleryView(Context context) {
        super(context);
    }

    public FeedGifGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(NewsGsonModel model) {
        setData(model, 0, 0);
    }
}
