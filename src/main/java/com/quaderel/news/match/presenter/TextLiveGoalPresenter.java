/*
 * Requests the text commentary for one match and hands its data list to the attached TextLiveView.
 * loadTextLive sends a GET with the header map from AppUtils.getRequestHeaders through MvpModel. A
 * network response is passed on even when null, and errors go to onHttpError.
 */
package com.quaderel.news.match.presenter;


import com.quaderel.news.config.ApiHosts;
import com.quaderel.news.match.contract.TextLiveContract.TextLivePresenterI;
import com.quaderel.news.match.contract.TextLiveContract.TextLiveView;
import com.quaderel.news.match.model.TextLiveGoalListModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.mvp.base.core.MvpModel;
import com.quaderel.news.net.Callbacks.ResponseCallback;
import com.quaderel.news.util.AppUtils;
import com.android.volley.VolleyError;

public class TextLiveGoalPresenter extends BasePresenter<TextLiveView> implements TextLivePresenterI {
    private MvpModel requestHelper;

    public TextLiveGoalPresenter(String tag) {
        super(tag);
        requestHelper = new MvpModel(tag);
    }

    @Override
    public void loadTextLive(long matchId) {
        // The match id is a primitive long, so it is appended as plain digits with no query
        // string.
        String url = ApiHosts.SOCCER_BASE_URL + "/soccer/biz/match/commentary/" + matchId;

        // Unlike the other GETs in these presenters, this call uses the overload that also takes
        // request headers, the same header map PayNotifyPresenter sends.
        requestHelper.httpGet(url, AppUtils.getRequestHeaders(null), TextLiveGoalListModel.class, new ResponseCallback() {
            @Override
            public void onCache(Object object) {
                cacheCommentary((TextLiveGoalListModel) object);
            }

            @Override
            public void onResponse(Object object) {
                handleCommentary((TextLiveGoalListModel) object);
            }

            public void handleCommentary(TextLiveGoalListModel response) {
                if (!isViewAttached()) {
                    return;
                }

                // A null response becomes a null list, so the view has to handle null as well as
                // an empty list.
                getView().onHttpResponse(response == null ? null : response.data);
            }

            public void cacheCommentary(TextLiveGoalListModel response) {
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors reach the view only while it is still attached.
                if (isViewAttached()) {
                    getView().onHttpError(error);
                }
            }

            @Override
            public void onNotModify() {
            }
        });
    }
}
