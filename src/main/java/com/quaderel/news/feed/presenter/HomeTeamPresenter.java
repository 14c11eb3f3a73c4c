/*
 * Saves a chosen home team and followed channel ids with one POST to /device/hfteam, then applies
 * the server's answer locally. On a response with data, the returned home team, or none, is stored
 * in preferences and broadcast, favourite additions and deletions are passed to AppService, and
 * the view is finished before a FollowChangedEvent is posted. Cache and not-modified callbacks do
 * nothing, and a response without data or a network error only shows a failure toast and leaves
 * the view open.
 */
package com.quaderel.news.feed.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.config.ApiHosts;
import com.quaderel.news.feed.R;
import com.quaderel.news.feed.contract.HomeTeamContract;
import com.quaderel.news.model.FavModel;
import com.quaderel.news.model.TeamAndHomeTeamModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.mvp.base.core.MvpModel;
import com.quaderel.news.net.Callbacks.ResponseCallback;
import com.quaderel.news.service.AppService;
import com.quaderel.news.util.AppPreferences;
import com.allfootballapp.news.core.event.FollowChangedEvent;
import com.allfootballapp.news.core.event.HomeTeamChangedEvent;
import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HomeTeamPresenter extends BasePresenter<HomeTeamContract.View> implements HomeTeamContract.Presenter {

    /**
     * Issues the POST under the same tag the presenter was built with.
     */
    private MvpModel requester;

    public HomeTeamPresenter(String mTag) {
        super(mTag);
        this.requester = new MvpModel(mTag);
    }

    @Override
    public void saveHomeTeam(final Context context, String channelIds, String homeTeamId, int type) {
        // The ids and type are sent exactly as given; only the home team id gets a default.
        Map<String, String> params = new HashMap<>();
        params.put("channel_ids", channelIds);
        // An empty or null home team id is sent as "0".
        if (TextUtils.isEmpty(homeTeamId)) {
            homeTeamId = "0";
        }
        params.put("hometeam_id", homeTeamId);
        params.put("type", String.valueOf(type));
        if(isViewAttached()) {
            getView().showProgress();
        }
        String server = ApiHosts.feedHost + "/device/hfteam";
        requester.httpPost(server, TeamAndHomeTeamModel.class, params, new ResponseCallback() {
            @Override
            public void onCache(Object t) {
                handleHomeTeamCache((TeamAndHomeTeamModel) t);
            }

            @Override
            public void onResponse(Object t) {
                handleHomeTeamResponse((TeamAndHomeTeamModel) t);
            }

            private void handleHomeTeamCache(TeamAndHomeTeamModel t) {

            }

            @Override
            public void onNotModify() {

            }

            private void handleHomeTeamResponse(TeamAndHomeTeamModel data) {
                if (!isViewAttached()) {
                    return;
                }
                // Progress is dismissed before the data check, so it closes on both the success
                // and the failure path of a response.
                getView().dismissProgress();
                if (data == null || data.data == null) {
                    getView().showMessageToast(R.string.request_fail);
                } else {
                    // A home team with channel_id 0 counts as none: null is stored and a
                    // HomeTeamChangedEvent carrying null is posted.
                    if (data.data.hometeam != null && data.data.hometeam.channel_id != 0) {
                        AppPreferences.setMajorTeam(BaseApplication.getInstance(), data.data.hometeam);
                        EventBus.getDefault().post(new HomeTeamChangedEvent(data.data.hometeam));
                    } else {
                        AppPreferences.setMajorTeam(BaseApplication.getInstance(), null);
                        EventBus.getDefault().post(new HomeTeamChangedEvent(null));
                    }
                    if (data.data.followchannel != null) {
                        ArrayList<FavModel> add = data.data.followchannel.add;
                        ArrayList<FavModel> delete = data.data.followchannel.delete;
                        if (add != null && add.size() > 0) {
                            // Additions are passed with false and deletions with true.
                            AppService.sendEditFav(context, add, false);
                        }
                        if (delete != null && delete.size() > 0) {
                            AppService.sendEditFav(context, delete, true);
                        }
                    }
                    // The view finishes before FollowChangedEvent is posted, and the event is sent
                    // only for a response with data.
                    getView().doFinish();
                    EventBus.getDefault().post(new FollowChangedEvent());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Nothing is stored or posted on a network error.
                if (isViewAttached()) {
                    getView().showMessageToast(R.string.request_fail);
                    getView().dismissProgress();
                }
            }
        });
    }
}
