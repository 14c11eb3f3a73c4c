/*
 * Unless the activity is finishing, pushes the team info view down by the status bar height, the
 * title view's current height and the team_info_team_icon_margin dimension truncated to an int.
 */
package com.quaderel.news.stats.activity;

import com.quaderel.news.R;
import com.quaderel.news.util.AppUtils;

class TeamInfoPaddingRunnable implements Runnable {
    final TeamInfoActivity activity;

    TeamInfoPaddingRunnable(TeamInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!this.activity.isFinishing()) {
            // Offset the team info below the title bar
            this.activity.mTeamInfo.setPadding(0, AppUtils.getStatusBarHeight(this.activity) + this.activity.mTitleView.getHeight() + ((int) this.activity.getResources().getDimension(R.dimen.team_info_team_icon_margin)), 0, 0);
        }
    }
}
