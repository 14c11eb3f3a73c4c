/*
 * Ties the simple view contract to the base presenter with only a tag and adds no behaviour.
 */
package com.quaderel.news.stats.presenter;

import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.stats.contract.SimpleContract;

public class PlaceholderPresenter extends BasePresenter<SimpleContract.SimpleView> implements SimpleContract.SimplePresenter {
    public PlaceholderPresenter(String tag) {
        super(tag);
    }
}
