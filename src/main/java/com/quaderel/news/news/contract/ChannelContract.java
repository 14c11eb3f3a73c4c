/*
 * Empty channel contract: the presenter is typed to this view, and neither adds methods beyond the
 * MVP base types.
 */
package com.quaderel.news.news.contract;

import com.quaderel.news.mvp.base.core.MvpView;

/**
 * Channel
 */

public interface ChannelContract {
    interface View2 extends MvpView {

    }

    interface  Presenter extends com.quaderel.news.mvp.base.core.Presenter<View2> {

    }
}
