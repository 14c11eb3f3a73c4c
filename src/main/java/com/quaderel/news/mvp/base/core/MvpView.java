package com.quaderel.news.mvp.base.core;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.util.AppUtils;

/**
 * Marker for the views that a presenter drives.
 */
public interface MvpView {
    /** Tells the user something in a short toast (a string resource id). */
    default void showMessageToast(int resId) {
        AppUtils.showToast(BaseApplication.getInstance().getString(resId));
    }

    /** Tells the user something in a short toast. */
    default void showMessageToast(String message) {
        AppUtils.showToast(message);
    }
}
