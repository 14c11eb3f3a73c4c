/*
 * Connects the match page presenter with a view that owns a list adapter. The presenter loads a
 * page by view type and match id, switches tabs, opens a match and records "view more" taps; the
 * view shows refresh, empty and error states, jumps to a position, and exposes its adapter's data,
 * size and item types for the presenter to read or redraw.
 */
package com.quaderel.news.match.contract;

import android.app.Activity;

import com.quaderel.news.entity.MatchEntity;
import com.quaderel.news.mvp.base.core.MvpView;
import com.quaderel.news.mvp.base.core.Presenter;

import java.util.List;

public interface MatchPageContract {
    interface MatchPageView extends MvpView {
        /**
         * 显示或者隐藏刷新loading
         */
        void showRefresh(boolean isPush);

        void onRequestMatchListError();

        void onResponseMatchListOk();

        /**
         * 删除刷新动画
         */
        void clearRefreshAnimation();

        boolean isShowHeaderView();

        void showEmptyView(boolean showEmpty);

        void redirectPosition(int position);

        int getAdapterCount();

        void notifyDataSetChanged();

        List<MatchEntity> getAdapterData();

        int getItemType(int position);

        /**
         * Receives the list together with a viewType, the same int type that selectTab and
         * loadMatchPage accept.
         */
        void setAdapter(List<MatchEntity> matchList, int viewType);

        void onEmpty();
    }

    interface MatchPagePresenter extends Presenter<MatchPageView> {
        /**
         * 选中
         */
        void selectTab(int viewType);

        void loadMatchPage(Activity activity, int viewType, String matchId, boolean isPush);

        /**
         * 打开比赛
         */
        void openMatch(MatchEntity matchEntity);

        /**
         * loadMoreModule : a module's "view more" was opened; the presenter records it
         *
         * @param moduleProperty : the module's moduleProperty
         */
        void loadMoreModule(String moduleProperty);

    }
}
