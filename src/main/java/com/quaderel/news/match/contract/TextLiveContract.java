/*
 * Describes the text live contract: loadTextLive takes a long match id, and the view receives
 * either a list of TextLiveGoalModel entries or a Volley error.
 */
package com.quaderel.news.match.contract;

import com.quaderel.news.match.model.TextLiveGoalModel;
import com.quaderel.news.mvp.base.core.MvpView;
import com.quaderel.news.mvp.base.core.Presenter;
import com.android.volley.VolleyError;

import java.util.List;

public interface TextLiveContract {
    interface TextLiveView extends MvpView {
        /**
         * @param list     接口返回的列表数据对象
         */
        void onHttpResponse(List<TextLiveGoalModel> list);
        void onHttpError(VolleyError error);
    }

    interface TextLivePresenter extends Presenter<TextLiveView> {
        /**
         * 获取文字直播数据
         */
        void loadTextLive(long matchId);
    }
    /**
     * Adds no methods beyond TextLivePresenter.
     */
    interface TextLivePresenterI extends TextLivePresenter {
    }
}
