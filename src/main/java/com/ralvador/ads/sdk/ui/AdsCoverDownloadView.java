/*
 * Binds one ad model into a layout with an image, title, app name, in-label and label, and turns
 * taps on it into ad clicks. Subclasses supply the child views through the abstract getters, which
 * onFinishInflate reads once, so setupView and onClick use them without null checks. setupView
 * stores the model, stamps it with ct and page id from the request, loads the first image and
 * fills the texts. onClick reads the same model to open a deeplink or web intent, then reports the
 * click with the touch point that onTouch keeps in mPoint and blocks the ad. A show is reported
 * through onItemAttachOverOneMinute.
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
import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.base.AdsItemDetachListener;
import com.ralvador.ads.sdk.base.AdsRelativeLayout;
import com.ralvador.ads.sdk.model.AdsFeedbackModel;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public abstract class AdsCoverDownloadView extends AdsRelativeLayout implements View.OnClickListener, View.OnTouchListener, AdsItemDetachListener {

    public AdsCoverDownloadView(Context context) {
        this(context, null);
    }

    public AdsCoverDownloadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdsCoverDownloadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private UnifyImageView mSimpleDraweeView;
    private TextView mTitleTextView;
    private TextView mAppNameTextView;
    private TextView mLabelTextView;
    private TextView mInLabelTextView;
    private AdsModel mAdsModel;
    /**
     * Holds a listener set by outside code, such as a list adapter. setOnClickListener stores it
     * here so it runs first inside onClick and does not replace this view's own click handling.
     */
    private View.OnClickListener mListItemOnClickListener;

    /**
     * Reused holder for the latest touch coordinates in this view's own coordinate space. onTouch
     * writes it, and the click report sends it.
     */
    private Point mPoint = new Point();

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mSimpleDraweeView = getSimpleDraweeView();
        mTitleTextView = getTitleTextView();
        mAppNameTextView = getAppNameTextView();
        mLabelTextView = getLabelTextView();
        mInLabelTextView = getInLabelTextView();
        // Passing this reaches the framework through the override below. Any other listener set
        // later is only stored, so this view stays the real click handler.
        setOnClickListener(this);
        // onTouch returns false, so touch handling still goes on as usual, including the click.
        setOnTouchListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (mListItemOnClickListener != null) {
            mListItemOnClickListener.onClick(v);
        }
        // With no model or no ad_source nothing is opened, but the click is still reported and the
        // ad blocked below with whatever mAdsModel holds.
        if (mAdsModel != null && mAdsModel.ad_source != null) {
            if(!TextUtils.isEmpty(mAdsModel.ad_source.android_deeplink)) {
                // openExternalLink gets the deeplink, the app name and a confirm listener. When it
                // returns false, the web link is used instead.
                if(!AdsManager.openExternalLink(getContext(), mAdsModel.ad_source.android_deeplink, mAdsModel.ad_source.app_name, new NewConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(View v) {
                        AdsManager.recordId(mAdsModel.ad_source.app_name);
                        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(mAdsModel.ad_source.android_deeplink));
                        // The view's context need not be an Activity, and starting an activity
                        // from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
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
        AdsManager.reportClick(mAdsModel, mPoint);
        AdsManager.blockAd(mAdsModel);
        // Marks the title and in-label selected at once, matching the state setupView derives from
        // isAdBlocked after blockAd.
        mTitleTextView.setSelected(true);
        mInLabelTextView.setSelected(true);
        NBSActionInstrumentation.onClickEventExit();
    }

    private void jumpWebActivity() {
        // Precondition: mAdsModel and its ad_source are non-null, which both callers in onClick
        // guarantee. Nothing starts when android_link is empty or getClickIntent returns null.
        if (!TextUtils.isEmpty(mAdsModel.ad_source.android_link)) {
            Intent intent = AdsManager.getClickIntent(getContext(), mAdsModel);
            if(intent != null) {
                getContext().startActivity(intent);
            }
        }
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Only this instance goes to the framework. Any other listener, null included, replaces
        // mListItemOnClickListener.
        if(l == this) {
            super.setOnClickListener(l);
        } else {
            this.mListItemOnClickListener = l;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event != null) {
            // The cast truncates toward zero, so an x of 12.7 is stored as 12.
            mPoint.x = (int) event.getX();
            mPoint.y = (int) event.getY();
        }
        // Returning false leaves the event unconsumed.
        return false;
    }

    public void setupView(AdsModel mAdsModel, AdsRequestModel mRequestModel, boolean immersive) {
        setupView(mAdsModel, mRequestModel);
        if(immersive) {
            // Keeps the left and right padding but zeroes top and bottom. It is applied after
            // binding so the binding cannot undo it.
            setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
        }
    }

    public void setupView(final AdsModel mAdsModel, final AdsRequestModel requestModel) {
        // Runs on every binding, even when the model is null and the view is then cleared.
        setUpCountDown();
        addAdsItemDttachListener(this);
        this.mAdsModel = mAdsModel;
        if(this.mAdsModel != null && this.mAdsModel.ad_source != null) {
            // Written into the model before anything else, so every later report built from the
            // model carries ct and page id.
            this.mAdsModel.setCt(AdsManager.buildCtParam(requestModel));
            this.mAdsModel.setPageid(AdsManager.buildPgid(requestModel));
            AdsModel.AdSourceModel adSourceModel = this.mAdsModel.ad_source;
            if(adSourceModel.image != null && !adSourceModel.image.isEmpty()) {
                // Only the first image is used. A null entry or an empty pic falls to the else
                // branch, which clears the image and reports feedback.
                AdsModel.AdSourceModel.ImageModel image = adSourceModel.image.get(0);
                if(image != null && !TextUtils.isEmpty(image.pic)) {
                    ImageLoaderHelper.getInstance().loadImage(getContext(), image.pic, mSimpleDraweeView, true, new ImageLoaderHelper.FailListener() {
                        @Override
                        public void onFail() {
                            // Uses the model bound when the load started, so a later rebinding
                            // does not change the report.
                            AdsManager.reportFeedback(new AdsFeedbackModel(AdsManager.buildPgid(requestModel), AdsManager.buildCtParam(requestModel), mAdsModel.request_id, mAdsModel.position, 100005));
                        }
                    }, null);
                    // Fallback ratio used when width or height is zero. Otherwise the ratio is
                    // width over height, e.g. w 640 and h 120 give about 5.333.
                    float aspect = 5.318182F;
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
            if(TextUtils.isEmpty(adSourceModel.title)) {
                mTitleTextView.setText("");
            } else {
                mTitleTextView.setText(adSourceModel.title);
            }
            // The selected state follows whether the ad is already blocked, so a rebound view
            // keeps its clicked look.
            mTitleTextView.setSelected(AdsManager.isAdBlocked(mAdsModel));
            mInLabelTextView.setSelected(AdsManager.isAdBlocked(mAdsModel));
            // The in-label is hidden first and shown only when one exists. It takes precedence
            // over the app name, which is hidden in that case.
            mInLabelTextView.setVisibility(GONE);
            if(!TextUtils.isEmpty(adSourceModel.inlabel)) {
                mAppNameTextView.setVisibility(GONE);
                mInLabelTextView.setVisibility(VISIBLE);
                mInLabelTextView.setText(adSourceModel.inlabel);
            } else if(TextUtils.isEmpty(adSourceModel.app_name)) {
                mAppNameTextView.setText("");
                mAppNameTextView.setVisibility(GONE);
            } else {
                // The app name is formatted into the ads_download_app_name string resource rather
                // than shown raw.
                mAppNameTextView.setText(getContext().getString(R.string.ads_download_app_name, adSourceModel.app_name));
                mAppNameTextView.setVisibility(VISIBLE);
            }
            if(TextUtils.isEmpty(adSourceModel.label)) {
                mLabelTextView.setText("");
                mLabelTextView.setVisibility(GONE);
            } else {
                mLabelTextView.setText(adSourceModel.label);
                mLabelTextView.setVisibility(VISIBLE);
                // label_color is applied through applyTextStyle only when a label is shown.
                AdsDeviceInfoUtils.applyTextStyle(getContext(), mLabelTextView, adSourceModel.label_color, false);
            }
        } else {
            clearView();
        }
    }

    @Override
    public void onItemAttachOverOneMinute() {
        // Gives no show report for a view that was cleared because its model or ad_source was
        // null.
        if(mAdsModel != null && mAdsModel.ad_source != null) {
            AdsManager.reportShow(mAdsModel);
        }
    }

    /**
     * Used when there is no model or ad_source. Resets the image, title, app name, in-label and label.
     */
    public void clearView() {
        mSimpleDraweeView.setImageURI("");
        mTitleTextView.setText("");
        mAppNameTextView.setText("");
        // Visibility is reset too, since setupView may have shown either view for an earlier
        // model.
        mAppNameTextView.setVisibility(GONE);
        mInLabelTextView.setText("");
        mInLabelTextView.setVisibility(GONE);
        mLabelTextView.setText("");
        mLabelTextView.setVisibility(GONE);
    }

    /**
     * Called once from onFinishInflate. Each must return a child that exists by then, because the
     * fields are used without null checks.
     */
    public abstract UnifyImageView getSimpleDraweeView();
    public abstract TextView getTitleTextView();
    public abstract TextView getLabelTextView();
    public abstract TextView getInLabelTextView();
    public abstract TextView getAppNameTextView();
}
