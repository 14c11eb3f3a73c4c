package com.quaderel.news.news.presenter;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.VolleyError;
import com.quaderel.news.config.ApiHosts;
import com.quaderel.news.entity.MatchEntity;
import com.quaderel.news.model.gson.NewsListGsonModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.mvp.base.core.MvpModel;
import com.quaderel.news.net.Callbacks;
import com.quaderel.news.news.contract.NewsListContract;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the pages of one news tab and, for the headline tab, its row of matches.
 */
public class NewsPresenter extends BasePresenter<NewsListContract.View2> implements NewsListContract.Presenter {
    /** The headline tab's matches: a JSON array of matches. */
    static final String HEADLINE_MATCHES_PATH = "/app/headline/matches";
    /** Tells the server that the user removed a headline module; the module's id goes as "id". */
    static final String MODULE_REMOVE_PATH = "/app/headline/module/remove";

    private final MvpModel mModel;

    public NewsPresenter(String requestTag) {
        super(requestTag);
        mModel = new MvpModel(requestTag);
    }

    /**
     * GETs one page of a tab: the tab's own address for the first page (type 0, answered from the
     * cache first when there is one) or the previous page's "next" address (type 1). The answer,
     * the cached answer, "not modified" or the error goes to the view with the same type. The
     * refresh flag and the tab id are the caller's; the address already names the page.
     */
    @Override
    public void loadNews(Context context, String url, boolean isRefresh, final int type, int tabId) {
        mModel.httpGet(url, NewsListGsonModel.class, new Callbacks.ResponseCallback<NewsListGsonModel>() {
            @Override
            public void onCache(NewsListGsonModel cache) {
                if (isViewAttached()) {
                    getView().onCacheNews(cache, type);
                }
            }

            @Override
            public void onResponse(NewsListGsonModel response) {
                if (isViewAttached()) {
                    getView().onResponseNews(response, type);
                }
            }

            @Override
            public void onNotModify() {
                if (isViewAttached()) {
                    getView().onNotModifyNews(type);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isViewAttached()) {
                    getView().onErrorResponse(error, type);
                }
            }
        }, type == 0);
    }

    /** GETs the headline tab's matches (cached answer first). */
    @Override
    public void refreshNews() {
        mModel.httpGetWithArray(ApiHosts.apiHost + HEADLINE_MATCHES_PATH, new TypeReference<List<MatchEntity>>() {
        }, new Callbacks.ResponseCallback<List<MatchEntity>>() {
            @Override
            public void onCache(List<MatchEntity> cache) {
                if (isViewAttached()) {
                    getView().onResponseMatchCache(cache);
                }
            }

            @Override
            public void onResponse(List<MatchEntity> response) {
                if (isViewAttached()) {
                    getView().onResponseMatchOk(response);
                }
            }

            @Override
            public void onNotModify() {
                if (isViewAttached()) {
                    getView().onResponseMatchNotModi();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isViewAttached()) {
                    getView().onResponseMatchError(error);
                }
            }
        }, true);
    }

    /**
     * POSTs the removal of a headline module (its id). The list already dropped the module's rows,
     * so the answer is not shown.
     */
    @Override
    public void loadMatches(String moduleId) {
        Map<String, String> params = new HashMap<>();
        params.put("id", moduleId == null ? "" : moduleId);
        mModel.httpPost(ApiHosts.apiHost + MODULE_REMOVE_PATH, params, String.class, new Callbacks.ResponseCallback<String>() {
        });
    }
}
