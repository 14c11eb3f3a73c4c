package com.quaderel.news.stats.presenter;

import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.stats.contract.PlainContract;

/**
 * Adds nothing to BasePresenter beyond passing the tag through.
 */
public class StubPresenter extends BasePresenter<PlainContract.PlainView> implements PlainContract.PlainPresenter {
    public StubPresenter(String tag) {
        super(tag);
    }
}
