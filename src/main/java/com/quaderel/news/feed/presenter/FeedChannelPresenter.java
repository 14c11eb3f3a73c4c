/*
 * Converts list entries into channel models, and submits followed-team and home-team changes to
 * the server. toFeedChannels copies the non-null entries, sorts them and keeps only the selected
 * ones. updateFollowedTeams posts the selection and shows progress while waiting. On success it
 * stores the returned home team, forwards added and removed favourites to AppService, announces
 * the change over EventBus and then finishes the view.
 */
package com.quaderel.news.feed.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.config.ApiHosts;
import com.quaderel.news.feed.R;
import com.quaderel.news.feed.contract.channel.FeedChannelContract;
import com.quaderel.news.feed.contract.channel.FeedChannelView;
import com.quaderel.news.model.FavModel;
import com.quaderel.news.model.FeedDataListModel;
import com.quaderel.news.model.TeamAndHomeTeamModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.mvp.base.core.MvpModel;
import com.quaderel.news.net.Callbacks;
import com.quaderel.news.service.AppService;
import com.quaderel.news.util.AppUtils;
import com.allfootballapp.news.core.event.FollowChangedEvent;
import com.allfootballapp.news.core.event.HomeTeamChangedEvent;
import com.allfootballapp.news.core.model.FeedChannelModel;
import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedChannelPresenter extends BasePresenter<FeedChannelView> implements FeedChannelContract {

    private MvpModel requester;

    public FeedChannelPresenter(String uuid) {
        super(uuid);
        requester = new MvpModel(uuid);
    }

    @Override
    public ArrayList<FeedChannelModel> toFeedChannels(List<FeedDataListModel> list) {
        // Returns null, not an empty list, for null or empty input, so callers must check for it.
        if (list == null || list.isEmpty()) {
            return null;
        }

        // Non-null entries are copied so that sorting below does not reorder the caller's list.
        List<FeedDataListModel> temp = new ArrayList<FeedDataListModel>(list.size());
        int len = list.size();
        for (int i = 0; i < len; i++) {
            FeedDataListModel tmp = list.get(i);
            if (tmp != null) {
                FeedChannelModel fm = new FeedChannelModel();
                fm.channel_id = tmp.id;
                fm.team_id = tmp.id;
                fm.name = tmp.name;
                fm.thumb = tmp.avatar;
                fm.position = i;
                temp.add(tmp);
            }
        }
        // Uses FeedDataListModel's natural ordering, so that class must implement Comparable.
        Collections.sort(temp);

        ArrayList<FeedChannelModel> res = new ArrayList<>();
        int index = 0;
        for (FeedDataListModel t : temp) {
            if (t != null) {
                if (t.isSelect) {
                    FeedChannelModel fm = new FeedChannelModel();
                    fm.channel_id = t.id;
                    fm.team_id = t.id;
                    fm.name = t.name;
                    fm.thumb = t.avatar;
                    fm.position = index;
                    res.add(fm);
                }
            }
            // index counts every sorted entry, selected or not, so position is the entry's place
            // in the sorted list. For sorted [A selected, B not, C selected], the result holds A
            // at position 0 and C at position 2.
            index++;
        }
        return res;
    }

    @Override
    public void updateFollowedTeams(final Context context, String following, String homeTeam, int channelId) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("channel_ids", following);
        // An empty home team is sent as "0"; channelId travels as the type parameter.
        params.put("hometeam_id", TextUtils.isEmpty(homeTeam) ? "0" : homeTeam);
        params.put("type", String.valueOf(channelId));

        if (isViewAttached()) {
            getView().showProgress();
        }
        // Cache and not-modified results are ignored; only a network answer or an error clears the
        // progress indicator.
        requester.httpPost(ApiHosts.feedHost + "/device/hfteam", TeamAndHomeTeamModel.class, params, new Callbacks.ResponseCallback() {
            @Override
            public void onCache(Object o) {
                handleCache((TeamAndHomeTeamModel) o);
            }

            @Override
            public void onResponse(Object o) {
                handleResponse((TeamAndHomeTeamModel) o);
            }

            @Override
            public void onNotModify() {

            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showMessageToast(R.string.request_fail);
                getView().dismissProgress();
            }

            public void handleCache(TeamAndHomeTeamModel model) {

            }

            public void handleResponse(TeamAndHomeTeamModel model) {
                if (!isViewAttached()) {
                    return;
                }

                // Progress is dismissed before the null check so that a bad body still clears it.
                getView().dismissProgress();
                if (model == null || model.data == null) {
                    getView().showMessageToast(R.string.request_fail);
                    return;
                }
                // A home team with channel_id 0 counts as none and is neither saved nor broadcast.
                if (model.data.hometeam != null && model.data.hometeam.channel_id != 0) {
                    // 保存主队
                    AppUtils.setMajorTeam(BaseApplication.getInstance(), model.data.hometeam);
                    HomeTeamChangedEvent changeEvent = new HomeTeamChangedEvent(model.data.hometeam);
                    EventBus.getDefault().post(changeEvent);
                }
                if (model.data.followchannel != null) {
                    //发送变更
                    ArrayList<FavModel> add = model.data.followchannel.add;
                    ArrayList<FavModel> delete = model.data.followchannel.delete;
                    // Added channels are sent with false and deleted ones with true; null or empty
                    // lists send nothing.
                    if (add != null && add.size() > 0) {
                        AppService.sendEditFav(context, add, false);
                    }
                    if (delete != null && delete.size() > 0) {
                        AppService.sendEditFav(context, delete, true);
                    }
                }
                // The view finishes and FollowChangedEvent is posted even when the server reports
                // no additions or deletions.
                getView().doFinish();
                FollowChangedEvent followEvent = new FollowChangedEvent();
                EventBus.getDefault().post(followEvent);
            }
        });
    }
}
