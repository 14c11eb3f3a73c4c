/*
 * Empty topic contract: a presenter typed to its view, with only the MVP base methods.
 */
package com.quaderel.news.news.contract;

/**
 * Topic
 */

public interface TopicContract {
    interface View2 extends com.quaderel.news.mvp.base.core.MvpView {

    }

    interface  Presenter extends com.quaderel.news.mvp.base.core.Presenter<View2> {

    }
}
