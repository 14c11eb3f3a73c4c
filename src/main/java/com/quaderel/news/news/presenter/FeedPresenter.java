package com.quaderel.news.news.presenter;

import android.text.TextUtils;

import com.quaderel.news.model.FeedModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.mvp.base.core.MvpModel;
import com.quaderel.news.net.Callbacks;
import com.quaderel.news.news.contract.FeedContract;
import com.android.volley.VolleyError;

/**
 * Loads the pages of an external feed tab: GET of the tab's api url (a refresh, offset 0, which
 * also answers from the cache first) or of the last page's next url (load-more, offset 1).
 */
public class FeedPresenter extends BasePresenter<FeedContract.View2> implements FeedContract.Presenter {
    private final MvpModel mRequester;

    public FeedPresenter(String requestTag) {
        super(requestTag);
        mRequester = new MvpModel(requestTag);
    }

    /**
     * @param scheme the page url
     * @param offset 0 refresh, 1 load-more; handed back to the view with the answer
     */
    @Override
    public void loadFeed(final String scheme, final int offset) {
        if (TextUtils.isEmpty(scheme)) {
            // No further page: answer as "nothing new" so the view stops its loading state.
            if (isViewAttached()) {
                getView().onNotModifyFeed();
            }
            return;
        }
        mRequester.httpGet(scheme, FeedModel.class, new Callbacks.ResponseCallback<FeedModel>() {
            @Override
            public void onCache(FeedModel cache) {
                if (isViewAttached()) {
                    getView().onCacheFeed(cache, offset);
                }
            }

            @Override
            public void onResponse(FeedModel response) {
                if (isViewAttached()) {
                    getView().onResponseFeed(response, offset, scheme);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isViewAttached()) {
                    getView().onErrorFeed(error, offset, scheme);
                }
            }

            @Override
            public void onNotModify() {
                if (isViewAttached()) {
                    getView().onNotModifyFeed();
                }
            }
        }, offset == 0);
    }
}
