/*
 * Hosts an ad layout and reports a click on its own when a single tap lands anywhere inside it,
 * child views included. dispatchTouchEvent records each touch point and feeds a GestureDetector
 * before the normal dispatch, so children still receive every event. A single tap calls
 * reportClick, which sends the last point and blocks the ad. setupView binds the model and
 * registers this view so onItemAttachOverOneMinute can report a show.
 */
package com.ralvador.ads.sdk.ui;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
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
public class AdsFacebookView extends AdsConstraintLayout implements GestureDetector.OnGestureListener, View.OnClickListener, AdsItemDetachListener {
    AdsModel mAdsModel;
    AdsRequestModel mRequestModel;
    Point mPoint = new Point();
    GestureDetector clickDetector;

    public AdsFacebookView(Context context) {
        super(context);
        init();
    }

    public AdsFacebookView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdsFacebookView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Built in every constructor, so dispatchTouchEvent can always use it.
        clickDetector = new GestureDetector(getContext(), this);
    }

    public void setupView(AdsModel mAdsModel, AdsRequestModel mRequestModel) {
        this.mAdsModel = mAdsModel;
        this.mRequestModel = mRequestModel;
        setUpCountDown();
        addAdsItemDttachListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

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
        mPoint.x = (int) ev.getX();
        mPoint.y = (int) ev.getY();
        // The detector only observes here. Its return value is ignored, and the event still goes
        // to super for normal dispatch to children.
        clickDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning false has no effect on dispatch, because dispatchTouchEvent ignores the
        // detector's result.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A single tap reports the click with the point stored from this same up event. Returning
        // false changes nothing, since the result is ignored.
        reportClick();
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
