/*
 * Presenter for a match report view that only sets up a tag-scoped MvpModel and stores its tag; it
 * defines no requests of its own.
 */
package com.quaderel.news.match.presenter;

import com.quaderel.news.match.contract.MatchReportContract;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.mvp.base.core.MvpModel;

public class MatchPresenterImpl extends BasePresenter<MatchReportContract.MatchReportView> implements MatchReportContract.MatchReportPresenter {
    private MvpModel requester;
    private String pageTag;

    public MatchPresenterImpl(String tag) {
        super(tag);
        requester = new MvpModel(tag);
        this.pageTag = tag;
    }



}
