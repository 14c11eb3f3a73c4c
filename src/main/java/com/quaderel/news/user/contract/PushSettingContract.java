package com.quaderel.news.user.contract;

import android.app.Activity;

import com.quaderel.news.mvp.base.core.MvpView;

/**
 * Push notifications on/off and silent mode (PushSettingPresenter).
 */
public interface PushSettingContract {

    interface View extends MvpView {
        /** Puts the checkboxes back to the stored setting after a failed toggle. */
        void setSystemPushCheckbox();

        void showMessageToast(int resId);
    }

    interface Presenter extends com.quaderel.news.mvp.base.core.Presenter<View> {
        void togglePushNotice(Activity activity);

        void toggleSilentMode(Activity activity);

        void onEmptyAction(Activity activity);
    }
}
