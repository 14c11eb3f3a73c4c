/*
 * A RelativeLayout with the same one-shot countdown: setUpCountDown clears listeners, cancels any
 * pending run and posts a notification 1000 ms later. Listeners must be added after that call.
 * Unlike the other ad layouts, a DecorView-rooted temporary detach here cancels the run and sets
 * the flag but leaves the listeners registered until the next setUpCountDown.
 */
package com.ralvador.ads.sdk.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class AdsRelativeLayout extends RelativeLayout {

    private List<AdsItemDetachListener> mAdsItemDttachListeners = new ArrayList<>();
    /**
     * Starts false by Java default, is set by a qualifying temporary detach, and is checked before
     * notifying.
     */
    private boolean isDetached;

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (isDetached) {
                return;
            }
            for (AdsItemDetachListener listener : mAdsItemDttachListeners) {
                listener.onItemAttachOverOneMinute();
            }
        }
    };

    public AdsRelativeLayout(Context context) {
        super(context);
    }

    public AdsRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setUpCountDown() {
        mAdsItemDttachListeners.clear();
        removeCallbacks(mRunnable);
        isDetached = false;
        postDelayed(mRunnable, 1000);
    }

    public void addAdsItemDttachListener(AdsItemDetachListener listener) {
        if (listener != null) {
            mAdsItemDttachListeners.add(listener);
        }
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        String viewRootImpl = getRootView().getClass().getSimpleName();
        if (!"DecorView".equals(viewRootImpl)) {
            return;
        }
        removeCallbacks(mRunnable);
        isDetached = true;
    }

}
