/*
 * Fetches one player's detail record and hands its transfer, trophy, injury, base and career
 * sections to the view. A null body shows the no-data view and a network failure shows the error
 * state. Each path that touches the view first checks that it is still attached. Cached and
 * not-modified results change nothing.
 */
package com.quaderel.news.stats.presenter;

import com.quaderel.news.config.ApiHosts;
import com.quaderel.news.net.Callbacks.ResponseCallback;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.mvp.base.core.MvpModel;
import com.quaderel.news.stats.contract.PlayerDetailContract;
import com.quaderel.news.stats.entity.PlayerDetailModel;
import com.android.volley.VolleyError;

public class PlayerDetailPresenter extends BasePresenter<PlayerDetailContract.PlayerDetailView>
        implements PlayerDetailContract.PlayerDetailPresenter {
    private MvpModel requester;

    public PlayerDetailPresenter(String tag) {
        super(tag);
        requester = new MvpModel(tag);
    }

    @Override
    public void loadPlayerCareer(String playerId) {
        String url = ApiHosts.SPORT_DATA_HOST + "/soccer/biz/af/v1/person/detail/" + playerId;
        requester.httpGet(url, PlayerDetailModel.class, new ResponseCallback<PlayerDetailModel>() {
            @Override
            public void onResponse(PlayerDetailModel data) {
                handleDetail(data);
            }

            @Override
            public void onNotModify() {

            }

            public void handleDetail(PlayerDetailModel data) {
                if (!isViewAttached()) {
                    return;
                }
                if (data == null) {
                    getView().showNodataView();
                } else {
                    // Clearing the empty state first keeps an earlier no-data result from covering
                    // the filled sections.
                    getView().hideEmpty();
                    getView().setTransfer(data.transfer_info);
                    getView().setTrophy(data.trophy_info);
                    getView().setInjuryData(data.injury_info);
                    getView().setupBaseInfo(data.base_info);
                    getView().setCareer(data.player_career_info);
                }
            }

            // Empty, so only a network response reaches the view.
            public void handleCache(PlayerDetailModel cache) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isViewAttached()) {
                    return;
                }
                // The error state always gets an empty string.
                getView().showError("");
            }

            @Override
            public void onCache(PlayerDetailModel cache) {
                handleCache(cache);
            }

        });
    }
}
