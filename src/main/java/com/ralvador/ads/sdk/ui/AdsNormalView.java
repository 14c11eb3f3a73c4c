/*
 * Binds one ad model into a card laid out as a relative layout, with an image, a title, a
 * description, a label and an inner label, and handles taps on it. Subclasses provide the five
 * child views through the abstract getters, and onFinishInflate caches them, so inflation must
 * finish before setupView or clearView runs. setupView fills the views, sets the line limits of
 * title and description from whether summary and inlabel are present, and reports image problems.
 * onTouch keeps the last touch position, and onClick forwards the tap, opens a deep link or web
 * link, reports the click and blocks the ad. onItemAttachOverOneMinute reports the impression.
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
import com.ralvador.ads.sdk.base.AdsRelativeLayout;
import com.ralvador.ads.sdk.base.AdsItemDetachListener;
import com.ralvador.ads.sdk.model.AdsFeedbackModel;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public abstract class AdsNormalView extends AdsRelativeLayout implements View.OnClickListener, View.OnTouchListener, AdsItemDetachListener {

    private UnifyImageView mSimpleDraweeView;

    private TextView mTitleTextView;

    private TextView mDescTextView;

    private TextView mLabelTextView;

    private TextView mInLabelTextView;

    /**
     * Outside click listener, kept here by setOnClickListener so that this view stays the
     * registered handler; onClick calls it before the ad handling.
     */
    private OnClickListener mListItemOnClickListener;

    /**
     * Model from the last setupView; when it is null or lacks ad_source, no link is opened and no
     * show is reported.
     */
    private AdsModel mAdsModel;

    public AdsNormalView(Context context) {
        this(context, null);
    }

    public AdsNormalView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdsNormalView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mSimpleDraweeView = getSimpleDraweeView();
        mTitleTextView = getTitleTextView();
        mDescTextView = getDescTextView();
        mLabelTextView = getLabelTextView();
        mInLabelTextView = getInLabelTextView();
        // Passing this takes the super branch of the override below, registering this instance as
        // the real click handler.
        setOnClickListener(this);
        setOnTouchListener(this);
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // The outside listener runs first, before any activity is started.
        if (mListItemOnClickListener != null) {
            mListItemOnClickListener.onClick(view);
        }
        if (mAdsModel == null || mAdsModel.ad_source == null) {
        } else {
            // A non-empty deep link goes through openExternalLink with a confirm listener; on
            // confirm the app name is recorded and the link is opened, and on cancel nothing
            // happens.
            if (!TextUtils.isEmpty(mAdsModel.ad_source.android_deeplink)) {
                final boolean hasDeeplink = AdsManager.openExternalLink(getContext(), mAdsModel.ad_source.android_deeplink, mAdsModel.ad_source.app_name, new NewConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(View v) {
                        AdsManager.recordId(mAdsModel.ad_source.app_name);
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(mAdsModel.ad_source.android_deeplink));
                        // The new-task flag is needed for startActivity when the context is not an
                        // Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);
                    }

                    @Override
                    public void onCancel(View v) {
                    }
                });
                // A false result from openExternalLink falls back to the web link.
                if (!hasDeeplink) {
                    jumpWebActivity();
                }
            } else {
                jumpWebActivity();
            }
        }
        // The click report carries the last point stored by onTouch; after blockAd, title,
        // description and inner label are marked selected so they match the blocked state without
        // a rebind.
        AdsManager.reportClick(mAdsModel, mPoint);
        AdsManager.blockAd(mAdsModel);
        mTitleTextView.setSelected(true);
        mDescTextView.setSelected(true);
        mInLabelTextView.setSelected(true);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Called only when mAdsModel and ad_source are non-null; nothing opens if android_link is
     * empty or getClickIntent returns null.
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
     * Only this is passed to the framework; any other listener, null included, just replaces
     * mListItemOnClickListener, so callers add behaviour rather than replace the ad click.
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
     * Last touch position in view-local pixels; each event overwrites it, so at click time it
     * holds the up event of the tap.
     */
    private Point mPoint = new Point();

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent != null) {
            mPoint.x = (int) motionEvent.getX();
            mPoint.y = (int) motionEvent.getY();
        }
        // Not consuming the event keeps normal click detection, and so onClick, working.
        return false;
    }

    /**
     * When under is true, top and bottom padding are zeroed and left and right are kept; when
     * false, padding stays as it was.
     */
    public void setupView(AdsModel adsModel, AdsRequestModel adsRequestModel, boolean under) {
        setupView(adsModel, adsRequestModel);
        if (under) {
            setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
        }
    }

    public void setupView(final AdsModel adsModel, final AdsRequestModel adsRequestModel) {
        setUpCountDown();
        // Registers this as the item listener so the base layout can call
        // onItemAttachOverOneMinute.
        addAdsItemDttachListener(this);
        this.mAdsModel = adsModel;
        if (mAdsModel == null || mAdsModel.ad_source == null) {
            clearView();
        } else {
            // ct and page id are stored on the model, so later click and show reports include
            // them.
            mAdsModel.setCt(AdsManager.buildCtParam(adsRequestModel));
            mAdsModel.setPageid(AdsManager.buildPgid(adsRequestModel));
            AdsModel.AdSourceModel adSourceModel = mAdsModel.ad_source;
            // Only the first image counts; a null or empty list, a null first entry or an empty
            // pic clears the image and reports feedback code 100005 at once.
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
                            // the model that started this load even if the view was rebound.
                            AdsManager.reportFeedback(new AdsFeedbackModel(AdsManager.buildPgid(adsRequestModel), AdsManager.buildCtParam(adsRequestModel), adsModel.request_id, adsModel.position, 100005));
                        }
                    }, null);
                } else {
                    mSimpleDraweeView.setImageURI("");
                    AdsManager.reportFeedback(new AdsFeedbackModel(AdsManager.buildPgid(adsRequestModel), AdsManager.buildCtParam(adsRequestModel), mAdsModel.request_id, mAdsModel.position, 100005));
                }
            }
            mTitleTextView.setText(adSourceModel.title);
            // All three text views share the blocked state, so a clicked ad looks the same in
            // every field.
            boolean selected = AdsManager.isAdBlocked(adsModel);
            mTitleTextView.setSelected(selected);
            mDescTextView.setSelected(selected);
            mInLabelTextView.setSelected(selected);
            // With no summary, the description is hidden and the title may use 2 lines; with a
            // summary, the title is cut to 1 line and the description is shown.
            if (TextUtils.isEmpty(adSourceModel.summary)) {
                mTitleTextView.setMaxLines(2);
                mDescTextView.setVisibility(GONE);
            } else {
                mTitleTextView.setMaxLines(1);
                mDescTextView.setText(adSourceModel.summary);
                mDescTextView.setVisibility(VISIBLE);
            }

            if (TextUtils.isEmpty(adSourceModel.label)) {
                mLabelTextView.setText("");
                mLabelTextView.setVisibility(GONE);
            } else {
                mLabelTextView.setText(adSourceModel.label);
                mLabelTextView.setVisibility(VISIBLE);
                // The label takes its text style from label_color.
                AdsDeviceInfoUtils.applyTextStyle(getContext(), mLabelTextView, adSourceModel.label_color, false);
            }

            // A non-empty inlabel limits the description to 1 line, otherwise 2. For example, with
            // both summary and inlabel present, title and description each get 1 line; with
            // neither, the title gets 2 lines and the description, hidden, gets a limit of 2.
            if (!TextUtils.isEmpty(adSourceModel.inlabel)) {
                mDescTextView.setMaxLines(1);
                mInLabelTextView.setText(adSourceModel.inlabel);
            } else {
                mDescTextView.setMaxLines(2);
                mInLabelTextView.setText("");
            }

        }
    }

    @Override
    public void onItemAttachOverOneMinute() {
        // The impression is reported only for a bound model that has an ad source.
        if (mAdsModel != null && mAdsModel.ad_source != null) {
            AdsManager.reportShow(mAdsModel);
        }
    }

    /**
     * Empties every text and the image but hides only the label row; description visibility, line
     * limits and selected state keep their earlier values.
     */
    public void clearView() {
        mSimpleDraweeView.setImageURI("");
        mTitleTextView.setText("");
        mDescTextView.setText("");
        mLabelTextView.setText("");
        mLabelTextView.setVisibility(GONE);
        mInLabelTextView.setText("");
    }

    /**
     * Called once from onFinishInflate; the results are used later without null checks, so each
     * getter must return a view from the inflated layout.
     */
    public abstract UnifyImageView getSimpleDraweeView();

    public abstract TextView getTitleTextView();

    public abstract TextView getDescTextView();

    public abstract TextView getLabelTextView();

    public abstract TextView getInLabelTextView();
}
