package com.quaderel.news.feed.activity;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.feed.R;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.util.SensorsStatUtils;
import com.quaderel.news.view.TitleView;

class SubscriptionFavSettingActivity$2 extends TitleView.BaseTitleViewListener {
    final /* synthetic */ SubscriptionFavSettingActivity this$0;

    SubscriptionFavSettingActivity$2(SubscriptionFavSettingActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onLeftClicked() {
        // Coming from startup, back only closes the screen and logs the event, with no result
        // code. Otherwise the caller gets result 200.
        if (this.this$0.mSchemer.fromStartup) {
            this.this$0.finish();
            new SensorsStatUtils.SensorsEventBuilder().putProperty("action", "back").setEventName("af_select_favorite_on_startup").track(BaseApplication.getInstance());
            return;
        }
        this.this$0.setResult(200);
        this.this$0.finish();
    }

    @Override
    public void onRightClicked() {
        super.onRightClicked();
        // A negative grid index means no team is picked, so a toast is shown and no request is
        // sent.
        if (this.this$0.mGridviewIndex < 0) {
            AppUtils.showToast((Object) this.this$0.getString(R.string.choose_one_team));
        } else if (this.this$0.mSchemer.needSelect && this.this$0.mGridviewIndex >= 0) {
            this.this$0.request(1);
            new SensorsStatUtils.SensorsEventBuilder().putProperty("action", "finish").putProperty("is_no", "0").setEventName("af_select_favorite_on_startup").track(BaseApplication.getInstance());
        } else {
            this.this$0.request(3);
        }
    }
}
