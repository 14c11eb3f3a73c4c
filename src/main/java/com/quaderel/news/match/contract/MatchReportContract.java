/*
 * Declares a match report MVP view and presenter that add no methods beyond their base interfaces.
 */
package com.quaderel.news.match.contract;

import com.quaderel.news.mvp.base.core.MvpView;
import com.quaderel.news.mvp.base.core.Presenter;

public interface MatchReportContract {
    interface MatchReportView extends MvpView {

    }

    interface MatchReportPresenter extends Presenter<MatchReportView> {

    }
}
