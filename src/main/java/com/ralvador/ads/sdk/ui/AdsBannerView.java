/*
 * Abstract base for a single-image banner ad: subclasses supply the image and label views, and
 * this class fills them from an AdsModel, opens the ad's deeplink or web link on click and reports
 * show, click and feedback through AdsManager. onFinishInflate fetches the views and must run
 * before setupView or clearView. The model stored by setupView is shared by onClick and the
 * one-minute show callback. The point recorded in onTouch goes to reportClick.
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

import java.util.List;

@NBSInstrumented
public abstract class AdsBannerView extends AdsFrameLayout implements View.OnClickListener, View.OnTouchListener,AdsItemDetachListener {

    /**
     * Touch position relative to this view, updated by onTouch before the click and passed to
     * reportClick.
     */
    private Point mPoint = new Point();  // 广告点击xy
    private UnifyImageView mSimpleDraweeView;
    private TextView mLabelTextView;
    /**
     * Any listener other than this view that was given to setOnClickListener. onClick calls it
     * first.
     */
    private View.OnClickListener mListItemOnClickListener;
    private AdsModel mAdsModel;

    public AdsBannerView(Context context) {
        this(context, null);
    }

    public AdsBannerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdsBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mSimpleDraweeView = getSimpleDraweeView();
        mLabelTextView = getLabelTextView();
        // Goes through the setOnClickListener override, which installs this view as the real
        // listener.
        this.setOnClickListener(this);
        this.setOnTouchListener(this);
    }

    public abstract TextView getLabelTextView();

    public abstract UnifyImageView getSimpleDraweeView();

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (mListItemOnClickListener != null) {
            mListItemOnClickListener.onClick(v);
        }
        if (mAdsModel != null && mAdsModel.ad_source != null) {
        // A deeplink is tried first. When openExternalLink returns false, the web link is used
        // instead. The confirm callback starts the deeplink in a new task.
        if (!TextUtils.isEmpty(mAdsModel.ad_source.android_deeplink)){
            boolean isopen = AdsManager.openExternalLink(getContext(), mAdsModel.ad_source.android_deeplink, mAdsModel.ad_source.app_name, new NewConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm(View view) {
                    AdsManager.recordId(mAdsModel.ad_source.app_name);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mAdsModel.ad_source.android_deeplink));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }

                @Override
                public void onCancel(View view) {

                }
            });
            if (!isopen) {
                jumpWebActivity();
            }
        }else {
            jumpWebActivity();
        }
        }

        // Report and block happen on every click, after any link was opened.
        AdsManager.reportClick(mAdsModel, mPoint);
        AdsManager.blockAd(mAdsModel);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Called only after onClick checked mAdsModel and ad_source. An empty android_link or a null
     * intent opens nothing.
     */
    private void jumpWebActivity(){
        if (!TextUtils.isEmpty(mAdsModel.ad_source.android_link)) {
            Intent intent = AdsManager.getClickIntent(getContext(), mAdsModel);
            if (intent != null) {
                getContext().startActivity(intent);
            }
        }
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Only this view becomes the real click listener. Any other value, null included, replaces
        // the stored outside listener.
        if (l == this) {
            super.setOnClickListener(l);
        } else {
            mListItemOnClickListener = l;
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event != null){
            mPoint.x = (int) event.getX();
            mPoint.y = (int) event.getY();
        }
        // Not consuming the event lets the click still fire.
        return false;
    }

    public void setupView(AdsModel adsModel, AdsRequestModel model, boolean ignoreTopPadding) {
        setupView(adsModel, model);
        // Zeroes top and bottom padding and keeps left and right.
        if (ignoreTopPadding) {
            setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
        }
    }

    public void setupView(final AdsModel adsModel, AdsRequestModel requestModel) {
        // Timer and detach listener are set up before the null check. The show callback checks the
        // model itself.
        setUpCountDown();// 启动计时 曝光计算
        addAdsItemDttachListener(this);
        this.mAdsModel = adsModel;
        if (mAdsModel == null || mAdsModel.ad_source == null) {
            clearView();
            return;
        }
        // ct and pageid are set on the model before anything is reported.
        mAdsModel.setCt(AdsManager.buildCtParam(requestModel));
        mAdsModel.setPageid(AdsManager.buildPgid(requestModel));
        AdsModel.AdSourceModel adSource = mAdsModel.ad_source;

        List<AdsModel.AdSourceModel.ImageModel> imgList = adSource.image;
        // Only the first image is used. Feedback 100005 is sent without loading when there is no
        // image list, or when the first image is null or has an empty pic.
        if (imgList == null || imgList.isEmpty()) {
            mSimpleDraweeView.setImageURI("");
            AdsManager.reportFeedback(new AdsFeedbackModel(AdsManager.buildPgid(requestModel), AdsManager.buildCtParam(requestModel), mAdsModel.request_id, mAdsModel.position,
                    100005));
        } else {
            final AdsModel.AdSourceModel.ImageModel image = imgList.get(0);
            if (image == null || TextUtils.isEmpty(image.pic)) {
                mSimpleDraweeView.setImageURI("");
                AdsManager.reportFeedback(new AdsFeedbackModel(AdsManager.buildPgid(requestModel), AdsManager.buildCtParam(requestModel), mAdsModel.request_id, mAdsModel.position,
                        100005));
            } else {
				ImageLoaderHelper.getInstance().loadImage(getContext(), image.pic, mSimpleDraweeView, true, new ImageLoaderHelper.LoadCallback() {
					@Override
					public void onFail() {
						super.onFail();
						// A failed load reports the same code, using the adsModel and requestModel
						// passed to this call.
						AdsManager.reportFeedback(new AdsFeedbackModel(AdsManager.buildPgid(requestModel), AdsManager.buildCtParam(requestModel), adsModel.request_id, adsModel.position,
								100005));
					}
				});
                // This fallback ratio is used when width or height is 0, so a zero height never
                // reaches the division. Otherwise the ratio is width over height, e.g. 640 x 100
                // gives 6.4. When no image is loaded, the ratio from an earlier call stays.
                float aspectRatio = 5.318182f;
                if (image.w != 0 && image.h != 0) {
                    aspectRatio = image.w * 1.0f / image.h;
                }
                mSimpleDraweeView.setAspectRatio(aspectRatio);
            }
        }
        // A non-empty label is shown as plain text, with no color styling applied.
        if (TextUtils.isEmpty(adSource.label)) {
            mLabelTextView.setText("");
            mLabelTextView.setVisibility(GONE);
        } else {
            mLabelTextView.setText(adSource.label);
            mLabelTextView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onItemAttachOverOneMinute() {
        // A show is reported only when a model with an ad source is set.
        if (mAdsModel != null && mAdsModel.ad_source != null){
            AdsManager.reportShow(mAdsModel);
        }
    }

    /**
     * 比如 需要单独复位 文字背景 那么直接在该方法内清空 文字背景即可
     */
    public void clearView() {
        // Clears the image and label. The aspect ratio from the last setupView stays.
        mSimpleDraweeView.setImageURI("");
        mLabelTextView.setText("");
        mLabelTextView.setVisibility(GONE);
    }
}
