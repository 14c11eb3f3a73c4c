/*
 * Player follow contract: the presenter loads player data and follow state and toggles following.
 * The view binds the player, updates its follow status, and shows plain toasts, error toasts and
 * follow errors.
 */
package com.quaderel.news.stats.contract;

import com.quaderel.news.mvp.base.core.MvpView;
import com.quaderel.news.mvp.base.core.Presenter;
import com.quaderel.news.stats.entity.PlayerInfoModel;

public interface PlayerFollowContract {

    interface PlayerFollowView extends MvpView {
        void bindView(PlayerInfoModel playerInfoModel);
        void onFollowError(String message);
        void updateFollowStatus(boolean isFollow);
        void showToast(String message);
        void showErrorToast(String message);
    }

    interface PlayerFollowPresenter extends Presenter<PlayerFollowView> {
        void loadPlayerData(String playerId);
        void toggleFollow(String playerId);
        void loadFollowState(String playerId);
    }
}
