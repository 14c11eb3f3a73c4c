/*
 * Search presenter binds to the base MVP view and declares no methods of its own.
 */
package com.quaderel.news.news.contract;

/**
 * Search
 */

public interface SearchContract {
    interface Presenter extends com.quaderel.news.mvp.base.core.Presenter<com.quaderel.news.mvp.base.core.MvpView> {

    }
}
