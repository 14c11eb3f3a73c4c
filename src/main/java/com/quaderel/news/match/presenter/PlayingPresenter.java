/*
 * Polls the match service's pollingMatchList endpoint and broadcasts the returned matches as a
 * MatchList event on the default EventBus, never calling the view directly. The cache,
 * not-modified and error callbacks do nothing. Only a network response with data, arriving while a
 * view is attached, reaches subscribers.
 */
package com.quaderel.news.match.presenter;

import com.quaderel.news.config.ApiHosts;
import com.quaderel.news.match.contract.ScheduleContract;
import com.quaderel.news.match.event.MatchList;
import com.quaderel.news.match.model.matchlist.PlayingModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.mvp.base.core.MvpModel;
import com.quaderel.news.net.Callbacks;
import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

public class PlayingPresenter extends BasePresenter<ScheduleContract.ScheduleView>
        implements ScheduleContract.SchedulePresenter {
    private MvpModel model;

    public PlayingPresenter(String tag) {
        super(tag);
        model = new MvpModel(tag);
    }

    @Override
    public void loadSchedule() {
        String url = ApiHosts.matchHost + "/app/match/pollingMatchList";
        // Unlike MatchListPresenter, this has no in-flight guard and no force flag, so each
        // loadSchedule call issues its own request.
        model.httpGet(url, PlayingModel.class, new Callbacks.ResponseCallback() {
            @Override
            public void onCache(Object content) {
                handleCache((PlayingModel) content);
            }

            @Override
            public void onNotModify() {

            }

            @Override
            public void onResponse(Object content) {
                handleResponse((PlayingModel) content);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }

            public void handleResponse(PlayingModel content) {
                // Missing or empty data is dropped, so subscribers never receive an empty
                // MatchList.
                if (content == null || content.data == null || content.data.isEmpty()) {
                    return;
                }
                if (!isViewAttached()) {
                    return;
                }
                EventBus.getDefault().post(new MatchList(content.data));
            }

            public void handleCache(PlayingModel cache) {
            }
        });
    }
}
