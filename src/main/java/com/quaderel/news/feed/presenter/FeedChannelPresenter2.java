/*
 * Presents the device's followed-team list and, when that list turns out empty, a team guide, over
 * a view that may detach at any time. loadFollowedTeams fetches the list and routes cached, fresh,
 * not-modified and failed replies into showChannels. showChannels either fills the view and posts
 * a FollowedTeamsEvent, or falls back to loadTeamGuide. saveTeamSelection posts the chosen
 * channels and home team, then reloads the list using the cache flag remembered from the last
 * load, and syncs favourites through AppService. followedTeams keeps the last cached list so a
 * not-modified reply can be redrawn from memory.
 */
package com.quaderel.news.feed.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quaderel.news.BaseApplication;
import com.quaderel.news.net.Callbacks;
import com.quaderel.news.config.ApiHosts;
import com.quaderel.news.config.AppGlobals;
import com.quaderel.news.feed.R;
import com.quaderel.news.feed.contract.channel.FeedChannelContract;
import com.quaderel.news.feed.contract.channel.FeedChannelView;
import com.quaderel.news.model.FavModel;
import com.quaderel.news.model.FeedChannelListModel;
import com.quaderel.news.model.FeedDataListModel;
import com.quaderel.news.model.TeamAndHomeTeamModel;
import com.quaderel.news.model.TeamGuideModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.mvp.base.core.MvpModel;
import com.quaderel.news.service.AppService;
import com.quaderel.news.util.AppPreferences;
import com.quaderel.news.util.AppUtils;
import com.allfootballapp.news.core.event.HomeTeamChangedEvent;
import com.allfootballapp.news.core.event.FollowedTeamsEvent;
import com.allfootballapp.news.core.model.FeedChannelModel;
import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedChannelPresenter2 extends BasePresenter<FeedChannelView> implements FeedChannelContract {
    /**
     * Issues every request for this presenter and is built with the same tag passed to the base
     * presenter.
     */
    private MvpModel requester;
    /**
     * Last list delivered from cache. onNotModify redraws it and onErrorResponse checks it. Only
     * the cache path assigns it, so it stays null until a cached reply arrives.
     */
    private FeedChannelListModel followedTeams;
    /**
     * Cache flag from the most recent loadFollowedTeams call, replayed when saveTeamSelection
     * reloads the list after a successful save.
     */
    private boolean refresh;

    public FeedChannelPresenter2(String tag) {
        super(tag);
        requester = new MvpModel(tag);
    }

    @Override
    public void loadFollowedTeams(boolean needCache) {
        refresh = needCache;
        if (isViewAttached()) {
            getView().showEmptyView(true);
        }

        // When offline, the request is skipped and showChannels runs with null. Outside World Cup
        // time that posts a null FollowedTeamsEvent and requests the team guide. In World Cup time
        // it shows a list holding only the placeholder entry.
        if (!AppGlobals.isNetworkAvailable) {
            showChannels(null, false);
            return;
        }
        String url;
        url = ApiHosts.feedHost + "/device/followedTeam";
        requester.httpGet(url, FeedChannelListModel.class, new Callbacks.ResponseCallback() {
            @Override
            public void onCache(Object o) {
                handleCache((FeedChannelListModel) o);
            }

            @Override
            public void onResponse(Object o) {
                handleResponse((FeedChannelListModel) o);
            }

            public void handleResponse(FeedChannelListModel o) {
                showChannels(o, false);
            }

            // Cached data is kept in followedTeams and passed with isCache true, so showChannels
            // drops it when the adapter already has items.
            public void handleCache(FeedChannelListModel o) {
                followedTeams = o;
                showChannels(o, true);
            }

            @Override
            public void onNotModify() {
                // The server reports no change, so the kept cached list, possibly null, is redrawn
                // as if it were fresh.
                showChannels(followedTeams, false);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isViewAttached()) return;
                // In World Cup time with nothing cached, the error is swallowed and the
                // placeholder-only list is shown instead of the view's error state.
                if (AppGlobals.isWorldCupTime && followedTeams == null) {
                    showChannels(null, false);
                    return;
                }
                getView().onError(error);
            }
        }, needCache);
    }

    @Override
    public ArrayList<FeedChannelModel> convertSelectedChannels(List<FeedDataListModel> channels) {
        // Null or empty input returns null, not an empty list.
        if (channels == null || channels.isEmpty()) return null;
        List<FeedDataListModel> list = new ArrayList<>(channels.size());
        FeedDataListModel feedDataListModel;
        FeedChannelModel model;
        int size = channels.size();
        // Non-null entries are copied into a new list, so the sort below does not reorder the
        // caller's list.
        for (int i = 0; i < size; i++) {
            feedDataListModel = channels.get(i);
            if (feedDataListModel == null) {
                continue;
            }
            model = new FeedChannelModel();
            model.channel_id = feedDataListModel.id;
            model.team_id = feedDataListModel.id;
            model.name = feedDataListModel.name;
            model.thumb = feedDataListModel.avatar;
            model.position = i;
            list.add(feedDataListModel);
        }

        // The order comes from FeedDataListModel's own compareTo, and the positions assigned below
        // follow that sorted order.
        Collections.sort(list);

        ArrayList<FeedChannelModel> selectedChannelList = new ArrayList<>();
        int count = 0;

        // Each position is the index in the sorted list, and unselected entries are counted too.
        // For example, sorted [A unselected, B selected, C selected] gives B position 1 and C
        // position 2.
        for (FeedDataListModel channel : list) {
            if (channel == null) {
                count++;
                continue;
            }
            if (channel.isSelect) {
                model = new FeedChannelModel();
                model.channel_id = channel.id;
                model.team_id = channel.id;
                model.name = channel.name;
                model.thumb = channel.avatar;
                model.position = count;
                selectedChannelList.add(model);
            }
            count++;
        }
        return selectedChannelList;
    }

    @Override
    public ArrayList<FeedDataListModel> getSelectedFeeds(List<FeedDataListModel> channels) {
        ArrayList<FeedDataListModel> selectedChannelList = new ArrayList<>(channels.size());
        FeedDataListModel feedDataListModel;
        FeedChannelModel model;
        int size = channels.size();
        for (int i = 0; i < size; i++) {
            feedDataListModel = channels.get(i);
            if (feedDataListModel == null || !feedDataListModel.isSelect) {
                continue;
            }
            model = new FeedChannelModel();
            model.channel_id = feedDataListModel.id;
            model.team_id = feedDataListModel.id;
            model.name = feedDataListModel.name;
            model.thumb = feedDataListModel.avatar;
            model.position = i;
            selectedChannelList.add(feedDataListModel);
        }
        return selectedChannelList;
    }

    /**
     * 展示已经关注的球队列表
     *
     * @param isCache  是否是缓存数据，如果是缓存数据，则为fallback，此时如果页面已经有值，直接返回，等待lazy更新
     */

    private void showChannels(FeedChannelListModel o, boolean isCache) {
        if (!isViewAttached()) return;
        if (isCache && getView().getAdapterCout() > 0) return;
        // In World Cup time a placeholder entry with itemType 1 goes to index 0, creating an empty
        // list first if needed. The list is therefore never empty past this point, and the guide
        // path is not reached.
        if (AppGlobals.isWorldCupTime) {
            if (o == null || o.data == null) {
                o = new FeedChannelListModel();
                o.data = new ArrayList<>();
            }
            FeedChannelModel feedChannelModel = new FeedChannelModel();
            feedChannelModel.itemType = 1;
            // The first-element check stops the placeholder being inserted twice when the same
            // object is shown again, such as followedTeams on a not-modified reply, because the
            // insert changes o.data in place.
            if (o.data.isEmpty() || o.data.get(0) == null || o.data.get(0).itemType != 1) {
                o.data.add(0, feedChannelModel);
            }
        }
        if (o != null && o.data != null && !o.data.isEmpty()) {
            // A non-empty server message is shown as a toast and ends the call, leaving the view
            // and the follow flag unchanged.
            if (!TextUtils.isEmpty(o.message)) {
                AppUtils.showToast(o.message);
                return;
            }
            // The follow flag is saved and FollowedTeamsEvent posted before the view receives the
            // data, then the first entry is selected and the empty view hidden.
            AppPreferences.setHasFollowTeam(BaseApplication.getInstance(), true);

            getView().setup(false, null);
            EventBus.getDefault().post(new FollowedTeamsEvent(o.data));
            getView().setFeddData(o.data);
            getView().setHomeTeamData(o.data);
            getView().selectTeam(0);
            getView().showEmptyView(false);
        } else {
            // With nothing to show, listeners get a null list, the follow flag is cleared and the
            // team guide is requested.
            EventBus.getDefault().post(new FollowedTeamsEvent(null));
            AppPreferences.setHasFollowTeam(BaseApplication.getInstance(), false);
            loadTeamGuide();

        }
    }

    public void loadTeamGuide() {
        // Downloads the raw guide JSON with the cache flag off and hands the view either the
        // parsed model or onTeamGuideError.
        requester.httpGetStr(ApiHosts.feedHost + "/catalog/channelsFollow", null, false, new Callbacks.DownloadCallback() {

            @Override
            public void onDownloadStart() {

            }

            @Override
            public void onDownloadComplete(String data) {
                if (!isViewAttached()) return;
                if (data != null) {
                    // The raw string is stored before parsing, so it is kept even when parsing
                    // fails below.
                    AppPreferences.setTeamGuideData(BaseApplication.getInstance(), data);
                    try {
                        // A parse failure is logged and reported through onTeamGuideError. A null
                        // body does nothing.
                        TeamGuideModel model = JSON.parseObject(data, TeamGuideModel.class);
                        // Only a guide with a non-empty list is accepted; a missing level anywhere
                        // in the chain counts as an error.
                        if (model != null && model.data != null && model.data.list != null && !model.data.list.isEmpty()) {
                            getView().setup(true, model);
                        } else {
                            getView().onTeamGuideError();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        getView().onTeamGuideError();
                    }
                }
            }

            @Override
            public void onDownloadError(VolleyError error) {
                if (isViewAttached()) {
                    getView().onTeamGuideError();
                }
            }

            @Override
            public void onDownloadProgress(String content) {

            }
        });
    }

    @Override
    public void saveTeamSelection(final Context context, String channels, String hometeam, int type) {
        Map<String, String> map = new HashMap<>();
        map.put("channel_ids", channels);
        // An empty or null hometeam is sent as "0"; channels and type go as given, with type
        // turned into its decimal string.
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
                // While the view is attached, progress is dismissed on every reply, whether it
                // succeeds or not.
                getView().dismissProgress();
                if (o != null && o.data != null) {
                    // Success refetches the followed list with the last load's cache flag. The
                    // home team is saved and broadcast only when its channel_id is non-zero.
                    loadFollowedTeams(refresh);
                    if (o.data.hometeam != null && o.data.hometeam.channel_id != 0) {
                        AppPreferences.setMajorTeam(BaseApplication.getInstance(), o.data.hometeam);
                        EventBus.getDefault().post(new HomeTeamChangedEvent(o.data.hometeam));
                    }
                    // Follow changes reported by the server go to AppService, with added
                    // favourites passed false and removed ones passed true.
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
                } else {
                    getView().showMessageToast(R.string.request_fail);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isViewAttached()) {
                    getView().showMessageToast(R.string.request_fail);
                    getView().dismissProgress();
                }
            }

            // Cached and not-modified replies to the save are ignored.
            public void handleCache(TeamAndHomeTeamModel o) {
            }

            @Override
            public void onNotModify() {
            }
        });
    }
}
