/*
 * Base presenter that keeps at most one view reference, set by attachView and cleared by
 * detachView, plus a request tag string given at construction.
 */
package com.quaderel.news.mvp.base.core;

import android.support.annotation.UiThread;

public class BasePresenter<V extends MvpView> implements Presenter<V> {

    private V mView;

    private String mRequestTag="requestTag";

    public BasePresenter(String data){
        mRequestTag = data;
    }

    public String getRequestTag() {
        return mRequestTag;
    }

    public void setRequestTag(String requestTag) {
        this.mRequestTag = requestTag;
    }

    @UiThread
    @Override
    public void attachView(V view) {
        mView = view;
    }

    @UiThread
    @Override
    public void detachView() {
        if (mView != null) {
            mView = null;
        }
    }

    /**
     * Returns null while no view is attached, so callers check isViewAttached before using it.
     */
    @UiThread
    public V getView() {
        return mView;
    }

    /**
     * Checks if a view is attached to this presenter.
     */
    @UiThread
    public boolean isViewAttached() {
        return mView != null;
    }
}
