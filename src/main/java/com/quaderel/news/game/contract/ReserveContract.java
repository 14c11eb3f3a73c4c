/*
 * Presenter interface for the reserve screen, bound to the generic view type and adding no
 * methods.
 */
package com.quaderel.news.game.contract;

import com.quaderel.news.mvp.base.core.Presenter;

public interface ReserveContract {

    interface ReserveContractPresenter extends Presenter<com.quaderel.news.mvp.base.core.MvpView> {

    }
}
