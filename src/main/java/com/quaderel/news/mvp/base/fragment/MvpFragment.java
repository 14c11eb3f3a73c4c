package com.quaderel.news.mvp.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaderel.news.mvp.base.core.MvpView;
import com.quaderel.news.mvp.base.core.Presenter;
import com.quaderel.news.net.RequestManager;

/**
 * A fragment driven by a presenter: the presenter is created in onCreate and, when it is a
 * Presenter and this fragment an MvpView, gets this fragment as its view. The layout is inflated from getLayoutId, then
 * initView and setListener run on it. The fragment's requests carry getRequestTag and are
 * cancelled when it is destroyed.
 */
public abstract class MvpFragment<V, P> extends Fragment {
    private P mvpPresenter;
    private boolean shown;
    private final String requestTag = getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(this));

    protected abstract int getLayoutId();

    public abstract P createMvpPresenter();

    protected abstract void setListener();

    protected abstract void initView(View view);

    public P getMvpPresenter() {
        return mvpPresenter;
    }

    public String getRequestTag() {
        return requestTag;
    }

    /** This fragment as its presenter's view. */
    @SuppressWarnings("unchecked")
    public V getMvpView() {
        return (V) this;
    }

    /** Cancels the requests sent under this fragment's request tag. */
    public void cancelRequests() {
        RequestManager.getInstance().cancelRequests(requestTag);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mvpPresenter = createMvpPresenter();
        if (mvpPresenter instanceof Presenter && this instanceof MvpView) {
            ((Presenter) mvpPresenter).attachView((MvpView) this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        setListener();
    }

    /**
     * Calls {@link #onFirstShow()} the first time the fragment resumes while the user can see it
     * (not hidden, and not an off-screen page of a pager).
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!shown && !isHidden() && getUserVisibleHint()) {
            shown = true;
            onFirstShow();
        }
    }

    /** Runs once, when the fragment is first shown to the user. */
    public void onFirstShow() {
    }

    @Override
    public void onDestroy() {
        RequestManager.getInstance().cancelPendingRequests(requestTag);
        if (mvpPresenter instanceof Presenter) {
            ((Presenter) mvpPresenter).detachView();
        }
        super.onDestroy();
    }
}
