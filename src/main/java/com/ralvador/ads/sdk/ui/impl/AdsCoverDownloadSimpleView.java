/*
 * Gives AdsCoverDownloadView the title, app name, image and two label views from the inflated ad
 * layout. Each getter calls findViewById every time it is called, without caching. A getter
 * returns null when its id is absent or before the layout is inflated.
 */
package com.ralvador.ads.sdk.ui.impl;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quaderel.news.view.UnifyImageView;
import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.ui.AdsCoverDownloadView;

public class AdsCoverDownloadSimpleView extends AdsCoverDownloadView {
    public AdsCoverDownloadSimpleView(Context context) {
        super(context);
    }

    public AdsCoverDownloadSimpleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsCoverDownloadSimpleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public TextView getTitleTextView() {
        return (TextView) findViewById(R.id.ads_title);
    }

    @Override
    public TextView getAppNameTextView() {
        // The app name is the one view that sets this cover layout apart from AdsCoverSimpleView.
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

    /**
     * A second label id, ads_in_label, separate from ads_label, which the layout must also define.
     */
    @Override
    public TextView getInLabelTextView() {
        return (TextView) findViewById(R.id.ads_in_label);
    }
}
