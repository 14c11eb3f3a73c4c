/*
 * A LinearLayout with the same one-shot countdown. Calling setUpCountDown wipes the listener list
 * and any pending run, then posts a notification 1000 ms ahead, so listeners registered before
 * that call are lost. A temporary detach cancels the countdown and empties the list only when the
 * root view's simple class name is DecorView; otherwise the notification is still delivered.
 */
package com.ralvador.ads.sdk.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AdsLinearLayout extends LinearLayout {

    private List<AdsItemDetachListener> mAdsItemDttachListeners = new ArrayList<>();
    /**
     * Blocks notification once a qualifying temporary detach has happened, and is reset to false
     * by setUpCountDown.
     */
    private boolean isDetached = false;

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

    public AdsLinearLayout(Context context) {
        super(context);
    }

    public AdsLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
        mAdsItemDttachListeners.clear();
    }

}
