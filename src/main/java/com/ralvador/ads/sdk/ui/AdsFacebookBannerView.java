/*
 * Hosts an ad layout and keeps its model, request and last touch point for reporting. Outside code
 * calls setupView to bind a model and reportClick when a click should be counted. A show is
 * reported through onItemAttachOverOneMinute once a model is bound.
 */
package com.ralvador.ads.sdk.ui;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralvador.ads.sdk.AdsManager;
import com.ralvador.ads.sdk.base.AdsConstraintLayout;
import com.ralvador.ads.sdk.base.AdsItemDetachListener;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class AdsFacebookBannerView extends AdsConstraintLayout implements View.OnClickListener, AdsItemDetachListener {
    AdsModel mAdsModel;
    AdsRequestModel mRequestModel;

    Point mPoint = new Point();

    public AdsFacebookBannerView(Context context) {
        super(context);
    }

    public AdsFacebookBannerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupView(AdsModel mAdsModel, AdsRequestModel mRequestModel) {
        this.mAdsModel = mAdsModel;
        this.mRequestModel = mRequestModel;
        // Binding also arms the base layout's countdown and registers this view as its
        // AdsItemDetachListener.
        setUpCountDown();
        addAdsItemDttachListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Sends the most recent touch point, so it is meant to run after the touch that caused the
     * click. It then blocks the ad.
     */
    public void reportClick() {
        AdsManager.reportClick(mAdsModel, mPoint);
        AdsManager.blockAd(mAdsModel);
    }

    @Override
    public void onItemAttachOverOneMinute() {
        if(mAdsModel != null) {
            AdsManager.reportShow(mAdsModel);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Recorded before child views see the event, so touches on any child count. The
        // coordinates are relative to this layout.
        mPoint.x = (int) ev.getX();
        mPoint.y = (int) ev.getY();
        return super.dispatchTouchEvent(ev);
    }
}
