/*
 * Empty recommend contract: a presenter typed to its view, with only MVP base methods.
 */
package com.quaderel.news.news.contract;

/**
 * Recommend
 */

public interface RecommendContract {
    interface View2 extends com.quaderel.news.mvp.base.core.MvpView {

    }

    interface  Presenter extends com.quaderel.news.mvp.base.core.Presenter<View2> {

    }
}
