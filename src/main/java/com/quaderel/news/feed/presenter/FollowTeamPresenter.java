/*
 * Drives a screen that lists the teams a device follows, lets the user mark some for unfollowing,
 * and saves the result. loadFollowedTeams fetches the list and hands it to the view with a null
 * placeholder at index 0. onChannelFollowed collects channels marked for unfollowing, and
 * onUnFollowClicked either finishes or asks the view to confirm them. saveFollowedTeams posts the
 * remaining ids, then updates the stored home team and favourites. followedChannels,
 * unfollowedChannels, majorTeam and isHomeTeamFollowed are shared across these calls, so a save
 * expects a load callback to have already set followedChannels.
 */
package com.quaderel.news.feed.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.config.ApiHosts;
import com.quaderel.news.feed.R;
import com.quaderel.news.feed.contract.FollowTeamContract;
import com.quaderel.news.model.FavModel;
import com.quaderel.news.model.FeedChannelListModel;
import com.quaderel.news.model.TeamAndHomeTeamModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.mvp.base.core.MvpModel;
import com.quaderel.news.net.Callbacks.ResponseCallback;
import com.quaderel.news.service.AppService;
import com.quaderel.news.util.AppPreferences;
import com.quaderel.news.util.AppUtils;
import com.allfootballapp.news.core.event.ChannelFollowEvent;
import com.allfootballapp.news.core.event.ChannelsSavedEvent;
import com.allfootballapp.news.core.event.HomeTeamChangedEvent;
import com.allfootballapp.news.core.model.FeedChannelModel;
import com.allfootballapp.news.core.model.MajorTeamGsonModel;
import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FollowTeamPresenter extends BasePresenter<FollowTeamContract.View> implements FollowTeamContract.Presenter {

    /**
     * List shown by the view; after a normal response or an error its first element is a null
     * placeholder, and it stays null until a load callback runs.
     */
    private ArrayList<FeedChannelModel> followedChannels;
    /**
     * Comma-joined ids built by the last saveFollowedTeams call, read again in its response
     * handler to decide the ChannelsSavedEvent flag.
     */
    String channelIds;
    /**
     * Channels marked for unfollowing through onChannelFollowed; cleared after each normal load
     * response and by clearUnfollowedChannels.
     */
    private ArrayList<FeedChannelModel> unfollowedChannels = new ArrayList<>();
    private MajorTeamGsonModel majorTeam;
    private MvpModel requester;
    /**
     * Set by saveFollowedTeams when the stored major team's channel id matches an entry in
     * unfollowedChannels; its response handler then clears the stored major team.
     */
    private boolean isHomeTeamFollowed;

    public FollowTeamPresenter(String tag) {
        super(tag);
        requester = new MvpModel(tag);
    }

    /**
     * load followed teams
     */
    @Override
    public void loadFollowedTeams() {
        String server = ApiHosts.feedHost + "/device/followedTeam";
        requester.httpGet(server, FeedChannelListModel.class, new ResponseCallback() {
            @Override
            public void onCache(Object data) {
                handleFollowedTeamsCache((FeedChannelListModel) data);
            }

            @Override
            public void onResponse(Object data) {
                handleFollowedTeamsResponse((FeedChannelListModel) data);
            }

            private void handleFollowedTeamsCache(FeedChannelListModel data) {

            }

            @Override
            public void onNotModify() {

            }

            private void handleFollowedTeamsResponse(FeedChannelListModel data) {
                // The major team is re-read on every response, even when the view is gone, so
                // onChannelFollowed compares against the latest stored value.
                majorTeam = AppPreferences.getMajorTeam(BaseApplication.getInstance());
                if (!isViewAttached()) {
                    return;
                }
                getView().showEmptyView(false);
                if (data == null || data.data == null) {
                    followedChannels = new ArrayList<>();
                } else if (!TextUtils.isEmpty(data.message)) {
                    AppUtils.showMessage(data.message);
                    if (followedChannels == null) {
                        followedChannels = new ArrayList<>();
                    }
                    return;
                } else {
                    getView().showEmptyView(false);
                    followedChannels = data.data;
                }
                // Index 0 is a null slot, so a list with no followed teams still has one element;
                // onEditClicked relies on this when it counts nulls.
                followedChannels.add(0, null);
                getView().onRequested(followedChannels);
                // Earlier marks are dropped because they refer to the list that was just replaced.
                unfollowedChannels.clear();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isViewAttached()) {
                    return;
                }
                if (followedChannels == null) {
                    followedChannels = new ArrayList<>();
                }
                // This check keeps repeated errors from stacking more than one null placeholder at
                // the front.
                if (followedChannels.isEmpty() || followedChannels.get(0) != null) {
                    followedChannels.add(0, null);
                }
                getView().onRequested(followedChannels);
                if (isViewAttached()) {
                    getView().showEmptyView(false);
                }
            }
        });
    }


    @Override
    public void onEditClicked() {
        if (!isViewAttached()) {
            return;
        }
        // True when every entry is null, e.g. only the placeholder: size 1 and one null, so the
        // user is asked to follow more teams instead of entering edit mode.
        if (Collections.frequency(followedChannels, null) == followedChannels.size()) {
            getView().showToast(R.string.need_follow_more_team);
        } else {
            getView().editClick(followedChannels);
        }
    }

    @Override
    public void onUnFollowClicked() {
        if (!isViewAttached()) {
            return;
        }
        if (unfollowedChannels == null || unfollowedChannels.size() == 0) {
            getView().doFinish();
        } else {
            // At most the first five marked channels (indices 0 to 4) are named; e.g. A, B, C
            // gives "A, B, C" once the trailing separator is cut, and the boolean passed to the
            // dialog is true when more than four channels are marked.
            int size = unfollowedChannels.size();
            String msg = "";
            for (int i = 0; i < size; i++) {
                if (i > 4) {
                    break;
                }
                FeedChannelModel model = unfollowedChannels.get(i);
                if (model != null) {
                    msg += model.name + ", ";
                }
            }
            if (msg.endsWith(", ") && msg.length() > 2) {
                msg = msg.substring(0, msg.length() - 2);
            }
            getView().showUnFollowDialog(msg, unfollowedChannels.size() > 4);
        }
    }

    /**
     * get channels which is unfollow
     *
     * @return list
     */
    @Override
    public ArrayList<FeedChannelModel> getUnfollowedChannels() {
        // Returns the live list, so callers see and change the same instance that
        // saveFollowedTeams reads.
        return unfollowedChannels;
    }

    /**
     * clear unfollowed list
     */
    @Override
    public void clearUnfollowedChannels() {
        if (unfollowedChannels == null) {
            unfollowedChannels = new ArrayList<>();
        } else {
            unfollowedChannels.clear();
        }
    }

    /**
     * save followed list
     */
    @Override
    public void saveFollowedTeams(final Context context, String ids, String homeTeamId, int type) {
        // Re-read so the home-team check uses the current stored value; a channel_id of 0 means no
        // home team is stored and skips the scan.
        majorTeam = AppPreferences.getMajorTeam(BaseApplication.getInstance());
        isHomeTeamFollowed = false;
        if (majorTeam != null && majorTeam.channel_id != 0) {
            for (FeedChannelModel model : unfollowedChannels) {
                if (model != null && !TextUtils.isEmpty(model.channel_id) && model.channel_id.equals(String.valueOf(majorTeam.channel_id))) {
                    isHomeTeamFollowed = true;
                    break;
                }
            }
        }
        // The passed type is ignored: 3 when the home team is among the unfollowed channels,
        // otherwise 1.
        type = isHomeTeamFollowed ? 3 : 1;
        StringBuilder idBuilder = new StringBuilder();
        // Marked channels are removed by equals; if a null was marked, removeAll also drops the
        // null placeholder.
        followedChannels.removeAll(unfollowedChannels);
        for (FeedChannelModel model : followedChannels) {
            if (model == null) {
                continue;
            }
            // For ids "12" and "34" this builds "12,34," and the trailing comma is cut below; a
            // null channel_id is appended as the text "null".
            idBuilder.append(model.channel_id + ",");
        }
        channelIds = idBuilder.toString();
        if (channelIds.endsWith(",")) {
            channelIds = channelIds.substring(0, channelIds.length() - 1);
        }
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
                handleSaveCache((TeamAndHomeTeamModel) t);
            }

            @Override
            public void onResponse(Object t) {
                handleSaveResponse((TeamAndHomeTeamModel) t);
            }

            private void handleSaveCache(TeamAndHomeTeamModel t) {

            }

            @Override
            public void onNotModify() {

            }

            private void handleSaveResponse(TeamAndHomeTeamModel data) {
                if (!isViewAttached()) {
                    return;
                }
                getView().dismissProgressDialog();
                // The stored home team is cleared only when the response carries data.
                if (isHomeTeamFollowed && data != null && data.data != null) {
                    AppPreferences.setMajorTeam(BaseApplication.getInstance(), new MajorTeamGsonModel());
                    majorTeam = null;
                    EventBus.getDefault().post(new HomeTeamChangedEvent(null));
                    if (isViewAttached()) {
                        getView().setEmptyFavVisibility(View.VISIBLE);
                    }
                }
                // On a response without data the failure toast is shown, but control still reaches
                // the event and doFinish below, so the screen closes either way.
                if (data == null || data.data == null) {
                    getView().showMessageToast(R.string.request_fail);
                } else if (data.data.followchannel != null) {
                    ArrayList<FavModel> add = data.data.followchannel.add;
                    ArrayList<FavModel> delete = data.data.followchannel.delete;
                    if (add != null && add.size() > 0) {
                        // Server-reported additions go to sendEditFav with false and deletions
                        // with true.
                        AppService.sendEditFav(context, add, false);
                    }
                    if (delete != null && delete.size() > 0) {
                        AppService.sendEditFav(context, delete, true);
                    }
                }
                // follow is false when no ids were sent, or when the whole id text was "null" from
                // a single null channel_id.
                boolean follow = !TextUtils.isEmpty(channelIds) && !channelIds.equals("null");
                EventBus.getDefault().post(new ChannelsSavedEvent(follow));
                getView().doFinish();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error nothing is saved or posted, and the screen stays open.
                if (isViewAttached()) {
                    getView().showMessageToast(R.string.request_fail);
                    getView().dismissProgress();
                }
            }
        });
    }

    /**
     * Unfollow channel callback
     *
     * @param event the event object contains a FeedChannelModel
     */
    @Override
    public void onChannelFollowed(ChannelFollowEvent event) {
        if (event == null) {
            return;
        }
        if (unfollowedChannels == null) {
            unfollowedChannels = new ArrayList<>();
        }
        // The channel is added even when null; null entries are skipped when the dialog text is
        // built.
        unfollowedChannels.add(event.channel);
        // If the marked channel is the stored major team, the view makes its empty-fav element
        // visible straight away, before any save.
        if (event.channel != null && !TextUtils.isEmpty(event.channel.channel_id) && (majorTeam != null) && (String.valueOf(majorTeam.channel_id).equals(event.channel.channel_id)) && isViewAttached()) {
            getView().setEmptyFavVisibility(View.VISIBLE);
        }
    }
}
