/*
 * Handles the back and confirm buttons in the favorite-team screen's title bar. It reads the
 * activity's mSchemer flags and mGridviewIndex to decide whether to finish, return result 200, or
 * call request with mode 1 or 3.
 */
package com.quaderel.news.feed.activity;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.feed.R;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.util.SensorsStatUtils;
import com.quaderel.news.view.TitleView;

class SubscriptionFavSettingTitleListener extends TitleView.BaseTitleViewListener {
    final SubscriptionFavSettingActivity activity;

    SubscriptionFavSettingTitleListener(SubscriptionFavSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClicked() {
        // When the screen was opened at startup, back finishes the activity and logs a "back"
        // event. Otherwise it sets result code 200 before finishing, so the caller receives that
        // result.
        if (this.activity.mSchemer.fromStartup) {
            this.activity.finish();
            new SensorsStatUtils.SensorsEventBuilder().putProperty("action", "back").setEventName("af_select_favorite_on_startup").track(BaseApplication.getInstance());
            return;
        }
        this.activity.setResult(200);
        this.activity.finish();
    }

    @Override
    public void onRightClicked() {
        super.onRightClicked();
        // A negative index means no team is chosen yet, so only a toast is shown and request is
        // not called.
        if (this.activity.mGridviewIndex < 0) {
            AppUtils.showToast(this.activity.getString(R.string.choose_one_team));
        } else if (this.activity.mSchemer.needSelect && this.activity.mGridviewIndex >= 0) {
            this.activity.request(1);
            new SensorsStatUtils.SensorsEventBuilder().putProperty("action", "finish").putProperty("is_no", "0").setEventName("af_select_favorite_on_startup").track(BaseApplication.getInstance());
        } else {
            // Reached with a team chosen but needSelect false. Request is called with 3 instead of
            // 1, and no event is tracked.
            this.activity.request(3);
        }
    }
}
