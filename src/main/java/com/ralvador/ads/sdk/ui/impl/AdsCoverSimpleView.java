/*
 * Gives AdsCoverView its image, title and two label views by id from the inflated layout. Each
 * getter repeats the findViewById lookup on every call. A getter returns null if its id is missing
 * or the view has not been inflated.
 */
package com.ralvador.ads.sdk.ui.impl;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quaderel.news.view.UnifyImageView;
import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.ui.AdsCoverView;

public class AdsCoverSimpleView extends AdsCoverView {

    public AdsCoverSimpleView(Context context) {
        super(context);
    }

    public AdsCoverSimpleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsCoverSimpleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public UnifyImageView getSimpleDraweeView() {
        return (UnifyImageView) findViewById(R.id.ads_image);
    }

    @Override
    public TextView getTitleTextView() {
        return (TextView) findViewById(R.id.ads_title);
    }

    @Override
    public TextView getLabelTextView() {
        return (TextView) findViewById(R.id.ads_label);
    }

    /**
     * ads_in_label is a separate view from ads_label, so both ids must be in the layout.
     */
    @Override
    public TextView getInLabelTextView() {
        return (TextView) findViewById(R.id.ads_in_label);
    }
}
