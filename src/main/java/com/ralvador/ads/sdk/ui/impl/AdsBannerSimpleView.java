/*
 * Gives AdsBannerView its image and label views by looking them up in the inflated layout on every
 * call. It also exposes two divider views as public fields, which are filled once inflation
 * completes.
 */
package com.ralvador.ads.sdk.ui.impl;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.quaderel.news.view.UnifyImageView;
import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.ui.AdsBannerView;

public class AdsBannerSimpleView extends AdsBannerView {

    public AdsBannerSimpleView(Context context) {
        super(context);
    }

    public AdsBannerSimpleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsBannerSimpleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public UnifyImageView getSimpleDraweeView() {
        return (UnifyImageView) findViewById(R.id.ads_image);
    }

    @Override
    public TextView getLabelTextView() {
        return (TextView) findViewById(R.id.ads_label);
    }

    /**
     * Both dividers are null until onFinishInflate runs, and either stays null if its id is
     * missing from the layout.
     */
    public View bottomLine;
    public View topLine;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bottomLine = findViewById(R.id.bottom_line);
        // The top divider is found under the id line, not top_line.
        topLine = findViewById(R.id.line);

    }

}
