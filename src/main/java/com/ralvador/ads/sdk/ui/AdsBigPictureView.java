/*
 * Big-picture ad item inflated from a layout that holds the picture, three text views and a root
 * view under the ids it looks up. setupView fills them from an AdsModel and keeps the model and
 * request for later. A click on the root opens the ad's web link, sends a feedback, reports the
 * click and blocks the ad. dispatchTouchEvent records each touch point so the click report has the
 * latest position, and the one-minute callback reports the show.
 */
package com.ralvador.ads.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quaderel.news.imageloader.util.ImageLoaderHelper;
import com.quaderel.news.view.UnifyImageView;
import com.ralvador.ads.sdk.AdsManager;
import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.base.AdsItemDetachListener;
import com.ralvador.ads.sdk.base.AdsRelativeLayout;
import com.ralvador.ads.sdk.model.AdsFeedbackModel;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

/**
 * 大图广告样式
 */
@NBSInstrumented
public class AdsBigPictureView extends AdsRelativeLayout implements View.OnClickListener,AdsItemDetachListener {

    TextView mContentTv;
    UnifyImageView mBigPicture;
    TextView mActionTv;
    TextView mBodyTv;
    AdsModel mAdsModel;
    /**
     * Kept for the feedback that dealScheme sends after opening the link.
     */
    AdsRequestModel mRequestModel;
    /**
     * Updated by dispatchTouchEvent for each touch that reaches this view, in coordinates relative
     * to this view.
     */
    Point mPoint = new Point();  // 广告点击xy

    public AdsBigPictureView(Context context) {
        super(context);
    }

    public AdsBigPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mBigPicture = (UnifyImageView) findViewById(R.id.ad_big_pic);
        mContentTv = (TextView) findViewById(R.id.ad_context_tv);
        mActionTv = (TextView) findViewById(R.id.ad_action_tv);
        mBodyTv = (TextView) findViewById(R.id.ad_body_tv);
        setListener();
    }

    private void setListener() {
        // The listener sits on the child with id root, not on this view, so onClick filters on
        // that id.
        findViewById(R.id.root).setOnClickListener(this);
    }

    public void setupView(final AdsModel adsModel, AdsRequestModel requestModel) {
        // Model and request are stored before the null check, so a null model also replaces the
        // previous one.
        this.mAdsModel = adsModel;
        this.mRequestModel = requestModel;
        if (mAdsModel == null || mAdsModel.ad_source == null) {
            clearView();
            return;
        }
        mAdsModel.setCt(AdsManager.buildCtParam(requestModel));
        mAdsModel.setPageid(AdsManager.buildPgid(requestModel));
        final AdsModel.AdSourceModel adSource = mAdsModel.ad_source;
        // Timer and detach listener are set up only for a model that has an ad source.
        setUpCountDown();
        addAdsItemDttachListener(this);
        List<AdsModel.AdSourceModel.ImageModel> imgList = adSource.image;
        if (imgList == null || imgList.isEmpty()) {
            mBigPicture.setImageURI("");
            AdsManager.reportFeedback(new AdsFeedbackModel(AdsManager.buildPgid(requestModel), AdsManager.buildCtParam(requestModel), mAdsModel.request_id, mAdsModel.position,
                    100005));
        } else {
            final AdsModel.AdSourceModel.ImageModel image = imgList.get(0);
            // A null first image or an empty pic clears the picture, sets the fallback ratio and
            // reports 100005. An empty list skips the ratio and keeps whatever was set before.
            if (image == null || TextUtils.isEmpty(image.pic)) {
                mBigPicture.setImageURI("");
                mBigPicture.setAspectRatio(1.7777778f);
                AdsManager.reportFeedback(new AdsFeedbackModel(AdsManager.buildPgid(requestModel), AdsManager.buildCtParam(requestModel), mAdsModel.request_id, mAdsModel.position,
                        100005));
            } else {
                // A failure reports 100005 with the adsModel and requestModel of this call.
                ImageLoaderHelper.getInstance().loadImage(getContext(), image.pic, mBigPicture, false, new ImageLoaderHelper.LoadCallback() {
                    @Override
                    public void onFail() {
                        AdsManager.reportFeedback(new AdsFeedbackModel(AdsManager.buildPgid(requestModel), AdsManager.buildCtParam(requestModel), adsModel.request_id, adsModel.position,
                                100005));
                    }

                });
                // This fallback ratio is used when width or height is 0. Otherwise the ratio is
                // width over height, e.g. 1200 x 600 gives 2.0.
                float aspectRatio = 1.7777778f;
                if (image.w != 0 && image.h != 0) {
                    aspectRatio = image.w * 1.0f / image.h;
                }

                mBigPicture.setAspectRatio(aspectRatio);
            }
        }
        // title goes to mBodyTv and summary goes to mContentTv.
        mBodyTv.setText(adSource.title);
        mContentTv.setText(adSource.summary);
        mActionTv.setText(adSource.adaction);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        // Only a click on the root view opens the link, reports the click and blocks the ad.
        if (id == R.id.root) {
            dealScheme();
            AdsManager.reportClick(mAdsModel, mPoint);
            AdsManager.blockAd(mAdsModel);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onItemAttachOverOneMinute() {
        // Reports whenever a model is set. setupView only starts the timer when ad_source is
        // non-null as well.
        if (mAdsModel != null) {
            AdsManager.reportShow(mAdsModel);
        }
    }

    private void dealScheme() {
        // Opens only android_link, and no deeplink is tried. Feedback 100011 is sent only after an
        // intent was started.
        if (mAdsModel == null || mAdsModel.ad_source == null || TextUtils.isEmpty(mAdsModel.ad_source.android_link)) {
            return;
        }
        Intent intent = AdsManager.getClickIntent(getContext(), mAdsModel);
        if (intent != null) {
            getContext().startActivity(intent);
            AdsManager.reportFeedback(new AdsFeedbackModel(AdsManager.buildPgid(mRequestModel), AdsManager.buildCtParam(mRequestModel), mAdsModel.request_id, mAdsModel.position, 100011));
        }
    }

    /**
     * 比如 需要单独复位 文字背景 那么直接在该方法内清空 文字背景即可
     */
    public void clearView() {
        mBigPicture.setImageURI("");
        mContentTv.setText("");
        mActionTv.setText("");
        mBodyTv.setText("");
    }

    /**
     * 可以获取 实时的 xy 点
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Records the point before passing the event on, so it is already set when onClick runs.
        mPoint.x = (int) ev.getX();
        mPoint.y = (int) ev.getY();
        return super.dispatchTouchEvent(ev);
    }
}
