/*
 * Pairs each AccountContract.Presenter request with a success and an error callback on the View:
 * an update yields requestUpdateOk or requestUpdateError, and likewise for bind and logout.
 */
package com.quaderel.news.user.contract;

import com.quaderel.news.entity.QQReturnEntity;
import com.quaderel.news.entity.UserEntity;
import com.quaderel.news.mvp.base.core.MvpView;
import com.android.volley.VolleyError;

/**
 * Profile update, social account bind and logout (AccountPresenter).
 */
public interface AccountContract {

    interface View extends MvpView {
        void requestUpdateOk(UserEntity user);

        void requestUpdateError(VolleyError error);

        void requestSocialBindOk(UserEntity user, QQReturnEntity returnEntity);

        void requestSocialBindError(VolleyError error);

        void requestLogoutOk(String data);

        void requestLogoutError(VolleyError error);
    }

    interface Presenter extends com.quaderel.news.mvp.base.core.Presenter<View> {
        /**
         * UserInfoEditActivity passes null for gender or url when none is checked or picked.
         */
        void updateUserInfo(String gender, String regionId, String url);

        void bindSocialAccount(QQReturnEntity returnEntity);

        void logout();
    }
}
