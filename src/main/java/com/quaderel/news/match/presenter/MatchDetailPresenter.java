/*
 * Loads match data for the match detail screen through a MatchHttpHelper and forwards results to
 * the attached MatchDetailView. loadMatchDetailById fetches a MatchModel and tells the view
 * whether mode is 3. loadMatchDetail fetches the full MatchDetailModel and records how long the
 * request took in AppPreferences. It stamps the start time before the request and the elapsed time
 * when the response arrives.
 */
package com.quaderel.news.match.presenter;

import android.app.Activity;

import com.quaderel.news.config.ApiHosts;
import com.quaderel.news.match.contract.MatchDetailContract.MatchDetailPresenterI;
import com.quaderel.news.match.contract.MatchDetailContract.MatchDetailView;
import com.quaderel.news.model.MatchDetailModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.net.Callbacks.ResponseCallback;
import com.quaderel.news.util.AppPreferences;
import com.allfootballapp.news.core.model.MatchModel;
import com.android.volley.VolleyError;

public class MatchDetailPresenter extends BasePresenter<MatchDetailView> implements MatchDetailPresenterI {
    private MatchHttpHelper client;

    public MatchDetailPresenter(String tag) {
        super(tag);
        client = new MatchHttpHelper(tag);
    }

    @Override
    public void loadMatchDetailById(Long matchId, int mode) {
        String url = ApiHosts.BASE_URL + "/data/sample/match/" + matchId;

        client.httpGet(url, MatchModel.class, new ResponseCallback() {
            @Override
            public void onCache(Object object) {
                cacheMatch((MatchModel) object);
            }

            @Override
            public void onResponse(Object object) {
                handleMatch((MatchModel) object);
            }

            public void handleMatch(MatchModel response) {
                // A null response is dropped without telling the view, so no error or empty state
                // is shown.
                if (response == null) {
                    return;
                }
                if (isViewAttached()) {
                    // The flag is true only for mode 3; mode is effectively final, which lets the
                    // anonymous callback read it.
                    getView().onResponseMatchData(response, (mode == 3));
                }
            }

            public void cacheMatch(MatchModel matchModel) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }

            @Override
            public void onNotModify() {
            }
        });
    }

    @Override
    public void loadMatchDetail(final Activity activity, int mode, long matchId) {
        String url = ApiHosts.BASE_URL + "/data/v2/match/detail?id=" + matchId;
        // Kept final so the callback can compute the elapsed time; a start at 1000 ms and a
        // response at 1350 ms saves 350.
        final long startTime = System.currentTimeMillis();
        AppPreferences.setSaveTraceBegin(activity, startTime);
        client.httpGet(url, MatchDetailModel.class, new ResponseCallback() {
            @Override
            public void onCache(Object object) {
                cacheDetail((MatchDetailModel) object);
            }

            @Override
            public void onResponse(Object object) {
                handleDetail((MatchDetailModel) object);
            }

            public void handleDetail(MatchDetailModel response) {
                long endTime = System.currentTimeMillis();
                // The duration is written for every network response, null or not, before the
                // attachment check, so it is recorded even after the view has gone.
                AppPreferences.setRequestMatchTime(activity, endTime - startTime);
                if (isViewAttached()) {
                    // The response is passed on unchecked, so the view may receive null here.
                    getView().onResponseMatchDetail(response);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isViewAttached()) {
                    getView().onErrorMatchDetail();
                }
            }

            public void cacheDetail(MatchDetailModel matchDetailModel) {

            }

            @Override
            public void onNotModify() {
            }
        });
    }
}
