/*
 * Contract for attaching a view to a presenter and detaching it.
 */
package com.quaderel.news.mvp.base.core;

import android.support.annotation.UiThread;

public interface Presenter<V extends MvpView> {

    @UiThread
    void attachView(V view);

    @UiThread
    void detachView();
}
