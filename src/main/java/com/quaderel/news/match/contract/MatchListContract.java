package com.quaderel.news.match.contract;

import android.app.Activity;

import com.quaderel.news.entity.MatchListEntity;
import com.quaderel.news.mvp.base.core.MvpView;
import com.quaderel.news.mvp.base.core.Presenter;

/**
 * Pairs the match list screen with its presenter; isPush marks whether a load comes from a push
 * message, on both the request and the cache and 304 callbacks.
 */
public interface MatchListContract {
    interface MatchListView extends MvpView {
        /**
         * 功能描述：缓存数据回调
         *
         * @param listEntity 缓存数据模型
         * @param isPush     数据来源：Push、 普通
         */
        void onResponseCache(MatchListEntity listEntity, boolean isPush);

        /**
         * 功能描述：304的响应
         *
         * @param listEntity 接口返回的数据体
         * @param isPush     数据来源：Push、 普通
         */
        void onResponseNotModify(MatchListEntity listEntity, boolean isPush);

        /**
         * 功能描述：返回数据请求成功
         *
         * @param listEntity 接口返回的列表数据对象
         */
        void responseResult(MatchListEntity listEntity);
    }

    /**
     * requestMatchList takes the same isPush flag that the view's cache and not-modified callbacks
     * carry.
     */
    interface MatchListPresenter extends Presenter<MatchListView> {
        /**
         * 获取赛事信息列表
         *
         * @param mActivity 用户上下文
         * @param matchId   赛事ID
         * @param isPush    本次数据是否来自于push消息内容
         */
        void requestMatchList(Activity mActivity, String matchId, boolean isPush);
    }
}
