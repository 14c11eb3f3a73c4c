/*
 * Pairs a schedule view with no methods and a presenter whose only call, loadSchedule, takes no
 * arguments.
 */
package com.quaderel.news.match.contract;

import com.quaderel.news.mvp.base.core.MvpView;
import com.quaderel.news.mvp.base.core.Presenter;

public interface ScheduleContract {
    interface ScheduleView extends MvpView {

    }

    interface SchedulePresenter extends Presenter<ScheduleView> {
        void loadSchedule();
    }
}
