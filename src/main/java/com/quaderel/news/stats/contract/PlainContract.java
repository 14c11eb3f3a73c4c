/*
 * Declares a view and presenter pair that add nothing to MvpView and Presenter.
 */
package com.quaderel.news.stats.contract;

import com.quaderel.news.mvp.base.core.MvpView;
import com.quaderel.news.mvp.base.core.Presenter;

public interface PlainContract {
    interface PlainView extends MvpView {
    }

    interface PlainPresenter extends Presenter<PlainView> {
    }
}
