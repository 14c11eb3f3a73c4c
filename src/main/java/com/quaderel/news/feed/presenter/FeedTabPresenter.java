/*
 * Loads the feed tab menu, one tab's channels and the followed teams, and saves a team selection,
 * passing each result straight to the view. All four requests share one requester. Their cache and
 * not-modified callbacks do nothing, so the view hears only about fresh replies and errors, and
 * only while it is attached. No results are kept between calls.
 */
package com.quaderel.news.feed.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.quaderel.news.net.Callbacks;
import com.quaderel.news.config.ApiHosts;
import com.quaderel.news.feed.R;
import com.quaderel.news.feed.contract.tab.FeedTabContract;
import com.quaderel.news.feed.contract.tab.FeedTabView;
import com.quaderel.news.model.FavModel;
import com.quaderel.news.model.FeedChannelListModel;
import com.quaderel.news.model.FeedDataModel;
import com.quaderel.news.model.FeedTabModel;
import com.quaderel.news.model.TeamAndHomeTeamModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.mvp.base.core.MvpModel;
import com.quaderel.news.service.AppService;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FeedTabPresenter extends BasePresenter<FeedTabView> implements FeedTabContract {
    /**
     * Shared by all four requests and built with the presenter's tag.
     */
    private MvpModel requester;
    public FeedTabPresenter(String tag) {
        super(tag);
        requester = new MvpModel(tag);
    }

    @Override
    public void loadTabs() {
        String url = ApiHosts.feedHost + "/catalog/menu";
        requester.httpGet(url, FeedTabModel.class, new Callbacks.ResponseCallback() {
            @Override
            public void onCache(Object o) {
                handleCache((FeedTabModel) o);
            }

            @Override
            public void onResponse(Object o) {
                handleResponse((FeedTabModel) o);
            }

            public void handleResponse(FeedTabModel o) {
                if (isViewAttached()) {
                    getView().requestTabOk(o);
                }
            }

            // Cache and not-modified callbacks are empty here and in the other requests, so
            // nothing reaches the view on those paths.
            public void handleCache(FeedTabModel o) {
            }

            @Override
            public void onNotModify() {
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isViewAttached()) {
                    getView().requestTabError(error);
                }
            }
        });
    }

    @Override
    public void loadChannels(final int id) {
        requester.httpGet(ApiHosts.feedHost + "/catalog/channels?id=" + id, FeedDataModel.class, new Callbacks.ResponseCallback() {
            @Override
            public void onCache(Object o) {
                handleCache((FeedDataModel) o);
            }

            @Override
            public void onResponse(Object o) {
                handleResponse((FeedDataModel) o);
            }

            public void handleResponse(FeedDataModel o) {
                if (isViewAttached()) {
                    getView().requestDataOk(o, id);
                }
            }

            public void handleCache(FeedDataModel o) {
            }

            @Override
            public void onNotModify() {
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isViewAttached()) {
                    getView().requestDataError(error, id);
                }
            }
        });
    }

    @Override
    public void loadFollowedTeams() {
        requester.httpGet(ApiHosts.feedHost + "/device/followedTeam", FeedChannelListModel.class, new Callbacks.ResponseCallback() {
            @Override
            public void onCache(Object o) {
                handleCache((FeedChannelListModel) o);
            }

            @Override
            public void onResponse(Object o) {
                handleResponse((FeedChannelListModel) o);
            }

            public void handleResponse(FeedChannelListModel o) {
                if (isViewAttached()) {
                    getView().requestFollowedOk(o);
                }
            }

            public void handleCache(FeedChannelListModel o) {

            }

            @Override
            public void onNotModify() {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isViewAttached()) {
                    getView().requestFollowedError(error);
                }
            }
        });
    }

    @Override
    public void saveTeamSelection(final Context context, String channels, String hometeam, int type) {
        Map<String, String> map = new HashMap<>();
        map.put("channel_ids", channels);
        map.put("hometeam_id", TextUtils.isEmpty(hometeam) ? "0" : hometeam);
        map.put("type", String.valueOf(type));
        if (isViewAttached()) {
            getView().showProgress();
        }

        requester.httpPost(ApiHosts.feedHost + "/device/hfteam", TeamAndHomeTeamModel.class, map, new Callbacks.ResponseCallback() {
            @Override
            public void onCache(Object o) {
                handleCache((TeamAndHomeTeamModel) o);
            }

            @Override
            public void onResponse(Object o) {
                handleResponse((TeamAndHomeTeamModel) o);
            }

            public void handleResponse(TeamAndHomeTeamModel o) {
                if (!isViewAttached()) return;
                // While the view is attached, progress is dismissed on any reply.
                getView().dismissProgress();
                if (o != null && o.data != null) {
                    // Added favourites go to AppService with false and removed ones with true
                    // before the view is told the refresh succeeded. Unlike FeedChannelPresenter2,
                    // no home-team event is posted and no reload is started.
                    if (o.data.followchannel != null) {
                        ArrayList<FavModel> add = o.data.followchannel.add;
                        ArrayList<FavModel> delete = o.data.followchannel.delete;
                        if (add != null && add.size() > 0) {
                            AppService.sendEditFav(context, add, false);
                        }
                        if (delete != null && delete.size() > 0) {
                            AppService.sendEditFav(context, delete, true);
                        }
                    }
                    getView().requestRefreshTeamOk();
                } else {
                    getView().showMessageToast(R.string.request_fail);
                }
            }

            public void handleCache(TeamAndHomeTeamModel o) {
            }

            @Override
            public void onNotModify() {
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the toast is shown before progress is dismissed.
                if (isViewAttached()) {
                    getView().showMessageToast(R.string.request_fail);
                    getView().dismissProgress();
                }
            }
        });
    }
}
