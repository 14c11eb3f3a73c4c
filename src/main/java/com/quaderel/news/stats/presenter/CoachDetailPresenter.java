/*
 * Fetches a coach's detail record by id and passes it to the attached view. A null result shows
 * the no-data view. Otherwise the empty state is hidden and the transfer, trophy and base info
 * sections are filled from that same record. A network error shows an error with an empty message,
 * and the cache and not-modified callbacks do nothing.
 */
package com.quaderel.news.stats.presenter;

import com.quaderel.news.config.ApiHosts;
import com.quaderel.news.net.Callbacks;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.mvp.base.core.MvpModel;
import com.quaderel.news.stats.contract.CoachContract;
import com.quaderel.news.stats.entity.CoachDetailInfoModel;
import com.android.volley.VolleyError;

public class CoachDetailPresenter extends BasePresenter<CoachContract.CoachView> implements CoachContract.CoachPresenter {


    private MvpModel dataSource;

    public CoachDetailPresenter(String mTag) {
        super(mTag);

        // The model gets the same tag as the base presenter.
        dataSource = new MvpModel(mTag);
    }

    @Override
    public void loadCoachInfo(String coachId) {
        dataSource.httpGet(ApiHosts.apiHost + "/data/detail/person/" + coachId + "?new_ability_url=1", CoachDetailInfoModel.class, new Callbacks.ResponseCallback<CoachDetailInfoModel>() {
            @Override
            public void onCache(CoachDetailInfoModel coachDetailInfoModel) {
            }

            @Override
            public void onResponse(CoachDetailInfoModel coachDetailInfoModel) {
                // The reply can arrive after the view has gone, so each callback checks attachment
                // before using it.
                if (!isViewAttached()) {
                    return;
                }
                if(coachDetailInfoModel == null){
                    getView().showNodataView();
                }else{
                    getView().hideEmpty();
                    getView().setTransfer(coachDetailInfoModel);
                    getView().setTrophy(coachDetailInfoModel);
                    getView().setupBaseInfo(coachDetailInfoModel.base_info, coachDetailInfoModel.team_info);
                }
            }

            @Override
            public void onNotModify() {
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showError("");
            }
        });
    }
}
