/*
 * Gives AdsSpecialBannerView only a title and an image, both looked up by id in the inflated
 * layout each time they are requested. A getter returns null if its id is missing.
 */
package com.ralvador.ads.sdk.ui.impl;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quaderel.news.view.UnifyImageView;
import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.ui.AdsSpecialBannerView;

public class AdsSpecialBannerSimpleView extends AdsSpecialBannerView {
    public AdsSpecialBannerSimpleView(Context context) {
        super(context);
    }

    public AdsSpecialBannerSimpleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsSpecialBannerSimpleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public TextView getTitleTextView() {
        return (TextView) findViewById(R.id.ads_title);
    }

    /**
     * Unlike AdsBannerSimpleView, this variant supplies no label view and no dividers.
     */
    @Override
    public UnifyImageView getSimpleDraweeView() {
        return (UnifyImageView) findViewById(R.id.ads_image);
    }
}
