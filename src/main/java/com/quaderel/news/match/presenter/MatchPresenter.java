/*
 * Presenter for the generic MvpView with no behaviour of its own; it only forwards its tag to
 * BasePresenter.
 */
package com.quaderel.news.match.presenter;

import com.quaderel.news.match.contract.MatchContract;
import com.quaderel.news.mvp.base.core.BasePresenter;

public class MatchPresenter extends BasePresenter<com.quaderel.news.mvp.base.core.MvpView> implements MatchContract.MatchPresenter {
    public MatchPresenter(String tag) {
        super(tag);
    }
}
