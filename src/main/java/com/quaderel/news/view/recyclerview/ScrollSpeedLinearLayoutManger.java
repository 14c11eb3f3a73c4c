/*
 * Replaces smoothScrollToPosition with a LinearSmoothScroller whose time per pixel comes from
 * mMsPerInch, so call setSpeedSlow or setSpeedFast before starting a scroll.
 */
package com.quaderel.news.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * A linear layout manager whose smooth scrolls run slowly (a short hop) or fast (a long jump).
 */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {
    private static final float SLOW_MS_PER_INCH = 100f;
    private static final float FAST_MS_PER_INCH = 10f;
    /**
     * Scrolls start fast until setSpeedSlow is called.
     */
    private float mMsPerInch = FAST_MS_PER_INCH;

    public ScrollSpeedLinearLayoutManger(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setSpeedSlow() {
        mMsPerInch = SLOW_MS_PER_INCH;
    }

    public void setSpeedFast() {
        mMsPerInch = FAST_MS_PER_INCH;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel = ms per inch / dpi; at 480 dpi slow gives 100/480 ≈ 0.21
                // and fast gives 10/480 ≈ 0.021, ten times quicker.
                return mMsPerInch / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
