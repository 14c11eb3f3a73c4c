/*
 * A MvpModel subclass that only passes its tag to the parent constructor.
 */
package com.quaderel.news.match.presenter;

import com.quaderel.news.mvp.base.core.MvpModel;

public class MatchHttpHelper extends MvpModel {

    public MatchHttpHelper(String tag) {
        super(tag);
    }
}
