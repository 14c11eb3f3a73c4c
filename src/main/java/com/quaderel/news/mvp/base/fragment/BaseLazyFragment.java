package com.quaderel.news.mvp.base.fragment;

/**
 * A presenter fragment that loads its data only once its views are ready (isPrepared, set by the
 * subclass) and it is shown to the user (isVisible): lazyLoad is called on each visibility change
 * and checks both.
 */
public abstract class BaseLazyFragment<V, P> extends MvpFragment<V, P> {
    protected boolean isVisible = true;
    protected boolean isPrepared;

    protected abstract void lazyLoad();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        lazyLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        setUserVisibleHint(!hidden);
    }
}
