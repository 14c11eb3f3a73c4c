/*
 * Declares the column page's view callbacks and presenter calls. The presenter refreshes or pages
 * a column by its id. It pushes the column title, a header entity, a background bitmap, the news
 * list, refresh and loading flags, and load-more state back to the view, and reads the adapter
 * count to decide when to show the empty state.
 */
package com.quaderel.news.news.contract;

import android.graphics.Bitmap;

import com.quaderel.news.entity.NewsEntity;
import com.quaderel.news.mvp.base.core.MvpView;

import java.util.List;

/**
 * 只有专栏页用
 */

public interface ColumnContract {
    interface View2 extends MvpView {
        void setColumnTitle(String title);

        void setHeadViewData(NewsEntity news);

        void setInfoBackground(Bitmap bm);

        void setRefreshing(boolean b);

        void setLoadMoreEnable(boolean b);
        /**
         * ColumnPresenter passes 2 when more pages exist, and 3 on the last page or after a
         * request error.
         */
        void setLoadMoreState(int state);
        void showEmptyView(boolean _show);
        void setIsLoading(boolean isLoading);
        int getAdapterCount();
        void setList(List<NewsEntity> newsList);

        void onEmpty();
    }

    interface Presenter extends com.quaderel.news.mvp.base.core.Presenter<View2> {
        void refresh(String columnId, boolean hasReferer);
        void loadNextPage(String columnId);
    }
}
