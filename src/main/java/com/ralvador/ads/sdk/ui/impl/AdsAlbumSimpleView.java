/*
 * Gives AdsAlbumView its title view, two label views and three image slots, each looked up by id
 * in the inflated ad layout. No getter caches its view; each one calls findViewById every time it
 * is called. A getter returns null if its id is missing or the layout has not been inflated yet.
 */
package com.ralvador.ads.sdk.ui.impl;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quaderel.news.view.UnifyImageView;
import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.ui.AdsAlbumView;

public class AdsAlbumSimpleView extends AdsAlbumView {
    public AdsAlbumSimpleView(Context context) {
        super(context);
    }

    public AdsAlbumSimpleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsAlbumSimpleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public TextView getTitleTextView() {
        return (TextView) findViewById(R.id.ads_title);
    }

    @Override
    public TextView getLabelTextView() {
        return (TextView) findViewById(R.id.ads_label);
    }

    @Override
    public TextView getInLabelTextView() {
        return (TextView) findViewById(R.id.ads_in_label);
    }

    /**
     * The three image getters map in order to ads_image_1, ads_image_2 and ads_image_3, so the
     * layout must define all three ids.
     */
    @Override
    public UnifyImageView getSimpleDrawee1View() {
        return (UnifyImageView) findViewById(R.id.ads_image_1);
    }

    @Override
    public UnifyImageView getSimpleDrawee2View() {
        return (UnifyImageView) findViewById(R.id.ads_image_2);
    }

    @Override
    public UnifyImageView getSimpleDrawee3View() {
        return (UnifyImageView) findViewById(R.id.ads_image_3);
    }
}
