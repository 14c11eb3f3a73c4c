package com.quaderel.news.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A picture cell of a feed album: shows the picture of its MediaModel (1 image, 2 gif, 3 video;
 * gifs and videos show their still picture, the row marks the kind).
 */
public class MediaSimpleDraweeView extends UnifyImageView {
    private MediaModel mMediaModel;

    public MediaSimpleDraweeView(Context context) {
        super(context);
    }

    public MediaSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaModel(MediaModel model) {
        mMediaModel = model;
        refresh();
    }

    /** Loads the picture of the current model again, e.g. after the cell was resized. */
    public void refresh() {
        setImageURI(mMediaModel == null ? null : mMediaModel.url);
    }

    public static class MediaModel {
        public final String url;
        public final int type;

        public MediaModel(String url, int type) {
            this.url = url;
            this.type = type;
        }
    }
}
