/*
 * Gives AdsNormalView five views, an image, title, description and two labels, each looked up by
 * id in the inflated layout. No getter caches its view; each one searches the view tree every time
 * it is called. A getter returns null when its id is missing or before inflation.
 */
package com.ralvador.ads.sdk.ui.impl;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quaderel.news.view.UnifyImageView;
import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.ui.AdsNormalView;

public class AdsNormalSimpleView extends AdsNormalView {
    public AdsNormalSimpleView(Context context) {
        super(context);
    }

    public AdsNormalSimpleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsNormalSimpleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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

    /**
     * The description, from ads_desc, is the view that only this variant supplies.
     */
    @Override
    public TextView getDescTextView() {
        return (TextView) findViewById(R.id.ads_desc);
    }

    @Override
    public TextView getLabelTextView() {
        return (TextView) findViewById(R.id.ads_label);
    }

    @Override
    public TextView getInLabelTextView() {
        return (TextView) findViewById(R.id.ads_in_label);
    }
}
