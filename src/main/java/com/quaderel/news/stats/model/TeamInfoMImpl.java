/*
 * Network model for the team page. Team base info and follow state are read with GET, and follow
 * state is changed with POST. Each call hands the given callback a response parsed into the named
 * model class.
 */
package com.quaderel.news.stats.model;

import com.quaderel.news.net.Callbacks;
import com.quaderel.news.model.FollowModel;
import com.quaderel.news.mvp.base.core.MvpModel;
import com.quaderel.news.stats.entity.TeamBaseInfoModel;

public class TeamInfoMImpl extends MvpModel {
    public TeamInfoMImpl(String requestTag) {
        super(requestTag);
    }

    public void requestTeamInfo(String url, Callbacks.ResponseCallback<TeamBaseInfoModel> callback) {
        this.httpGet(url, TeamBaseInfoModel.class, callback);
    }

    public void requestFollowState(String url, Callbacks.ResponseCallback<FollowModel> callback) {
        this.httpGet(url, FollowModel.class, callback);
    }

    public void updateFollowState(String url, Callbacks.ResponseCallback<FollowModel> callback) {
        this.httpPost(url, FollowModel.class, callback);
    }
}
