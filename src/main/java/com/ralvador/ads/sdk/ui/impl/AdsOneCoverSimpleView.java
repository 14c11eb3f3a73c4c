/*
 * Gives AdsOneCoverView its image, title and single label view by id from the inflated layout.
 * Each getter repeats findViewById on every call and returns null if its id is absent. It has no
 * ads_in_label getter.
 */
package com.ralvador.ads.sdk.ui.impl;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quaderel.news.view.UnifyImageView;
import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.ui.AdsOneCoverView;

public class AdsOneCoverSimpleView extends AdsOneCoverView {
    public AdsOneCoverSimpleView(Context context) {
        super(context);
    }

    public AdsOneCoverSimpleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsOneCoverSimpleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public UnifyImageView getSimpleDraweeView() {
        return (UnifyImageView) findViewById(R.id.ads_image);
    }

    /**
     * Reads the same ads_title id as the other variants, so each layout is expected to reuse the
     * shared ids.
     */
    @Override
    public TextView getTitleTextView() {
        return (TextView) findViewById(R.id.ads_title);
    }

    @Override
    public TextView getLabelTextView() {
        return (TextView) findViewById(R.id.ads_label);
    }
}
