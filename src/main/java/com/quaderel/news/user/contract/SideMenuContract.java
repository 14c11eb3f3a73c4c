package com.quaderel.news.user.contract;

import android.app.Activity;

import com.quaderel.news.entity.UserEntity;
import com.quaderel.news.mvp.base.core.MvpView;

/**
 * Contract of the side menu (drawer): the entries it opens, the user header and the unread badges.
 */
public interface SideMenuContract {

    interface View extends MvpView {
        /** Asks the user to log in first (share for coins while logged out). */
        void showLoginDialog();

        void setSOCLayout();

        void setMoneyLayout();

        void showUserLogin(UserEntity userEntity);

        void showUserNotLogin();

        void setMoneyTaskLayout();

        void setLocalLanguage();

        void setHeadImgBkg();

        /** Unread replies + ups + mentions + system messages. */
        void showRed(int count);

        void showCoinsRed(int count);

        void showMoneyRed(int count);

        void showSOCRed(int count);

        /** The stored total unread count (AppPreferences.getNotifyCount) changed. */
        void showMainMark();
    }

    interface Presenter extends com.quaderel.news.mvp.base.core.Presenter<View> {
        void openProfile(Activity activity);

        void openTask(Activity activity);

        void openWallet(Activity activity);

        void openSignInForResult(Activity activity);

        void ensureInviteCode(Activity activity);

        void openLogin(Activity activity);

        void openLanguageSwitch(Activity activity);

        void openCoinRecords(Activity activity);

        void openNotifications(Activity activity);

        void openSoc(Activity activity);

        void openFeedback(Activity activity);

        void openUserInfoEdit(Activity activity);

        void refreshUserView();

        void fetchNotifications(Activity activity);

        boolean handleSchemeUrl(Activity activity, String schemeUrl);
    }
}
