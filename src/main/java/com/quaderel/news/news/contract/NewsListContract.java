/*
 * Loads a page of news for an id, and separately loads match entities. Both reach the view through
 * cache, response, error and not-modified callbacks, and each news callback carries the page it
 * belongs to.
 */
package com.quaderel.news.news.contract;

import android.content.Context;

import com.quaderel.news.entity.MatchEntity;
import com.quaderel.news.model.gson.NewsListGsonModel;
import com.quaderel.news.mvp.base.core.MvpView;
import com.android.volley.VolleyError;

import java.util.List;

/**
 * news list
 */

public interface NewsListContract {
    interface View2 extends MvpView {
        void onCacheNews(NewsListGsonModel newsListGsonModel, int page);

        void onResponseNews(NewsListGsonModel newsListGsonModel, int page);

        void onErrorResponse(VolleyError volleyError, int page);

        void onNotModifyNews(int page);

        void onResponseMatchCache(List<MatchEntity> match);

        void onResponseMatchOk(List<MatchEntity> matchEntity);

        void onResponseMatchError(VolleyError error);

        void onResponseMatchNotModi();
    }

    interface Presenter extends com.quaderel.news.mvp.base.core.Presenter<View2> {
        void loadNews(Context context, String id, boolean hasReferer, int page, int LIMIT);
        void refreshNews();
        void loadMatches(String s);
    }
}
