package com.quaderel.news.view;

import android.content.Context;
import android.util.AttributeSet;

import com.quaderel.news.R;

/**
 * The cover of a web page while it loads: a spinner that tracks the page's progress, or a
 * "no data" message when there is no page to load.
 */
public class WebEmptyView extends EmptyView {
    private int mProgress;

    public WebEmptyView(Context context) {
        super(context);
    }

    public WebEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getProgress() {
        return mProgress;
    }

    /** The page's load progress (0-100); the cover hides once the page is loaded. */
    public void onProgressChanged(int progress) {
        mProgress = progress;
        if (progress >= 100) {
            show(false);
        }
    }

    /** Shows that there is no page to show. */
    public void onEmptyData() {
        onEmpty(getResources().getString(R.string.no_data));
    }
}
