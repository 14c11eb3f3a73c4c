package com.quaderel.news.util;

import android.content.Context;

/**
 * Screen measures; the same as the AppUtils ones.
 */
public class ScreenUtils {

    public static int dp2px(Context context, int dp) {
        return AppUtils.dpToPx(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return AppUtils.getScreenWidth(context);
    }
}
