/*
 * Same shape as PlayerFollowContract without the error toast: the presenter loads player info and
 * follow state and toggles following, and the view binds the player and shows follow status,
 * errors and toasts.
 */
package com.quaderel.news.stats.contract;

import com.quaderel.news.mvp.base.core.MvpView;
import com.quaderel.news.mvp.base.core.Presenter;
import com.quaderel.news.stats.entity.PlayerInfoModel;

public interface PlayerInfoContract {

    interface PlayerInfoView extends MvpView {
        void bindView(PlayerInfoModel playerInfoModel);
        void onFollowError(String message);
        void updateFollowStatus(boolean isFollow);
        void showToast(String message);
    }

    interface PlayerInfoPresenter extends Presenter<PlayerInfoView> {
        void loadPlayerInfo(String playerId);
        void toggleFollow(String playerId);
        void loadFollowState(String playerId);
    }
}
