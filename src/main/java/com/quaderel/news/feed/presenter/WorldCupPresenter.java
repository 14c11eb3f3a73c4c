/*
 * Shows the list of World Cup countries with the saved team preselected, and saves a new choice.
 * loadCountryList always asks for cache, and both cached and fresh lists pass through
 * showCountries, which keeps the list in countryTeams. setMyTeam looks up its team in countryTeams
 * by position, so it does nothing until a non-empty list has been shown. On success it stores the
 * team in preferences and posts a WorldCupTeamChangedEvent together with the saved home team.
 */
package com.quaderel.news.feed.presenter;

import android.text.TextUtils;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.net.Callbacks;
import com.quaderel.news.config.ApiHosts;
import com.quaderel.news.feed.R;
import com.quaderel.news.feed.contract.worldcup.WorldCupContract;
import com.quaderel.news.feed.contract.worldcup.WorldCupView;
import com.quaderel.news.feed.model.CountryListModel;
import com.quaderel.news.model.CountryTeamModel;
import com.quaderel.news.model.SetCupTeamModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.mvp.base.core.MvpModel;
import com.quaderel.news.util.AppPreferences;
import com.allfootballapp.news.core.event.WorldCupTeamChangedEvent;
import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorldCupPresenter extends BasePresenter<WorldCupView> implements WorldCupContract {
    private MvpModel requester;
    /**
     * Last cached list, replayed by onNotModify.
     */
    CountryListModel countryList;
    /**
     * List most recently passed to the view; the positions given to setMyTeam index into it.
     */
    List<CountryTeamModel> countryTeams;
    public WorldCupPresenter(String tag) {
        super(tag);
        requester = new MvpModel(tag);
    }

    @Override
    public void loadCountryList() {
        requester.httpGet(ApiHosts.feedHost + "/worldcup/countrylist", CountryListModel.class, new Callbacks.ResponseCallback() {
            @Override
            public void onCache(Object o) {
                handleCache((CountryListModel) o);
            }

            @Override
            public void onResponse(Object o) {
                handleResponse((CountryListModel) o);
            }

            public void handleResponse(CountryListModel o) {
                showCountries(o, false);
            }

            public void handleCache(CountryListModel o) {
                countryList = o;
                showCountries(o, true);
            }

            @Override
            public void onNotModify() {
                showCountries(countryList, false);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Failure shows a request-fail toast and leaves the list as it was.
                getView().showMessageToast(R.string.request_fail);
            }
        }, true);
    }

    @Override
    public void setMyTeam(int postion) {
        // A missing list, a position at or past the end, or a null entry returns without a request
        // or a progress indicator.
        if (countryTeams == null || postion >= countryTeams.size() || countryTeams.get(postion) == null) {
            return;
        }
        if (isViewAttached()) {
            getView().showProgress();
        }
        Map<String, String> map = new HashMap<>();
        map.put("team_id", countryTeams.get(postion).team_id);
        requester.httpPost(ApiHosts.feedHost + "/worldcup/setmyteam", SetCupTeamModel.class, map, new Callbacks.ResponseCallback() {
            @Override
            public void onCache(Object o) {
                handleCache((SetCupTeamModel) o);
            }

            @Override
            public void onResponse(Object o) {
                handleResponse((SetCupTeamModel) o);
            }

            public void handleResponse(SetCupTeamModel o) {
                if (!isViewAttached()) return;
                if (o != null && o.data != null) {
                    // Preferences and the event receive the team object from the server reply, not
                    // the list entry. The event also carries the home team read from preferences.
                    AppPreferences.setWorldCupTeam(BaseApplication.getInstance(), o.data);
                    EventBus.getDefault().post(new WorldCupTeamChangedEvent(o.data, AppPreferences.getMajorTeam(BaseApplication.getInstance())));
                }
                // Progress is dismissed and success reported even when the reply carries no data.
                getView().dismissProgress();
                getView().setTeamSuccess();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isViewAttached()) return;
                // On error only progress is dismissed, and the view gets no message.
                getView().dismissProgress();
            }

            public void handleCache(SetCupTeamModel o) {

            }

            @Override
            public void onNotModify() {

            }
        });
    }

    private void showCountries(CountryListModel model, boolean isCache) {
        // Null or empty lists are ignored, leaving countryTeams and the view as they were.
        if (model != null && model.data != null && model.data.size() > 0) {
            countryTeams = model.data;
            // p starts at 0 and becomes the index of the first entry whose team_id equals the
            // saved team's. For example, a saved team_id "7" matching entry 2 gives p=2, and no
            // match keeps 0.
            int p = 0;
            CountryTeamModel team = AppPreferences.getWorldCupTeam(BaseApplication.getInstance());
            if (team != null && !TextUtils.isEmpty(team.team_id)) {
                int size = model.data.size();
                for (int i = 0; i < size; i++) {
                    CountryTeamModel model1 = model.data.get(i);
                    if (model1 != null && !TextUtils.isEmpty(model1.team_id)) {
                        if (model1.team_id.equals(team.team_id)) {
                            p = i;
                            break;
                        }
                    }
                }
            }
            getView().showEmptyView(false);
            getView().notifyAdapter(model.data, p);

        }
    }

}
