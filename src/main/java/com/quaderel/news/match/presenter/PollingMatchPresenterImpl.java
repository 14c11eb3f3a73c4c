/*
 * Fetches the list of in-progress matches and broadcasts it on the default EventBus as a MatchList
 * event instead of calling the view; the view only has to be attached. Error, cache and
 * not-modified results are ignored.
 */
package com.quaderel.news.match.presenter;

import com.quaderel.news.net.Callbacks;
import com.quaderel.news.config.ApiHosts;
import com.quaderel.news.match.contract.StandingsContract;
import com.quaderel.news.match.event.MatchList;
import com.quaderel.news.match.model.matchlist.PlayingModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.mvp.base.core.MvpModel;
import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

public class PollingMatchPresenterImpl extends BasePresenter<StandingsContract.StandingsView> implements StandingsContract.StandingsPresenter {
    private MvpModel requester;
    private String pageTag;

    public PollingMatchPresenterImpl(String tag) {
        super(tag);
        requester = new MvpModel(tag);
        this.pageTag = tag;
    }

    @Override
    public void loadStandings() {
        String url = ApiHosts.matchHost + "/app/match/pollingMatchList";
        requester.httpGet(url,PlayingModel.class,new Callbacks.ResponseCallback<PlayingModel>(){
            @Override
            public void onCache(PlayingModel cacheData) {
                handleCache(cacheData);
            }

            @Override
            public void onResponse(PlayingModel response) {
                handleResponse(response);
            }

            @Override
            public void onNotModify() {

            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }

            public void handleResponse(PlayingModel response){
                // Only non-empty data is posted, so on an empty reply subscribers keep whatever
                // they showed before.
                if (response != null && response.data != null && !response.data.isEmpty()) {
                    if(!isViewAttached()) return;
                    // Posted on the shared default bus, so every registered subscriber for
                    // MatchList receives it, not just this presenter's view.
                    EventBus.getDefault().post(new MatchList(response.data));
                }
            }

            public void handleCache(PlayingModel response){

            }
        });

    }

}
