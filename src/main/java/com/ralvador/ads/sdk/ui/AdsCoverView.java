/*
 * Shows one ad as a cover image with title, in-label and label inside a linear layout, and handles
 * taps on it as ad clicks. The abstract getters hand over the subclass's child views when
 * inflation finishes. setupView then binds an AdsModel, stamps it with ct and page id and loads
 * its first image. onClick uses the bound model to try a deeplink and falls back to a web intent,
 * then reports the click with the coordinates onTouch stored and blocks the ad.
 * onItemAttachOverOneMinute reports a show for a bound model.
 */
package com.ralvador.ads.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quaderel.news.imageloader.util.ImageLoaderHelper;
import com.quaderel.news.view.UnifyImageView;
import com.ralvador.ads.sdk.AdsDeviceInfoUtils;
import com.ralvador.ads.sdk.AdsManager;
import com.ralvador.ads.sdk.base.AdsItemDetachListener;
import com.ralvador.ads.sdk.base.AdsLinearLayout;
import com.ralvador.ads.sdk.model.AdsFeedbackModel;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public abstract class AdsCoverView extends AdsLinearLayout implements View.OnClickListener, View.OnTouchListener, AdsItemDetachListener {

    public AdsCoverView(Context context) {
        this(context, null);
    }

    public AdsCoverView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdsCoverView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private UnifyImageView mSimpleDraweeView;
    private TextView mTitleTextView;
    private TextView mLabelTextView;
    private TextView mInLabelTextView;
    private AdsModel mAdsModel;
    /**
     * Listener from outside code, kept apart from the framework listener by setOnClickListener and
     * called first in onClick.
     */
    private View.OnClickListener mListItemOnClickListener;

    /**
     * Latest touch position relative to this view, written by onTouch and read by the click
     * report.
     */
    private Point mPoint = new Point();

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mSimpleDraweeView = getSimpleDraweeView();
        mTitleTextView = getTitleTextView();
        mLabelTextView = getLabelTextView();
        mInLabelTextView = getInLabelTextView();
        // Goes through the override below, which hands only this instance to the framework.
        setOnClickListener(this);
        setOnTouchListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The outside listener runs before any navigation or reporting.
        if (mListItemOnClickListener != null) {
            mListItemOnClickListener.onClick(v);
        }
        if (mAdsModel != null && mAdsModel.ad_source != null) {
            if(!TextUtils.isEmpty(mAdsModel.ad_source.android_deeplink)) {
                // openExternalLink receives a confirm listener that opens the deeplink. If it
                // returns false, the web path is taken instead.
                if(!AdsManager.openExternalLink(getContext(), mAdsModel.ad_source.android_deeplink, mAdsModel.ad_source.app_name, new NewConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(View v) {
                        AdsManager.recordId(mAdsModel.ad_source.app_name);
                        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(mAdsModel.ad_source.android_deeplink));
                        // Needed because getContext() may not be an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);
                    }

                    @Override
                    public void onCancel(View v) {

                    }
                })) {
                    jumpWebActivity();
                }
            } else {
                jumpWebActivity();
            }
        }
        // Runs even when there is no model or ad_source, passing mAdsModel as it is.
        AdsManager.reportClick(mAdsModel, mPoint);
        AdsManager.blockAd(mAdsModel);
        mTitleTextView.setSelected(true);
        mInLabelTextView.setSelected(true);
        NBSActionInstrumentation.onClickEventExit();
    }

    private void jumpWebActivity() {
        // Relies on onClick having checked mAdsModel and ad_source for null. An empty android_link
        // or a null intent means nothing starts.
        if (!TextUtils.isEmpty(mAdsModel.ad_source.android_link)) {
            Intent intent = AdsManager.getClickIntent(getContext(), mAdsModel);
            if(intent != null) {
                getContext().startActivity(intent);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event != null) {
            // The float coordinates are truncated to int.
            mPoint.x = (int) event.getX();
            mPoint.y = (int) event.getY();
        }
        return false;
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Only this instance reaches the framework. Anything else, null included, becomes the list
        // item listener.
        if(l == this) {
            super.setOnClickListener(l);
        } else {
            this.mListItemOnClickListener = l;
        }
    }

    public void setupView(AdsModel mAdsModel, AdsRequestModel mRequestModel, boolean immersive) {
        setupView(mAdsModel, mRequestModel);
        if(immersive) {
            // Top and bottom padding are zeroed after binding. Left and right are kept.
            setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
        }
    }

    public void setupView(final AdsModel mAdsModel, final AdsRequestModel requestModel) {
        // Called even when the model turns out null and clearView runs.
        setUpCountDown();
        addAdsItemDttachListener(this);
        this.mAdsModel = mAdsModel;
        if(this.mAdsModel != null && this.mAdsModel.ad_source != null) {
            // The model is stamped before image loading and reports, so both see ct and page id.
            this.mAdsModel.setCt(AdsManager.buildCtParam(requestModel));
            this.mAdsModel.setPageid(AdsManager.buildPgid(requestModel));
            AdsModel.AdSourceModel adSourceModel = this.mAdsModel.ad_source;
            if(adSourceModel.image != null && !adSourceModel.image.isEmpty()) {
                // Only the first image is used. A null entry or empty pic clears the image and
                // sends the same feedback as a load failure.
                AdsModel.AdSourceModel.ImageModel image = adSourceModel.image.get(0);
                if(image != null && !TextUtils.isEmpty(image.pic)) {
                    ImageLoaderHelper.getInstance().loadImage(getContext(), image.pic, mSimpleDraweeView, true, new ImageLoaderHelper.FailListener() {
                        @Override
                        public void onFail() {
                            // Uses the model bound when this load started.
                            AdsManager.reportFeedback(new AdsFeedbackModel(AdsManager.buildPgid(requestModel), AdsManager.buildCtParam(requestModel), mAdsModel.request_id, mAdsModel.position, 100005));
                        }
                    }, null);
                    // Fallback ratio when width or height is zero. Otherwise w over h is used,
                    // e.g. 300 by 150 gives 2.0.
                    float aspect = 2.659091F;
                    if(image.w != 0 && image.h != 0) {
                        aspect = (float) image.w / image.h;
                    }
                    mSimpleDraweeView.setAspectRatio(aspect);
                } else {
                    mSimpleDraweeView.setImageURI("");
                    AdsManager.reportFeedback(new AdsFeedbackModel(AdsManager.buildPgid(requestModel), AdsManager.buildCtParam(requestModel), mAdsModel.request_id, mAdsModel.position, 100005));
                }
            } else {
                mSimpleDraweeView.setImageURI("");
                AdsManager.reportFeedback(new AdsFeedbackModel(AdsManager.buildPgid(requestModel), AdsManager.buildCtParam(requestModel), mAdsModel.request_id, mAdsModel.position, 100005));
            }
            // The title is set as given, without the empty check the labels get.
            mTitleTextView.setText(adSourceModel.title);
            mTitleTextView.setSelected(AdsManager.isAdBlocked(mAdsModel));
            mInLabelTextView.setSelected(AdsManager.isAdBlocked(mAdsModel));
            // The in-label stays visible and is only emptied when absent.
            if(!TextUtils.isEmpty(adSourceModel.inlabel)) {
                mInLabelTextView.setText(adSourceModel.inlabel);
            }else {
                mInLabelTextView.setText("");
            }
            // The label is hidden when empty. When shown, it is styled with label_color.
            if(TextUtils.isEmpty(adSourceModel.label)) {
                mLabelTextView.setText("");
                mLabelTextView.setVisibility(GONE);
            } else {
                mLabelTextView.setText(adSourceModel.label);
                mLabelTextView.setVisibility(VISIBLE);
                AdsDeviceInfoUtils.applyTextStyle(getContext(), mLabelTextView, adSourceModel.label_color, false);
            }
        } else {
            clearView();
        }
    }

    @Override
    public void onItemAttachOverOneMinute() {
        // Only bound models with an ad_source produce a show report.
        if(mAdsModel != null && mAdsModel.ad_source != null) {
            AdsManager.reportShow(mAdsModel);
        }
    }

    public void clearView() {
        mSimpleDraweeView.setImageURI("");
        // In-label visibility is not changed here, matching setupView, which never hides it.
        mTitleTextView.setText("");
        mInLabelTextView.setText("");
        mLabelTextView.setText("");
        mLabelTextView.setVisibility(GONE);
    }

    /**
     * Read once in onFinishInflate. Each must return a non-null child by then.
     */
    public abstract UnifyImageView getSimpleDraweeView();
    public abstract TextView getTitleTextView();
    public abstract TextView getLabelTextView();
    public abstract TextView getInLabelTextView();
}
