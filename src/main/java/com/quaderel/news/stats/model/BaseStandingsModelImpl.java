/*
 * Model with no requests of its own; it only hands its request tag to MvpModel.
 */
package com.quaderel.news.stats.model;

import com.quaderel.news.mvp.base.core.MvpModel;

public class BaseStandingsModelImpl extends MvpModel {
    public BaseStandingsModelImpl(String requestTag) {
        super(requestTag);
    }
}
