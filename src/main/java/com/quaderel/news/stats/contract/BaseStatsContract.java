/*
 * Declares a presenter type bound to the plain MvpView, adding no methods of its own.
 */
package com.quaderel.news.stats.contract;

import com.quaderel.news.mvp.base.core.MvpView;
import com.quaderel.news.mvp.base.core.Presenter;

public interface BaseStatsContract {

    interface EmptyPresenter extends Presenter<MvpView> {

    }
}
