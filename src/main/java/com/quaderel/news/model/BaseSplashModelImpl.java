package com.quaderel.news.model;

import com.quaderel.news.mvp.base.core.MvpModel;

/**
 * The splash's model: requests made for the splash carry its tag.
 */
public class BaseSplashModelImpl extends MvpModel {
    public BaseSplashModelImpl(String tag) {
        super(tag);
    }
}
