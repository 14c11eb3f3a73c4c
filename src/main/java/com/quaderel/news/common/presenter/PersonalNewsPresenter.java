/*
 * The url and PersonalTimeLineEntity as the result type go to MvpModel.httpGet; the parsed page or
 * the Volley error goes back to the view with the caller's loadType, which the presenter passes on
 * without reading it.
 */
package com.quaderel.news.common.presenter;

import com.android.volley.VolleyError;
import com.quaderel.news.common.contract.PersonalNewsContract;
import com.quaderel.news.entity.PersonalTimeLineEntity;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.mvp.base.core.MvpModel;
import com.quaderel.news.net.Callbacks;

/**
 * Loads one page of a user's timeline (GET the given url) and hands it to the view.
 */
public class PersonalNewsPresenter extends BasePresenter<PersonalNewsContract.View> implements PersonalNewsContract.Presenter {
    private final MvpModel mModel;

    public PersonalNewsPresenter(String requestTag) {
        super(requestTag);
        // The model is built with the same tag as the presenter.
        mModel = new MvpModel(requestTag);
    }

    @Override
    public void loadTimeLine(String url, final int loadType) {
        mModel.httpGet(url, PersonalTimeLineEntity.class, new Callbacks.ResponseCallback<PersonalTimeLineEntity>() {
            @Override
            public void onResponse(PersonalTimeLineEntity response) {
                // If the view detached while the request ran, the result is dropped.
                if (isViewAttached()) {
                    getView().requestPersonalTimeLineOk(response, loadType);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isViewAttached()) {
                    getView().requestPersonalTimeLineError(error, loadType);
                }
            }
        });
    }
}
