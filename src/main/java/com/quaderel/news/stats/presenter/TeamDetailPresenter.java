/*
 * Fetches one team's detail record over HTTP and pushes it into the attached view, and posts a
 * "country, city" subtitle on the default EventBus. loadTeamDetail builds the URL from
 * ApiHosts.apiHost and the team id, then hands it to the MvpModel created in the constructor with
 * an anonymous callback. Only a full response or an error changes anything; cache and not-modified
 * callbacks do nothing. Every view call is guarded by isViewAttached, so a reply that arrives
 * after the view detaches is dropped.
 */
package com.quaderel.news.stats.presenter;

import android.text.TextUtils;

import com.quaderel.news.net.Callbacks;
import com.quaderel.news.config.ApiHosts;
import com.quaderel.news.model.TeamDetailInfoModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.mvp.base.core.MvpModel;
import com.quaderel.news.stats.activity.TeamInfoActivity;
import com.quaderel.news.stats.contract.TeamDetailContract;
import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

public class TeamDetailPresenter extends BasePresenter<TeamDetailContract.TeamDetailView> implements TeamDetailContract.TeamDetailPresenter {
    private MvpModel requestModel;

    public TeamDetailPresenter(String teamId) {
        super(teamId);
        requestModel = new MvpModel(teamId);
    }

    @Override
    public void loadTeamDetail(String teamId) {
        String action = "/data/detail/team/" + teamId;
        String URL = ApiHosts.apiHost + action;
        Callbacks.ResponseCallback callback = new Callbacks.ResponseCallback() {
            @Override
            public void onCache(Object o) {
                handleCache((TeamDetailInfoModel) o);
            }

            @Override
            public void onResponse(Object o) {
                handleDetail((TeamDetailInfoModel) o);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (isViewAttached()) {
                    // The VolleyError is not inspected; the view always receives an empty message
                    // string.
                    getView().showError("");
                }
            }

            @Override
            public void onNotModify() {

            }

            void handleDetail(TeamDetailInfoModel o) {
                if (!isViewAttached()) {
                    return;
                }
                if (o != null) {
                    getView().hideEmpty();
                    // base_info is passed on without a null check here; only the subtitle building
                    // below tests it.
                    getView().setupBaseInfo(o.base_info);
                    getView().setTrophy(o);
                    // Subtitle examples: country "Spain" and city "Madrid" give "Spain, Madrid";
                    // only the country gives "Spain, " with the separator left in; only the city
                    // gives "Madrid"; neither gives "", which is still posted.
                    StringBuffer title_info = new StringBuffer();
                    if (o.base_info != null) {
                        if (!TextUtils.isEmpty(o.base_info.country)) {
                            title_info.append(o.base_info.country);
                            title_info.append(", ");
                        }
                    }
                    if (o.base_info != null) {
                        if (!TextUtils.isEmpty(o.base_info.city)) {
                            title_info.append(o.base_info.city);
                        }
                    }
                    EventBus.getDefault().post(new TeamInfoActivity.TitleInfoEvent(title_info.toString()));
                } else {
                    // A null body counts as no data rather than as an error.
                    getView().showNodataView();
                }
            }

            void handleCache(TeamDetailInfoModel o) {

            }
        };
        requestModel.httpGet(URL, TeamDetailInfoModel.class, callback);
    }
}
