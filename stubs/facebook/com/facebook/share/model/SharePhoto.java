// Stand-in for the Facebook share SDK: one photo to share. A plain holder.
package com.facebook.share.model;

import android.graphics.Bitmap;

/**
 * Keeps the bitmap and flag but offers no getters, unlike the Facebook SDK's SharePhoto.
 */
public final class SharePhoto {
    private final Bitmap mBitmap;
    private final boolean mUserGenerated;

    private SharePhoto(Builder builder) {
        this.mBitmap = builder.bitmap;
        this.mUserGenerated = builder.userGenerated;
    }

    public static final class Builder {
        private Bitmap bitmap;
        private boolean userGenerated;

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public Builder setUserGenerated(boolean userGenerated) {
            this.userGenerated = userGenerated;
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto(this);
        }
    }
}
