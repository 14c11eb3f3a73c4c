/*
 * Gives AdsNormalDownloadView its title, app name, image and label views by id from the inflated
 * layout. Each getter repeats the lookup on every call instead of storing the result. Unlike the
 * cover variants, it has no getter for ads_in_label.
 */
package com.ralvador.ads.sdk.ui.impl;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quaderel.news.view.UnifyImageView;
import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.ui.AdsNormalDownloadView;

public class AdsNormalDownloadSimpleView extends AdsNormalDownloadView {
    public AdsNormalDownloadSimpleView(Context context) {
        super(context);
    }

    public AdsNormalDownloadSimpleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsNormalDownloadSimpleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public TextView getTitleTextView() {
        return (TextView) findViewById(R.id.ads_title);
    }

    @Override
    public TextView getAppNameTextView() {
        // Returns null if the layout has no ads_app_name view.
        return (TextView) findViewById(R.id.ads_app_name);
    }

    @Override
    public UnifyImageView getSimpleDraweeView() {
        return (UnifyImageView) findViewById(R.id.ads_image);
    }

    @Override
    public TextView getLabelTextView() {
        return (TextView) findViewById(R.id.ads_label);
    }
}
