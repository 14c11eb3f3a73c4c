/*
 * Declares the paid-purchase MVP pair: the view adds no methods, and the presenter takes an
 * Activity, a signature, an order id, a Purchase record and the match id to complete a purchase.
 */
package com.quaderel.news.match.contract;

import android.app.Activity;

import com.quaderel.googlepay.util.Purchase;
import com.quaderel.news.mvp.base.core.MvpView;
import com.quaderel.news.mvp.base.core.Presenter;

public interface PurchaseContract {
    interface PurchaseView extends MvpView {

    }

    interface PurchasePresenter extends Presenter<PurchaseView> {
        /**
         * 付费购买
         *
         * @param signature   签名参数
         * @param orderId     订单号
         * @param matchId     赛事ID
         */
        void purchaseProduct(final Activity activity, String signature, String orderId, Purchase info, String matchId);
    }
}
