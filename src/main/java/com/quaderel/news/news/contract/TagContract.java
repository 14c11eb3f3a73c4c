/*
 * Empty tag contract: a presenter typed to its view, with only the MVP base methods.
 */
package com.quaderel.news.news.contract;

/**
 * Tag
 */

public interface TagContract {
    interface View2 extends com.quaderel.news.mvp.base.core.MvpView {

    }

    interface  Presenter extends com.quaderel.news.mvp.base.core.Presenter<View2> {

    }
}
