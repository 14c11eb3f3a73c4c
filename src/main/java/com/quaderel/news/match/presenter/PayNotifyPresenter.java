/*
 * Reports a completed Google Play one-time purchase to a server and turns the outcome into a
 * PaymentResultEvent on the default EventBus. purchaseProduct builds signed form parameters plus
 * the purchase data and signature. It sends them as a FastJsonRequest through the shared
 * RequestManager. Server error message, missing data, network error and success each post an event
 * carrying the developer payload, so listeners can match it to the purchase.
 */
package com.quaderel.news.match.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.quaderel.googlepay.util.Purchase;
import com.quaderel.news.BaseApplication;
import com.quaderel.news.R;
import com.quaderel.news.config.AppGlobals;
import com.quaderel.news.entity.ErrorEntity;
import com.quaderel.news.match.contract.PurchaseContract.PurchasePresenter;
import com.quaderel.news.match.contract.PurchaseContract.PurchaseView;
import com.quaderel.news.match.event.PaymentResultEvent;
import com.quaderel.news.model.OrderModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.net.RequestManager;
import com.quaderel.news.security.SignUtils;
import com.quaderel.news.util.AppPreferences;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.util.DateFormatUtils;
import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class PayNotifyPresenter extends BasePresenter<PurchaseView> implements PurchasePresenter {

    public PayNotifyPresenter(String tag) {
        super(tag);
    }

    @Override
    public void purchaseProduct(final Activity activity, String url, String productId, final Purchase purchase, final String developerPayload) {
        // The timestamp is in whole seconds, so 1234567 ms becomes "1234".
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        // Joins app id, product id, timestamp and the signing key in that order; only the
        // signature of this string is put in the parameters, never the string itself.
        final String sign = AppGlobals.APP_ID + productId + time + AppGlobals.APP_SIGN_KEY;

        Map<String, String> params = new HashMap<>();
        params.put("app_id", AppGlobals.APP_ID);
        params.put("trans_id", productId);
        params.put("timestamp", time);
        params.put("time_zone", DateFormatUtils.getTimeZoneOffsetString());
        params.put("timestamp", time);
        // getBytes() without a charset uses the platform default encoding.
        params.put("sign", SignUtils.sign(sign.getBytes()));

        //谷歌一次性付费参数
        params.put("ad_inapp_data", purchase.getPurchaseData());
        params.put("ad_inapp_sign", purchase.getSignature());
        // The user id is read from preferences through the application instance, not the activity.
        params.put("user_id", AppPreferences.getLastUserId(BaseApplication.getInstance()));

        Map<String, String> header = AppUtils.getRequestHeaders(null);

        com.android.volley.Response.Listener<OrderModel> successListener = new com.android.volley.Response.Listener<OrderModel>() {
            @Override
            public void onResponse(OrderModel response) {
                // A server error counts only when errno is non-zero and errmsg is non-empty. A
                // non-zero errno with an empty message falls through to the data check below.
                if (response != null && response.errno != 0 && !TextUtils.isEmpty(response.errmsg)) {
                    EventBus.getDefault().post(new PaymentResultEvent(developerPayload, "[requestPayNotify onResponse errorMessage]" + response.errmsg));
                    return;
                }

                // A null response or null data shows a toast built from the activity's resources,
                // then posts a failure event.
                if (response == null || response.data == null) {
                    AppUtils.showToast(activity.getResources().getString(R.string.request_fail));
                    EventBus.getDefault().post(new PaymentResultEvent(developerPayload, "[requestPayNotify onResponse null data]"));
                    return;
                }

                // Only the success event carries the purchase and product id as well as the
                // payload.
                EventBus.getDefault().post(new PaymentResultEvent(purchase, productId, developerPayload));
            }
        };

        // The first argument 1 is Volley's Request.Method.POST value.
        com.android.volley2.toolbox.FastJsonRequest<OrderModel> request = new com.android.volley2.toolbox.FastJsonRequest<>(1, url, OrderModel.class, header, params, successListener, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorEntity errorEntity = AppUtils.parseError(error);
                String err;
                // Falls back to the request_fail string when the error cannot be parsed or has no
                // message.
                if (errorEntity == null || TextUtils.isEmpty(errorEntity.getMessage())) {
                    err = activity.getResources().getString(R.string.request_fail);
                } else {
                    err = errorEntity.getMessage();
                }

                EventBus.getDefault().post(new PaymentResultEvent(developerPayload, "[requestPayNotify onErrorResponse]" + err));
            }
        });

        // Nothing is sent until the request is added to the shared queue here.
        RequestManager.getInstance().addRequest(request);
    }
}
