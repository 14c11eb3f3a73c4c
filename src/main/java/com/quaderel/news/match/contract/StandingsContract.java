/*
 * Pairs a standings view with no methods and a presenter whose only call, loadStandings, takes no
 * arguments.
 */
package com.quaderel.news.match.contract;

import com.quaderel.news.mvp.base.core.MvpView;
import com.quaderel.news.mvp.base.core.Presenter;

public interface StandingsContract {
    interface StandingsView extends MvpView {

    }

    interface StandingsPresenter extends Presenter<StandingsView> {
        void loadStandings();
    }
}
