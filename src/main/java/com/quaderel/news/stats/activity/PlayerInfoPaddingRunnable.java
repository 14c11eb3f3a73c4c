/*
 * Unless the activity is finishing, sets the player info view's top padding to the status bar
 * height plus the title view's current height plus 16 dp, and sets the other sides to zero.
 */
package com.quaderel.news.stats.activity;

import com.quaderel.news.util.AppUtils;

class PlayerInfoPaddingRunnable implements Runnable {
    final PlayerInfoActivity activity;

    PlayerInfoPaddingRunnable(PlayerInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!this.activity.isFinishing()) {
            // Offset the player info below the title bar
            this.activity.mPlayerInfo.setPadding(0, AppUtils.getStatusBarHeight(this.activity) + this.activity.mTitleView.getHeight() + AppUtils.dpToPx(this.activity, 16.0f), 0, 0);
        }
    }
}
