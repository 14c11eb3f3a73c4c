/*
 * Presenter for the reserve screen. It builds a data requester from the same URL it gives the base
 * presenter, and it declares no operations of its own.
 */
package com.quaderel.news.game.presenter;

import com.quaderel.news.game.contract.ReserveContract;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.mvp.base.core.MvpModel;

public class ReservePresenterImpl extends BasePresenter<com.quaderel.news.mvp.base.core.MvpView> implements ReserveContract.ReserveContractPresenter {

    private MvpModel dataRequester;

    public ReservePresenterImpl(String url) {
        super(url);
        dataRequester = new MvpModel(url);
    }

}
