/*
 * Declares the odds MVP pair: loadOdds takes a match id and a request code, and the view receives
 * an odds list or a Volley error.
 */
package com.quaderel.news.match.contract;

import com.quaderel.news.model.match_odds.OddsDataModel;
import com.quaderel.news.mvp.base.core.MvpView;
import com.quaderel.news.mvp.base.core.Presenter;
import com.android.volley.VolleyError;

import java.util.List;

public interface OddsContract {
    interface OddsView extends MvpView{
        /**
         * @param requestCode 请求码
         * @param list 接口返回的列表数据对象
         */
        void onResponse(int requestCode, List<OddsDataModel> list);

        /**
         * Both callbacks carry the requestCode, so a view can match each result to the loadOdds
         * call that started it.
         */
        void onError(int requestCode, VolleyError error);
    }

    interface OddsPresenter extends Presenter<OddsView> {
        /**
         * 获取赔率数据
         *
         * @param matchId 赛事ID
         * @param requestCode 请求码
         */
        void loadOdds(String matchId, int requestCode);
    }
}
