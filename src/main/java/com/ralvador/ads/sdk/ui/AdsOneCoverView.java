/*
 * Binds one ad model into a single-cover card laid out as a linear layout, with an image, a title
 * and a label, and handles taps on it. Subclasses hand over the child views through the abstract
 * getters, and onFinishInflate caches them, so setupView and clearView depend on inflation having
 * finished. setupView loads the first image, sizes it to that image's width-to-height ratio, fills
 * title and label, and reports image problems. onTouch keeps the last touch position for the click
 * report, and onClick runs an outside listener, opens a deep link or web link, reports the click
 * and blocks the ad. onItemAttachOverOneMinute reports the impression.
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
import com.ralvador.ads.sdk.AdsManager;
import com.ralvador.ads.sdk.AdsDeviceInfoUtils;
import com.ralvador.ads.sdk.base.AdsItemDetachListener;
import com.ralvador.ads.sdk.base.AdsLinearLayout;
import com.ralvador.ads.sdk.model.AdsFeedbackModel;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public abstract class AdsOneCoverView extends AdsLinearLayout implements View.OnClickListener, View.OnTouchListener, AdsItemDetachListener {

    private UnifyImageView mSimpleDraweeView;

    private TextView mTitleTextView;

    private TextView mLabelTextView;

    /**
     * Outside click listener, held here by setOnClickListener and called first in onClick, so it
     * cannot displace the ad handling.
     */
    private OnClickListener mListItemOnClickListener;

    /**
     * Model of the last setupView call; when it is null or lacks ad_source, onClick opens nothing
     * and no show is reported.
     */
    private AdsModel mAdsModel;

    public AdsOneCoverView(Context context) {
        this(context, null);
    }

    public AdsOneCoverView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdsOneCoverView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mSimpleDraweeView = getSimpleDraweeView();
        mTitleTextView = getTitleTextView();
        mLabelTextView = getLabelTextView();
        // this reaches the super branch of the override further down, making this instance the
        // registered click handler.
        setOnClickListener(this);
        setOnTouchListener(this);
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // The outside listener runs before any link is opened.
        if (mListItemOnClickListener != null) {
            mListItemOnClickListener.onClick(view);
        }
        if (mAdsModel == null || mAdsModel.ad_source == null) {
        } else {
            // A non-empty deep link is tried through openExternalLink with a confirm listener;
            // confirming records the app name and opens the link, cancelling does nothing.
            if (!TextUtils.isEmpty(mAdsModel.ad_source.android_deeplink)) {
                boolean hasDeeplink = AdsManager.openExternalLink(getContext(), mAdsModel.ad_source.android_deeplink, mAdsModel.ad_source.app_name, new NewConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(View v) {
                        AdsManager.recordId(mAdsModel.ad_source.app_name);
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(mAdsModel.ad_source.android_deeplink));
                        // The new-task flag lets startActivity work from a non-Activity context.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);
                    }

                    @Override
                    public void onCancel(View v) {
                    }
                });
                // If openExternalLink returns false, the web link is used instead.
                if (!hasDeeplink) {
                    jumpWebActivity();
                }
            } else {
                jumpWebActivity();
            }
        }
        // Uses the point saved by onTouch; marking the title selected right after blockAd keeps it
        // in step with isAdBlocked on the next bind.
        AdsManager.reportClick(mAdsModel, mPoint);
        AdsManager.blockAd(mAdsModel);
        mTitleTextView.setSelected(true);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Only reached with a non-null mAdsModel and ad_source; an empty android_link or a null intent
     * from getClickIntent leaves nothing opened.
     */
    private void jumpWebActivity() {
        if (!TextUtils.isEmpty(mAdsModel.ad_source.android_link)) {
            Intent intent = AdsManager.getClickIntent(getContext(), mAdsModel);
            if (intent != null) {
                getContext().startActivity(intent);
            }
        }
    }

    /**
     * Position of the latest touch event in view-local pixels; for a tap, the up event is the last
     * one written before onClick.
     */
    private Point mPoint = new Point();

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent != null) {
            mPoint.x = (int) motionEvent.getX();
            mPoint.y = (int) motionEvent.getY();
        }
        // Returning false keeps the event unconsumed, so the click still fires.
        return false;
    }

    /**
     * Only this is registered with the framework; any other listener, null included, replaces
     * mListItemOnClickListener instead.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener onClickListener) {
        if (onClickListener == this) {
            super.setOnClickListener(onClickListener);
        } else {
            mListItemOnClickListener = onClickListener;
        }
    }

    /**
     * under set to true zeroes top and bottom padding and keeps left and right; false leaves
     * padding untouched.
     */
    public void setupView(AdsModel adsModel, AdsRequestModel adsRequestModel, boolean under) {
        setupView(adsModel, adsRequestModel);
        if (under) {
            setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
        }
    }

    public void setupView(final AdsModel adsModel, final AdsRequestModel adsRequestModel) {
        setUpCountDown();
        // Registering this as the item listener lets the base layout call
        // onItemAttachOverOneMinute.
        addAdsItemDttachListener(this);
        this.mAdsModel = adsModel;
        if (mAdsModel == null || mAdsModel.ad_source == null) {
            clearView();
        } else {
            // ct and page id are stored on the model so later click and show reports carry them.
            mAdsModel.setCt(AdsManager.buildCtParam(adsRequestModel));
            mAdsModel.setPageid(AdsManager.buildPgid(adsRequestModel));
            AdsModel.AdSourceModel adSourceModel = mAdsModel.ad_source;
            // Only the first image is used; a null or empty list, a null first entry or an empty
            // pic clears the image and reports feedback code 100005 immediately.
            if (adSourceModel.image == null || adSourceModel.image.isEmpty()) {
                mSimpleDraweeView.setImageURI("");
                AdsManager.reportFeedback(new AdsFeedbackModel(AdsManager.buildPgid(adsRequestModel), AdsManager.buildCtParam(adsRequestModel), mAdsModel.request_id, mAdsModel.position, 100005));
            } else {
                AdsModel.AdSourceModel.ImageModel image = adSourceModel.image.get(0);
                if (image != null && !TextUtils.isEmpty(image.pic)) {
                    ImageLoaderHelper.getInstance().load(getContext(), image.pic, mSimpleDraweeView, true, new ImageLoaderHelper.LoadListener() {
                        @Override
                        public void onFail() {
                            // Reads the final parameter adsModel, so a late failure still reports
                            // the model this load belongs to.
                            AdsManager.reportFeedback(new AdsFeedbackModel(AdsManager.buildPgid(adsRequestModel), AdsManager.buildCtParam(adsRequestModel), adsModel.request_id, adsModel.position, 100005));
                        }
                    }, null);
                    // The ratio is width over height of the first image, for example w 702 and h
                    // 200 give 3.51. A width or height of 0 falls back to 3.51, which also avoids
                    // dividing by zero. The ratio is set only when a pic is loaded, so the other
                    // branches keep the view's earlier ratio.
                    float originRatio;
                    if (image.w == 0 || image.h == 0) {
                        // default value
                        originRatio = 3.51f;
                    } else {
                        originRatio = image.w * 1.0f / image.h;
                    }
                    mSimpleDraweeView.setAspectRatio(originRatio);
                } else {
                    mSimpleDraweeView.setImageURI("");
                    AdsManager.reportFeedback(new AdsFeedbackModel(AdsManager.buildPgid(adsRequestModel), AdsManager.buildCtParam(adsRequestModel), mAdsModel.request_id, mAdsModel.position, 100005));
                }
            }
            mTitleTextView.setText(adSourceModel.title);
            // Ads already clicked show their title in the selected state.
            mTitleTextView.setSelected(AdsManager.isAdBlocked(adsModel));
            if (TextUtils.isEmpty(adSourceModel.label)) {
                mLabelTextView.setText("");
                mLabelTextView.setVisibility(GONE);
            } else {
                mLabelTextView.setText(adSourceModel.label);
                mLabelTextView.setVisibility(VISIBLE);
                // The label takes its text style from label_color.
                AdsDeviceInfoUtils.applyTextStyle(getContext(), mLabelTextView, adSourceModel.label_color, false);
            }
        }
    }

    @Override
    public void onItemAttachOverOneMinute() {
        // The impression is reported only for a bound model with an ad source.
        if (mAdsModel != null && mAdsModel.ad_source != null) {
            AdsManager.reportShow(mAdsModel);
        }
    }

    /**
     * Blanks image, title and label and hides the label row; aspect ratio, selected state and
     * padding stay as they were.
     */
    public void clearView() {
        mSimpleDraweeView.setImageURI("");
        mTitleTextView.setText("");
        mLabelTextView.setText("");
        mLabelTextView.setVisibility(GONE);
    }

    /**
     * Called once from onFinishInflate; the results are used later without null checks, so each
     * getter must return a view from the inflated layout.
     */
    public abstract UnifyImageView getSimpleDraweeView();

    public abstract TextView getTitleTextView();

    public abstract TextView getLabelTextView();
}
