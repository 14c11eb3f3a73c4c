package com.quaderel.news.feed.contract.worldcup;

import com.quaderel.news.mvp.base.core.Presenter;

/**
 * The "pick my World Cup team" screen's presenter.
 */
public interface WorldCupContract extends Presenter<WorldCupView> {
    void loadCountryList();

    void setMyTeam(int postion);
}
