/*
 * Fetches a team's schedule, inserts a "head" entry before each month-and-year group, and hands
 * the result to the view. A null body or an empty list shows the empty view instead. Cached,
 * not-modified and error callbacks leave the view as it is.
 */
package com.quaderel.news.stats.presenter;

import com.quaderel.news.config.ApiHosts;
import com.quaderel.news.entity.FixturesMatchListEntity;
import com.quaderel.news.entity.MatchEntity;
import com.quaderel.news.net.Callbacks.ResponseCallback;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.mvp.base.core.MvpModel;
import com.quaderel.news.stats.contract.MatchListContract;
import com.quaderel.news.util.DateFormatUtils;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

public class TeamSchedulePresenter extends BasePresenter<MatchListContract.MatchListView>
        implements MatchListContract.MatchListPresenter {

    MvpModel requester;
    /**
     * After a non-empty response, this holds the list with the headers inserted.
     */
    private List<MatchEntity> matches;

    public TeamSchedulePresenter(String tag) {
        super(tag);
        requester = new MvpModel(tag);
    }

    @Override
    public void loadMatchList(String teamId) {
        String url = ApiHosts.API_HOST + "/data/team/schedule/" + teamId;
        requester.httpGet(url, FixturesMatchListEntity.class, new ResponseCallback<FixturesMatchListEntity>() {
            @Override
            public void onResponse(FixturesMatchListEntity data) {
                handleSchedule(data);
            }

            public void handleSchedule(FixturesMatchListEntity data) {
                if (!isViewAttached()) {
                    return;
                }
                if (data != null) {
                    matches = data.getList();
                    // insertDateHeaders reads the first element, so it is only called on a
                    // non-empty list.
                    if (matches != null && !matches.isEmpty()) {
                        matches = insertDateHeaders(matches);
                        getView().showEmpty(false);
                        getView().setListView(matches);
                    } else {
                        getView().showEmpty(true);
                    }
                } else {
                    getView().showEmpty(true);
                }
            }

            public void handleCache(FixturesMatchListEntity cache) {
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }

            @Override
            public void onNotModify() {

            }

            @Override
            public void onCache(FixturesMatchListEntity cache) {
                handleCache(cache);
            }

        });

    }


    /**
     * Expects a non-empty list in date order. Headers come from comparing neighbouring formatted
     * months, so with months M1, M1, M2 the result is [head M1, m1, m2, head M2, m3]. An unsorted
     * list could repeat a month's header.
     */
    public List<MatchEntity> insertDateHeaders(List<MatchEntity> scheduleList) {
        List<MatchEntity> headerList = new ArrayList();

        headerList.add(new MatchEntity("head", DateFormatUtils.formatMonthAndYear(scheduleList.get(0).getStart_play())));

        for (int i = 0; i < scheduleList.size(); i++) {
            headerList.add(scheduleList.get(i));

            // The last match has no successor to compare against.
            if (i != scheduleList.size() - 1) {
                if (!DateFormatUtils.formatMonthAndYear(scheduleList.get(i).getStart_play()).equals(DateFormatUtils.formatMonthAndYear(scheduleList.get(i + 1).getStart_play())))
                    headerList.add(new MatchEntity("head", DateFormatUtils.formatMonthAndYear(scheduleList.get(i + 1).getStart_play())));
            }
        }

        return headerList;
    }
}
