/*
 * Adds nothing to MvpModel; it only forwards the tag to its constructor.
 */
package com.quaderel.news.match.presenter;

import com.quaderel.news.mvp.base.core.MvpModel;

public class MatchModel2 extends MvpModel {
    public MatchModel2(String tag) {
        super(tag);
    }
}
