package com.quaderel.news.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quaderel.news.imageloader.util.ImageLoaderHelper;

/**
 * The app's image view: shows the image at a web address, loaded through ImageLoaderHelper, with
 * corners rounded by mRoundedCornerRadius (px).
 */
public class UnifyImageView extends ImageView {
    public float mRoundedCornerRadius;
    private float mAspectRatio;

    public UnifyImageView(Context context) {
        super(context);
    }

    public UnifyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageURI(String url) {
        ImageLoaderHelper.getInstance().loadImage(getContext(), url, 0, 0, this, false, mRoundedCornerRadius, 0, false);
    }

    @Override
    public void setImageURI(Uri uri) {
        String scheme = uri == null ? null : uri.getScheme();
        if (uri == null || Uri.EMPTY.equals(uri) || "http".equals(scheme) || "https".equals(scheme)) {
            setImageURI(uri == null ? null : uri.toString());
        } else {
            super.setImageURI(uri);
        }
    }

    /** Shows a drawable of the app's resources. */
    public void setImageURI(int resId) {
        setImageResource(resId);
    }

    /**
     * Width over height: with a ratio above 0 the view takes its measured width and sets its
     * height from it (2.0 gives a picture half as high as wide).
     */
    public void setAspectRatio(float aspectRatio) {
        if (aspectRatio != mAspectRatio) {
            mAspectRatio = aspectRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mAspectRatio > 0 && getMeasuredWidth() > 0) {
            setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() / mAspectRatio));
        }
    }
}
