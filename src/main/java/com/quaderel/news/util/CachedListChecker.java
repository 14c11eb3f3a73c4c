package com.quaderel.news.util;

import android.text.TextUtils;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.config.AppGlobals;

public class CachedListChecker {

    /**
     * Loads favourite match ids from preferences into AppGlobals.favMatchIds while that is null.
     * A null or empty tag list or rowId gives false.
     */
    public static boolean isInCachedList(String rowId) {
        if (AppGlobals.favMatchIds == null) {
            AppGlobals.favMatchIds = AppPreferences.getFavMatchIds(BaseApplication.getInstance());
        }

        if (AppGlobals.favMatchIds == null || AppGlobals.favMatchIds.isEmpty() || TextUtils.isEmpty(rowId)) {
            return false;
        }

        for (String tag : AppGlobals.favMatchIds) {
            if (rowId.equals(tag)) {
                return true;
            }
        }

        return false;
    }
}
