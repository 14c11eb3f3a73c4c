package com.quaderel.news.contract.splash;

import com.quaderel.news.mvp.base.core.MvpView;

public interface SplashView extends MvpView {
    /**
     * Start-up work is done: the splash goes on to the main screen.
     */
    void setupMainThread();
}
