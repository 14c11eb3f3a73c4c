/*
 * Player statistics contract: loadPlayerDetail takes a player id and selectedPostion, and the view
 * binds the resulting detail models or shows an empty state or a follow error.
 */
package com.quaderel.news.stats.contract;

import com.quaderel.news.mvp.base.core.MvpView;
import com.quaderel.news.mvp.base.core.Presenter;
import com.quaderel.news.stats.entity.PlayerDataDetailModel;

import java.util.List;

public interface PlayerDataContract {

    interface PlayerDataView extends MvpView {
        void bindView(List<PlayerDataDetailModel> playerDataDetailModels);
        void onFollowError(String message);
        void showEmptyView(boolean show);
    }

    interface PlayerDataPresenter extends Presenter<PlayerDataView> {
        void loadPlayerDetail(String playerId, int selectedPostion);
    }
}
