/*
 * Loads a feed page and a recommended match for the view, keeping the last cached result of each
 * so a not-modified reply can be answered from memory. The feed request asks for cache only when
 * type is 0, and the match request always does. Cached data goes to the view's Cache methods;
 * fresh and not-modified data go to its Ok methods. Every callback checks that the view is
 * attached first.
 */
package com.quaderel.news.feed.presenter;

import com.quaderel.news.net.Callbacks;
import com.quaderel.news.config.ApiHosts;
import com.quaderel.news.feed.contract.FeedContract;
import com.quaderel.news.model.FeedMatchModel;
import com.quaderel.news.model.FeedsModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.mvp.base.core.MvpModel;
import com.android.volley.VolleyError;

public class FeedsPresenter extends BasePresenter<FeedContract.FeedContractView> implements FeedContract.FeedContractPresenter {
    private MvpModel requester;
    /**
     * Set only from a cached reply while the view is attached; read back on not-modified.
     */
    private FeedsModel feeds;
    private FeedMatchModel recommendedMatch;

    public FeedsPresenter(String tag) {
        super(tag);
        requester = new MvpModel(tag);
    }

    @Override
    public void loadFeeds(String url, final int type) {
        // Only type 0 passes true for the cache flag. Type is also handed back with every result
        // so the view knows which load replied.
        boolean needCache = type == 0;
        requester.httpGet(url, FeedsModel.class, new Callbacks.ResponseCallback() {
            @Override
            public void onCache(Object o) {
                handleCache((FeedsModel) o);
            }

            @Override
            public void onResponse(Object o) {
                handleResponse((FeedsModel) o);
            }

            public void handleResponse(FeedsModel o) {
                if (isViewAttached()) {
                    // The third argument is false for network and not-modified replies and true
                    // for cached ones.
                    getView().requestFeedOk(o, type, false);
                }
            }

            public void handleCache(FeedsModel o) {
                if (isViewAttached()) {
                    feeds = o;
                    getView().requestFeedCache(o, type, true);
                }
            }

            @Override
            public void onNotModify() {
                if (isViewAttached()) {
                    getView().requestFeedOk(feeds, type, false);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isViewAttached()) {
                    getView().requestFeedError(error, type);
                }
            }
        }, needCache);
    }

    @Override
    public void loadRecommendMatch(String url) {
        // The parameter is used as the team_id value and appended to a fixed host path, not used
        // as a full URL.
        url = ApiHosts.feedHost + "/team/recommendMatch?team_id=" + url;
        requester.httpGet(url, FeedMatchModel.class, new Callbacks.ResponseCallback() {
            @Override
            public void onCache(Object o) {
                handleCache((FeedMatchModel) o);
            }

            @Override
            public void onResponse(Object o) {
                handleResponse((FeedMatchModel) o);
            }

            public void handleResponse(FeedMatchModel o) {
                if (isViewAttached()) {
                    getView().requestMatchOk(o);
                }
            }

            public void handleCache(FeedMatchModel o) {
                if (isViewAttached()) {
                    recommendedMatch = o;
                    getView().requestMatchCache(o);
                }
            }

            @Override
            public void onNotModify() {
                // Not-modified replays recommendedMatch, which stays null until a cached reply has
                // arrived while attached.
                if (isViewAttached()) {
                    getView().requestMatchOk(recommendedMatch);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isViewAttached()) {
                    getView().requestMatchError(error);
                }
            }
        }, true);
    }
}
