package com.quaderel.news.feed.contract.worldcup;

import com.quaderel.news.model.CountryTeamModel;
import com.quaderel.news.mvp.base.core.MvpView;

import java.util.List;

/**
 * The "pick my World Cup team" screen: the country grid, progress and the saved-team result.
 */
public interface WorldCupView extends MvpView {
    void notifyAdapter(List<CountryTeamModel> data, int selected);

    void showEmptyView(boolean show);

    void showProgress();

    void dismissProgress();

    void setTeamSuccess();
}
