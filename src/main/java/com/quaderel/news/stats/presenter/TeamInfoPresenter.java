/*
 * Drives a team page header: it loads the team's base info, loads whether the user follows the
 * team, and flips that follow state on the server. After a flip it updates local preferences, the
 * stored favourite-match ids and the stored major team, and notifies listeners on the EventBus.
 * Calls share state through fields: teamInfoModel from loadTeamInfo feeds the title and the
 * analytics, while followed and channelId from loadFollowState choose the endpoint in toggleFollow
 * and decide whether an unfollow clears the major team. Until loadFollowState has set followed, it
 * is false, so a click sends a follow request. onFollowClick is the button entry point and may
 * show dialogs instead of sending a request.
 */
package com.quaderel.news.stats.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quaderel.news.BaseApplication;
import com.quaderel.news.R;
import com.quaderel.news.net.Callbacks;
import com.quaderel.news.config.ApiHosts;
import com.quaderel.news.entity.ErrorEntity;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.model.FavModel;
import com.quaderel.news.model.FollowModel;
import com.quaderel.news.model.UserNotificationModel;
import com.quaderel.news.service.AppService;
import com.quaderel.news.stats.contract.TeamBaseContract;
import com.quaderel.news.stats.entity.TeamBaseInfoModel;
import com.quaderel.news.stats.model.TeamInfoMImpl;
import com.quaderel.news.util.AppPreferences;
import com.quaderel.news.util.AppUtils;
import com.allfootballapp.news.core.event.ChannelsSavedEvent;
import com.allfootballapp.news.core.event.HomeTeamChangedEvent;
import com.allfootballapp.news.core.event.MajorTeamChangedEvent;
import com.allfootballapp.news.core.model.MajorTeamGsonModel;
import com.android.volley.VolleyError;
import com.facebook.appevents.AppEventsLogger;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Set;

public class TeamInfoPresenter extends BasePresenter<TeamBaseContract.TeamBaseView>
        implements TeamBaseContract.TeamBasePresenter {
    private TeamInfoMImpl infoModel;
    /**
     * Last non-null base-info reply; null until loadTeamInfo succeeds. setTitleVisible and the
     * analytics in toggleFollow both check for null.
     */
    private TeamBaseInfoModel teamInfoModel;
    /**
     * Starts false. loadFollowState can only set it to true, and each successful toggle inverts
     * it.
     */
    private boolean followed;
    /**
     * Channel id from the follow-state reply. It is compared with the stored major team's
     * channel_id after an unfollow.
     */
    private String channelId;

    public TeamInfoPresenter(String id) {
        super(id);
        infoModel = new TeamInfoMImpl(id);
    }

    @Override
    public void loadTeamInfo(String teamId) {
        // Base info comes from the sport-data host, but follow state and follow changes use
        // feedHost.
        String action = "/soccer/biz/af/team/sample/" + teamId;
        String url = ApiHosts.sportDataHost + action;
        infoModel.requestTeamInfo(url, new Callbacks.ResponseCallback() {
            @Override
            public void onCache(Object o) {
                handleCache((TeamBaseInfoModel) o);
            }

            @Override
            public void onResponse(Object o) {
                handleTeamInfo((TeamBaseInfoModel) o);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (isViewAttached()) {
                    getView().showToast(R.string.request_fail);
                }
            }

            @Override
            public void onNotModify() {
            }

            // A null body is handled as a failed request. teamInfoModel is set only from a
            // non-null reply, so the analytics step in toggleFollow is skipped while it is still
            // null.
            void handleTeamInfo(TeamBaseInfoModel o) {
                if (o != null) {
                    teamInfoModel = o;
                    if (isViewAttached()) {
                        getView().setupBaseInfo(teamInfoModel);
                    }
                } else {
                    if (isViewAttached()) {
                        getView().showToast(R.string.request_fail);
                    }
                }
            }

            void handleCache(TeamBaseInfoModel o) {

            }
        });
    }

    @Override
    public void loadFollowState(String teamId) {
        String action = "/team/followed/" + teamId;
        String url = ApiHosts.feedHost + action;
        infoModel.requestFollowState(url, new Callbacks.ResponseCallback() {
            @Override
            public void onCache(Object o) {
                handleCache((FollowModel) o);
            }

            @Override
            public void onResponse(Object o) {
                handleFollowState((FollowModel) o);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (isViewAttached()) {
                    // On failure the view is refreshed with the last known followed value, so the
                    // button text stays consistent.
                    getView().updateFollowText(followed);
                }
            }

            @Override
            public void onNotModify() {

            }

            void handleFollowState(FollowModel o) {
                if (o != null) {
                    // A non-zero code stops processing only when a message comes with it. A
                    // non-zero code with an empty message falls through and is handled like a
                    // success.
                    if (o.code != 0) {
                        if (!TextUtils.isEmpty(o.message)) {
                            if (isViewAttached()) {
                                getView().showToast(o.message);
                            }
                            return;
                        }
                    }

                    if (o.data != null) {
                        // Only a true flag is copied. A reply with followed false leaves followed
                        // and channelId unchanged. For example, after a toggle to followed, a
                        // reload that reports false keeps followed true.
                        if (o.data.followed) {
                            followed = o.data.followed;
                            channelId = o.data.channel_id;
                        }
                    }
                    // Reached for every non-null reply that was not stopped above, including
                    // replies with null data.
                    if (isViewAttached()) {
                        getView().updateFollowText(followed);
                    }
                }
            }

            void handleCache(FollowModel o) {

            }
        });
    }

    @Override
    public void toggleFollow(Context context, String teamId) {
        // The current followed value picks the endpoint: true sends an unfollow, false sends a
        // follow.
        String action = followed ? "/team/unfollow/" + teamId : "/team/follow/" + teamId;
        String url = ApiHosts.feedHost + action;
        infoModel.httpGetStr(url, null, false, new Callbacks.DownloadCallback() {
            @Override
            public void onSuccess(String s) {
                // The body is parsed into model only to read errors and the add/delete lists. If
                // parsing throws, or s is null, model stays null and the request is still treated
                // as a success below.
                FollowModel model = null;
                if (s != null) {
                    try {
                        model = JSON.parseObject(s, FollowModel.class);
                        if (model != null) {
                            // A non-zero code with a message, or a parsed reply with null data,
                            // returns early. Nothing is flipped, no event is posted and the view
                            // is not updated.
                            if (model.code != 0) {
                                if (!TextUtils.isEmpty(model.message)) {
                                    AppUtils.log(model.message);
                                    return;
                                }
                            }
                            if (model.data == null) {
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                EventBus.getDefault().post(new ChannelsSavedEvent(true));
                // saveFollowState receives the state before the flip below: 1 when this request
                // was an unfollow, 0 when it was a follow. The user-follow check service starts
                // only if that call returns true.
                if (AppUtils.saveFollowState(BaseApplication.getInstance(), followed ? 1 : 0)) {
                    AppService.sendCheckUserFollow(BaseApplication.getInstance());
                }
                // The flip must come after saveFollowState, which needs the old value, and before
                // the code below, which reads the new one.
                followed = !followed;
                if (isViewAttached()) {
                    getView().updateFollowText(followed);
                }
                List<FavModel> fav = null;
                List<FavModel> unFav = null;
                if (model != null) {
                    if (model.data != null) {
                        fav = model.data.add;
                        unFav = model.data.delete;
                    }
                }
                // Each list does its own read-modify-write of the stored favourite-match id set.
                // Ids in add are inserted, then ids in delete are removed, so an id in both lists
                // ends up removed.
                if (fav != null && fav.size() > 0) {
                    Set<String> favMatchIds = AppPreferences.getFavMatchIds(context);
                    for (FavModel match : fav) {
                        favMatchIds.add(match.id);
                    }
                    AppPreferences.setFavMatchIds(context, favMatchIds);
                }
                if (unFav != null && unFav.size() > 0) {
                    Set<String> favMatchIds = AppPreferences.getFavMatchIds(context);
                    for (int i = 0, cnt = unFav.size(); i < cnt; i++) {
                        // Null entries in the delete list are skipped.
                        if (unFav.get(i) != null) {
                            favMatchIds.remove(unFav.get(i).id);
                        }
                    }
                    AppPreferences.setFavMatchIds(context, favMatchIds);
                }
                if (!followed) {
                    // Unfollowing the major team clears it
                    MajorTeamGsonModel majorTeam = AppPreferences.getMajorTeam(BaseApplication.getInstance());
                    // This only runs after an unfollow. channelId is set only when loadFollowState
                    // reported the team as followed, so if it is empty the major team stays.
                    if (!TextUtils.isEmpty(channelId)) {
                        if (majorTeam != null) {
                            // channel_id goes through String.valueOf so it can be compared with
                            // the string channelId. For example, channel_id 42 matches "42".
                            if (String.valueOf(majorTeam.channel_id).equals(channelId)) {
                                AppPreferences.setMajorTeam(BaseApplication.getInstance(), null);
                                // The stored major team has just been cleared. ChannelsSavedEvent
                                // is posted a second time in this path, after the change events.
                                EventBus.getDefault().post(new MajorTeamChangedEvent(101));
                                EventBus.getDefault().post(new HomeTeamChangedEvent(null));
                                EventBus.getDefault().post(new ChannelsSavedEvent(true));
                            }
                        }
                    }
                }
                // This event is tracked on every successful toggle, in both directions.
                com.appsflyer.AppsFlyerLibCore.getInstance().trackEvent(BaseApplication.getInstance(), "favorite_team_player_successed", null);
                if (teamInfoModel != null) {
                    // The extra AppsFlyer and Facebook events are sent only once base info has
                    // loaded. The Facebook event name embeds the team name and id, for example
                    // "favorite_team_player_Foo_7_successed".
                    com.appsflyer.AppsFlyerLibCore.getInstance().trackEvent(BaseApplication.getInstance(), "favorite_team_player__successed", null);
                    AppEventsLogger.newLogger(BaseApplication.getInstance()).logEvent("favorite_team_player_" + teamInfoModel.getTeam_name() + "_" + teamInfoModel.getTeam_id() + "_successed");
                }

            }

            @Override
            public void onFailure(VolleyError error) {
                // The error message defaults to a string resource. It is replaced only when the
                // error body parses as an ErrorEntity with a non-empty message. Parse failures are
                // swallowed, so the default stays.
                String error_message = BaseApplication.getInstance().getString(R.string.threadl_failed);
                if (error.networkResponse != null) {
                    if (error.networkResponse.data != null) {
                        try {
                            // The body bytes are decoded with the platform default charset.
                            String str = new String(error.networkResponse.data);
                            ErrorEntity errorEntity = JSON.parseObject(str, ErrorEntity.class);
                            if (errorEntity != null) {
                                if (!TextUtils.isEmpty(errorEntity.getMessage())) {
                                    error_message = errorEntity.getMessage();
                                }
                            }
                        } catch (Exception e) {
                            // ignored.
                        }
                    }
                }
                if (isViewAttached()) {
                    getView().showToast(error_message);
                }
            }

            @Override
            public void onProgress(String s) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void setTitleVisible(boolean visible) {
        // The view receives null for the name when base info has not loaded or the name is empty.
        String teamName = null;
        if (teamInfoModel != null) {
            if (!TextUtils.isEmpty(teamInfoModel.getTeam_name())) {
                teamName = teamInfoModel.getTeam_name();
            }
        }
        if (isViewAttached()) {
            getView().titleVisibleChanged(visible, teamName);
        }
    }

    /**
     * This is the follow button's handler in both directions. When the team is followed, it
     * unfollows through toggleFollow. Otherwise the first tap ever shows the follow dialog instead
     * of following and clears the flag, and later taps follow. If the team is not followed and the
     * view is detached, no request is sent.
     */
    @Override
    public void onFollowClick(Context context, String teamId) {
        if (followed) {
            toggleFollow(context, teamId);
        } else {
            if (isViewAttached()) {
                boolean first_follow = AppPreferences.isFirstFollowTeam(BaseApplication.getInstance());
                if (first_follow) {
                    getView().showFollowDialog();
                    AppPreferences.setFirstFollowTeam(BaseApplication.getInstance(), false);
                } else {
                    toggleFollow(context, teamId);
                }
            }
        }
        // This notification prompt runs after any click, including one that showed the follow
        // dialog. If the notification setting reports notice on, nothing more happens. Otherwise,
        // when followed is false, the turn dialog appears only if the match-remind preference is
        // set.
        boolean match_remin = false;
        UserNotificationModel model = AppPreferences.getNotificationSetting(BaseApplication.getInstance());
        if (model != null) {
            match_remin = model.isNotice();
        }
        if (!match_remin && !followed) {
            match_remin = AppPreferences.isMatchRemindNotification(BaseApplication.getInstance());
            if (!match_remin) {
                return;
            }
            if (isViewAttached()) {
                getView().showTurnDialog();
            }
        }
    }
}
