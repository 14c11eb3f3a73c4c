/*
 * Channel presenter with no behaviour of its own; it only forwards its request tag to
 * BasePresenter.
 */
package com.quaderel.news.news.presenter;

import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.news.contract.ChannelContract;

/**
 * Channel
 */

public class ChannelPresenter extends BasePresenter<ChannelContract.View2> implements ChannelContract.Presenter {
    public ChannelPresenter(String requestTag) {
        super(requestTag);
    }
}
