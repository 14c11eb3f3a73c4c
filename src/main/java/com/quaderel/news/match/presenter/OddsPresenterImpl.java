/*
 * Loads betting odds for a match in one of three market types and passes the list to the view
 * together with the type that was requested, so the view can tell the replies apart. Cached and
 * not-modified results are ignored; only network responses and errors reach the view.
 */
package com.quaderel.news.match.presenter;

import com.quaderel.news.net.Callbacks;
import com.quaderel.news.config.ApiHosts;
import com.quaderel.news.match.contract.OddsContract;
import com.quaderel.news.model.match_odds.OddsDataModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.mvp.base.core.MvpModel;
import com.quaderel.news.util.ListTypeReferences;
import com.android.volley.VolleyError;

import java.util.List;

public class OddsPresenterImpl extends BasePresenter<OddsContract.OddsView> implements OddsContract.OddsPresenter {

    private MvpModel requester = null;



    public OddsPresenterImpl(String pageTag) {
        super(pageTag);
        requester = new MvpModel(pageTag);
    }

    @Override
    public void loadOdds(final String reportId, final int type) {
        String url = ApiHosts.sportDataHost + "/soccer/biz/match/odds/index/" + reportId + "?app=af";
        // Type 0 maps to euro, type 1 to asia, and any other value to over_under.
        if(type ==0){
            url  = url +"&type=euro";
        }else if(type == 1){
            url = url + "&type=asia";
        }else{
            url  = url+ "&type=over_under";
        }

        // The reply is a JSON array parsed with the list type from oddsListType.
        requester.httpGetWithArray(url, ListTypeReferences.oddsListType(), new Callbacks.ResponseCallback<List<OddsDataModel>>() {
            @Override
            public void onCache(List<OddsDataModel> cacheData) {
                handleCache(cacheData);
            }

            @Override
            public void onResponse(List<OddsDataModel> response) {
                handleResponse(response);
            }

            @Override
            public void onNotModify() {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if(!isViewAttached()) return;
                getView().onError(type, error);
            }

            public void handleResponse(List<OddsDataModel> response){
                if(!isViewAttached()) return;
                if (response != null && response.size() > 0) {
                    // Only non-empty lists get the leading null, so index 0 of a non-empty list is
                    // always null and the real rows shift by one. A null or empty reply reaches
                    // the view unchanged.
                    response.add(0, null);// null placeholder as the first item
                }
                getView().onResponse(type, response);
            }

            // Cached odds are dropped.
            public void handleCache(List<OddsDataModel> response){

            }
        });
    }



}
