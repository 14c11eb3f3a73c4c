package com.quaderel.news.util;

import android.text.TextUtils;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.config.AppGlobals;

public class CachedListChecker {

    /**
     * Loads favourite match ids from preferences into AppGlobals.selectedTags while that is null.
     * A null or empty tag list or rowId gives false.
     */
    public static boolean isInCachedList(String rowId) {
        if (AppGlobals.selectedTags == null) {
            AppGlobals.selectedTags = AppPreferences.getFavMatchIds(BaseApplication.getInstance());
        }

        if (AppGlobals.selectedTags == null || AppGlobals.selectedTags.isEmpty() || TextUtils.isEmpty(rowId)) {
            return false;
        }

        for (String tag : AppGlobals.selectedTags) {
            if (rowId.equals(tag)) {
                return true;
            }
        }

        return false;
    }
}
