/*
 * Search presenter with no behaviour of its own, bound to the base MvpView; it only forwards its
 * request tag to BasePresenter.
 */
package com.quaderel.news.news.presenter;

import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.news.contract.SearchContract;

public class SearchPresenter extends BasePresenter<com.quaderel.news.mvp.base.core.MvpView> implements SearchContract.Presenter {
    public SearchPresenter(String requestTag) {
        super(requestTag);
    }
}
