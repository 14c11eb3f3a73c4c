package com.quaderel.news.util;

import android.content.res.Resources;

/**
 * Sizes shared by the table rows: team and player icons are 20dp square.
 */
public class LayoutConstants {
    public static int ICON_SIZE = (int) (20 * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    public static int iconHeight = ICON_SIZE;
    public static final int MATCH_PARENT = -1;
}
