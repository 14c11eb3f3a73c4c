/*
 * Loads a paged feed for an entity into one list that the view reads through getFeedList.
 * loadMoreFeeds builds the first-page URL and requests it as page 0, and a non-empty result
 * replaces the list. loadFeeds follows the next URL remembered from the last response as page 1,
 * and its results are appended. Both go through fetchFeeds, whose callback stores the next URL,
 * tells the view whether another page exists, and passes the page number on to the view's empty
 * and error handling.
 */
package com.quaderel.news.stats.presenter;

import android.text.TextUtils;

import com.quaderel.news.config.ApiHosts;
import com.quaderel.news.net.Callbacks.ResponseCallback;
import com.quaderel.news.model.gson.FeedDatasGsonModel;
import com.quaderel.news.model.gson.FeedGsonModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.mvp.base.core.MvpModel;
import com.quaderel.news.stats.contract.FeedContract;
import com.android.volley.VolleyError;

import java.util.ArrayList;

public class FeedPresenter extends BasePresenter<FeedContract.FeedView>
        implements FeedContract.FeedPresenter {
    private MvpModel requester;
    /**
     * Created once in the constructor and never reassigned, so the list the view gets from
     * getFeedList keeps seeing later updates.
     */
    private ArrayList<FeedGsonModel> feeds = null;
    /**
     * Taken from each non-null response, so a null or empty next value stops loadFeeds from paging
     * further.
     */
    private String nextUrl;

    public FeedPresenter(String tag) {
        super(tag);
        requester = new MvpModel(tag);
        feeds = new ArrayList<>();
    }

    @Override
    public void loadMoreFeeds(String entityId, String feedType) {
        String url = ApiHosts.API_HOST + "/" + entityId + "/feeds/" + feedType;
        if (isViewAttached()) {
            getView().showSwipeRefreshLayout(true);
        }
        fetchFeeds(url, 0);
    }

    @Override
    public void loadFeeds() {
        // Before the first response, or after the last page, no request is made and no load-more
        // state is shown.
        if (TextUtils.isEmpty(nextUrl)) {
            return;
        }
        if (isViewAttached()) {
            getView().showLoadMore(1);
        }
        fetchFeeds(nextUrl, 1);
    }

    /**
     * page is 0 for the first request and 1 for every later one; it is final so the callback can
     * read it.
     */
    private void fetchFeeds(String url, final int page) {
        requester.httpGet(url, FeedDatasGsonModel.class, new ResponseCallback<FeedDatasGsonModel>() {

            @Override
            public void onNotModify() {

            }

             @Override
            public void onCache(FeedDatasGsonModel cache) {
                 handleCache(cache);
            }

            @Override
            public void onResponse(FeedDatasGsonModel data) {
                handleFeeds(data);
            }

            public void handleFeeds(FeedDatasGsonModel feedDatas) {
                if (!isViewAttached()) {
                    return;
                }
                if (feedDatas != null) {
                    nextUrl = feedDatas.next;
                    if (feedDatas.data == null || feedDatas.data.isEmpty()) {
                        //do nothing
                    } else {
                        // Only page 0 clears, so a first page that comes back empty keeps the old
                        // items.
                        if (page == 0) {
                            feeds.clear();
                        }
                        feeds.addAll(feedDatas.data);
                    }
                }
                // A null response leaves nextUrl unchanged, so this state then reflects the
                // previous page.
                if (!TextUtils.isEmpty(nextUrl)) {
                    getView().showLoadMore(2);
                } else {
                    getView().showLoadMore(3);
                }
                getView().showEmptyView(page);
            }

            // Left empty, so cached copies never change the list or the view.
            public void handleCache(FeedDatasGsonModel cache) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showError(page);
            }

        });
    }

    @Override
    public ArrayList<FeedGsonModel> getFeedList() {
        return feeds;
    }
}
