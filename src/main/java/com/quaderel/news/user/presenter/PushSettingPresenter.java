/*
 * Flips one of two stored notification flags, notice or silent, each in its own method. Each
 * method reads the saved UserNotificationModel, inverts its flag, saves the model back and tells
 * AppService which setting changed. Any exception along the way is printed. The attached view is
 * then told to call setSystemPushCheckbox and show the push_setting_failed toast.
 */
package com.quaderel.news.user.presenter;

import android.app.Activity;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.R;
import com.quaderel.news.model.UserNotificationModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.service.AppService;
import com.quaderel.news.user.contract.PushSettingContract;
import com.quaderel.news.util.AppPreferences;

public class PushSettingPresenter extends BasePresenter<PushSettingContract.View> implements PushSettingContract.Presenter{
    public PushSettingPresenter(String tag) {
        super(tag);
    }

    @Override
    public void togglePushNotice(Activity activity) {
        try {
            // Reads through the application context but writes through the given activity; a
            // missing saved setting starts from a new model's defaults.
            UserNotificationModel model = AppPreferences.getNotificationSetting(BaseApplication.getInstance());
            if (model == null) {
                model = new UserNotificationModel();
            }
            if (model.isNotice()) {
                model.setNotice(false);
                AppPreferences.setNotificationSetting(activity, model);
                // The string names the changed setting for the service: notify here, mute in
                // toggleSilentMode.
                AppService.sendSetNotify(activity, "notify");
            } else {
                model.setNotice(true);
                AppPreferences.setNotificationSetting(activity, model);
                AppService.sendSetNotify(activity, "notify");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Skipped when no view is attached.
            if (isViewAttached()){
                getView().setSystemPushCheckbox();
                getView().showMessageToast(R.string.push_setting_failed);
            }
        }
    }

    @Override
    public void toggleSilentMode(Activity activity) {
        try {
            UserNotificationModel model = AppPreferences.getNotificationSetting(BaseApplication.getInstance());
            if (model == null) {
                model = new UserNotificationModel();
            }
            // Same read, invert, save and notify sequence as togglePushNotice, applied to the
            // silent flag with the mute command.
            if (model.isSilent()) {
                model.setSilent(false);
                AppPreferences.setNotificationSetting(activity, model);
                AppService.sendSetNotify(activity, "mute");
            } else {
                model.setSilent(true);
                AppPreferences.setNotificationSetting(activity, model);
                AppService.sendSetNotify(activity, "mute");

            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (isViewAttached()){
                getView().setSystemPushCheckbox();
                getView().showMessageToast(R.string.push_setting_failed);
            }
        }
    }

    /**
     * The contract requires this method; nothing happens here.
     */
    @Override
    public void onEmptyAction(Activity activity) {

    }
}
