/*
 * Binds an ad model to an icon-and-title banner whose two views come from a subclass, and handles
 * taps on it. After inflation, setupView fills the icon from the first image entry and builds the
 * title, reporting feedback code 100005 whenever no usable image can be shown. A tap first
 * forwards to any outside listener, then tries the deep link and falls back to the web link, then
 * reports the click with the last touch point and blocks the ad. The touch listener and the click
 * handler share mPoint, and the base layout's detach callback triggers the show report.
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
import com.ralvador.ads.sdk.base.AdsFrameLayout;
import com.ralvador.ads.sdk.base.AdsItemDetachListener;
import com.ralvador.ads.sdk.model.AdsFeedbackModel;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public abstract class AdsSpecialBannerView extends AdsFrameLayout implements View.OnClickListener, View.OnTouchListener, AdsItemDetachListener {
    private UnifyImageView mIcon;
    private TextView mTitle;
    private AdsModel mAdsModel;
    /**
     * Last touch position inside this view, written by onTouch and sent with the click report; it
     * keeps its previous value until a new touch arrives.
     */
    private Point mPoint = new Point();
    /**
     * Listener registered from outside through setOnClickListener; it runs before the ad's own
     * click handling instead of replacing it.
     */
    private View.OnClickListener mListItemOnClickListener;

    public AdsSpecialBannerView(Context context) {
        this(context, null);
    }

    public AdsSpecialBannerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdsSpecialBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.mIcon = getSimpleDraweeView();
        this.mTitle = getTitleTextView();
        // Passing this routes to the super listener branch of the override below, so the view's
        // own onClick stays the real click handler.
        setOnClickListener(this);
        setOnTouchListener(this);
    }

    public abstract UnifyImageView getSimpleDraweeView();

    public abstract TextView getTitleTextView();

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (mListItemOnClickListener != null) {
            mListItemOnClickListener.onClick(v);
        }
        if (mAdsModel != null && mAdsModel.ad_source != null) {
            if (!TextUtils.isEmpty(mAdsModel.ad_source.android_deeplink)) {
                // openExternalLink returns false when the deep link could not be handled; the
                // confirm callback then records the app name and starts a VIEW intent for the deep
                // link in a new task.
                final boolean result = AdsManager.openExternalLink(getContext(), mAdsModel.ad_source.android_deeplink, mAdsModel.ad_source.app_name, new NewConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(View v) {
                        AdsManager.recordId(mAdsModel.ad_source.app_name);
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(mAdsModel.ad_source.android_deeplink);
                        intent.setData(content_url);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);
                    }

                    @Override
                    public void onCancel(View v) {

                    }
                });
                // 打开原生应用链接失败 打开web页面
                if (!result) {
                    jumpWebActivity();
                }
            } else {
                jumpWebActivity();
            }
        }
        AdsManager.reportClick(mAdsModel, mPoint);
        AdsManager.blockAd(mAdsModel);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Only called from the branch above where mAdsModel and its ad_source are non-null; it does
     * nothing when android_link is empty or no click intent is built.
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
     * isMatch clears only the top and bottom padding and keeps the left and right padding, after
     * the normal binding has run.
     */
    public void setupView(AdsModel model, AdsRequestModel requestModel, boolean isMatch) {
        setupView(model, requestModel);
        if (isMatch) {
            setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
        }
    }

    public void setupView(final AdsModel model, final AdsRequestModel requestModel) {
        // The countdown and the detach listener are set up before the null check, so even an empty
        // banner is registered with the base layout.
        setUpCountDown();
        addAdsItemDttachListener(this);
        this.mAdsModel = model;
        // A null model or missing ad_source blanks the icon and title and skips the rest.
        if (mAdsModel == null || mAdsModel.ad_source == null) {
            onClearView();
            return;
        }
        mAdsModel.setCt(AdsManager.buildCtParam(requestModel));
        mAdsModel.setPageid(AdsManager.buildPgid(requestModel));
        AdsModel.AdSourceModel ad_source = mAdsModel.ad_source;
        // Only the first image entry is used; a missing list, an empty list, a null entry or an
        // empty pic each blank the icon and report feedback code 100005.
        if (ad_source.image != null && !ad_source.image.isEmpty()) {
            AdsModel.AdSourceModel.ImageModel imageModel = ad_source.image.get(0);
            if (imageModel == null || TextUtils.isEmpty(imageModel.pic)) {
                mIcon.setImageURI("");
                AdsManager.reportFeedback(new AdsFeedbackModel(AdsManager.buildPgid(requestModel), AdsManager.buildCtParam(requestModel), mAdsModel.request_id, mAdsModel.position, 100005));
            } else {
                // A load failure reported later by the image loader sends the same 100005
                // feedback, built from the captured model and request.
                ImageLoaderHelper.getInstance().loadImage(getContext(), imageModel.pic, mIcon, true, new ImageLoaderHelper.LoadCallback() {
                    @Override
                    public void onFail() {
                        super.onFail();
                        AdsManager.reportFeedback(new AdsFeedbackModel(AdsManager.buildPgid(requestModel), AdsManager.buildCtParam(requestModel), model.request_id, model.position, 100005));
                    }
                }, null);
                float aspectRatio;
                // A zero width or height would make the division meaningless, so a fixed ratio of
                // about 2.67 is used instead; for example w=900, h=300 gives 3.0.
                if (imageModel.w == 0 || imageModel.h == 0) {
                    aspectRatio = 2.6666667f;
                } else {
                    aspectRatio = imageModel.w * 1.0f / imageModel.h;
                }
                mIcon.setAspectRatio(aspectRatio);
            }
        } else {
            mIcon.setImageURI("");
            AdsManager.reportFeedback(new AdsFeedbackModel(AdsManager.buildPgid(requestModel), AdsManager.buildCtParam(requestModel), mAdsModel.request_id, mAdsModel.position, 100005));
        }
        // The label, when present, is put before the title with a full-width colon, e.g. label
        // "Ad" and title "Sale" show "Ad：Sale".
        mTitle.setText(ad_source.title);
        if (!TextUtils.isEmpty(ad_source.label)) {
            mTitle.setText(ad_source.label + "：" + mTitle.getText());
        }
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener listener) {
        if (listener == this) {
            super.setOnClickListener(listener);
        } else {
            mListItemOnClickListener = listener;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event != null) {
            mPoint.x = (int) event.getX();
            mPoint.y = (int) event.getY();
        }
        return false;
    }

    @Override
    public void onItemAttachOverOneMinute() {
        if (mAdsModel != null && mAdsModel.ad_source != null) {
            AdsManager.reportShow(mAdsModel);
        }
    }


    /**
     * Called for a missing model; it blanks the icon and title but keeps mAdsModel as bound.
     */
    public void onClearView() {
        mIcon.setImageURI("");
        mTitle.setText("");
    }
}
