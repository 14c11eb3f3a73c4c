/*
 * Shows a video-style banner ad with an image, a label, a close button and a countdown that hides
 * the banner when it ends. setupView accepts only models whose ad_type is "video_picture" or
 * "big_picture_txt", sets the image at a fixed 16:9 ratio, moves the label block up for images
 * wider than that, and reads the countdown length from video_time. startTimer must be called
 * separately to show the view and start the countdown; the close button, cancelTimer and the
 * timer's finish each hide the banner. Clicks on the body open the deep link or the web link, and
 * a touch listener keeps the point that the click report sends.
 */
package com.ralvador.ads.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

import java.lang.ref.WeakReference;

@NBSInstrumented
public class AdsVideoBannerView extends AdsRelativeLayout implements View.OnClickListener, View.OnTouchListener, AdsItemDetachListener {

    private UnifyImageView mSimpleDraweeView;
    private TextView mTimerTextView;
    private TextView mLabelTextView;
    private TextView mLabel2TextView;
    private LinearLayout mCloseLayout;
    private AdsModel mAdsModel;
    /**
     * Kept from setupView so the web-link feedback built later in jumpWebActivity can use the same
     * page and ct parameters.
     */
    private AdsRequestModel mAdsRequestModel;
    private Point mPoint = new Point();
    private View.OnClickListener mListItemOnClickListener;

    public AdsVideoBannerView(Context context) {
        this(context, null);
    }

    public AdsVideoBannerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdsVideoBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.mSimpleDraweeView = (UnifyImageView) findViewById(R.id.ads_image);
        this.mTimerTextView = (TextView) findViewById(R.id.ads_timer);
        this.mLabelTextView = (TextView) findViewById(R.id.ads_label);
        this.mLabel2TextView = (TextView) findViewById(R.id.ads_label2);
        this.mCloseLayout = (LinearLayout) findViewById(R.id.ads_ll_close);
        this.mlabelLayout = (LinearLayout) findViewById(R.id.label_layout);
        // The view itself goes to the framework through the overridden setOnClickListener; the
        // close layout uses its own plain listener pointing at the same onClick.
        setOnClickListener(this);
        mCloseLayout.setOnClickListener(this);
        setOnTouchListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (mListItemOnClickListener != null) {
            mListItemOnClickListener.onClick(v);
        }
        // The close button only stops the countdown and hides the banner; it opens no link.
        if (v.getId() == R.id.ads_ll_close) {
            adsClose();
        } else if (mAdsModel != null && mAdsModel.ad_source != null) {
            if (!TextUtils.isEmpty(mAdsModel.ad_source.android_deeplink)) {
                // A false result means the deep link could not be opened, so the web link is tried
                // next; the confirm callback records the app name and launches the deep link as a
                // new-task VIEW intent.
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
     * Hides the banner only when a timer was ever started; before the first startTimer the close
     * button leaves the view visible.
     */
    private void adsClose() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            setVisibility(GONE);
        }
    }

    /**
     * Called only when mAdsModel and ad_source are non-null; after the click intent starts it
     * reports feedback code 100010 with the video fields ffv, fft and video_hash.
     */
    private void jumpWebActivity() {
        if (!TextUtils.isEmpty(mAdsModel.ad_source.android_link)) {
            Intent intent = AdsManager.getClickIntent(getContext(), mAdsModel);
            if (intent != null) {
                getContext().startActivity(intent);
                AdsManager.reportFeedback(new AdsFeedbackModel(AdsManager.buildPgid(mAdsRequestModel), AdsManager.buildCtParam(mAdsRequestModel), mAdsModel.request_id, mAdsModel.position, mAdsModel.ffv, mAdsModel.fft, mAdsModel.video_hash, 100010));
            }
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
    public void setOnClickListener(@Nullable View.OnClickListener listener) {
        if (listener == this) {
            super.setOnClickListener(listener);
        } else {
            mListItemOnClickListener = listener;
        }
    }

    /**
     * isMatch removes only the top and bottom padding after the normal binding.
     */
    public void setupView(AdsModel model, AdsRequestModel requestModel, boolean isMatch) {
        setupView(model, requestModel);
        if (isMatch) {
            setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
        }
    }

    public void setupView(final AdsModel model, final AdsRequestModel requestModel) {
        // Countdown setup and detach registration happen before any validation, so rejected models
        // are still registered.
        setUpCountDown();
        addAdsItemDttachListener(this);
        this.mAdsModel = model;
        this.mAdsRequestModel = requestModel;
        if (mAdsModel == null || mAdsModel.ad_source == null) {
            clearView();
            return;
        }
        // Any other ad_type is cleared like a missing model, so this view renders only these two
        // types.
        if (!"video_picture".equals(mAdsModel.ad_type) && !"big_picture_txt".equals(mAdsModel.ad_type)) {
            clearView();
            return;
        }
        mAdsModel.setCt(AdsManager.buildCtParam(requestModel));
        mAdsModel.setPageid(AdsManager.buildPgid(requestModel));
        AdsModel.AdSourceModel ad_source = mAdsModel.ad_source;

        // An empty label hides the second label view; a non-empty one is shown and styled from
        // label_color, with "#ffffff" passed as the default colour.
        if (TextUtils.isEmpty(ad_source.label)) {
            mLabel2TextView.setText("");
            mLabel2TextView.setVisibility(GONE);
        } else {
            mLabel2TextView.setText(ad_source.label);
            mLabel2TextView.setVisibility(VISIBLE);
            AdsDeviceInfoUtils.applyTextStyle(getContext(), mLabel2TextView, ad_source.label_color, true, "#ffffff");
        }

        if (ad_source.image != null && !ad_source.image.isEmpty()) {
            AdsModel.AdSourceModel.ImageModel imageModel = ad_source.image.get(0);
            // A missing image list, empty list, null first entry or empty pic blank the image and
            // send feedback code 100005; later load failures send the same code.
            if (imageModel == null || TextUtils.isEmpty(imageModel.pic)) {
                mSimpleDraweeView.setImageURI("");
                AdsManager.reportFeedback(new AdsFeedbackModel(AdsManager.buildPgid(requestModel), AdsManager.buildCtParam(requestModel), mAdsModel.request_id, mAdsModel.position, 100005));
            } else {
                ImageLoaderHelper.getInstance().loadImage(getContext(), imageModel.pic, mSimpleDraweeView, true, new ImageLoaderHelper.LoadCallback() {
                    @Override
                    public void onFail() {
                        super.onFail();
                        AdsManager.reportFeedback(new AdsFeedbackModel(AdsManager.buildPgid(requestModel), AdsManager.buildCtParam(requestModel), model.request_id, model.position, 100005));
                    }
                }, null);
                // The image view always uses a 16:9 ratio, whatever the image's own size.
                mSimpleDraweeView.setAspectRatio(1920 * 1.0f / 1080);
                int bottomMargin = AdsDeviceInfoUtils.dpToPx(getContext(), 10.0f);
                // For images wider than 16:9, the image's fitted height is compared with the 16:9
                // view height and half the gap is added to the label block's bottom margin.
                // Example: min screen size 1080, image 1000x300: view height 607.5, fitted height
                // 324, offset 283.5, so the margin grows by 141 pixels after the int conversion.
                if (imageModel.h > 0 && (imageModel.w * 1.0f / imageModel.h) > (1920 * 1f / 1080)) {
                    int minScreenSize = AdsDeviceInfoUtils.getMinScreenSize(getContext());
                    float viewHeight = minScreenSize * 9.0f / 16.0f;
                    float imageViewHeight = imageModel.h * (minScreenSize * 1.0f / imageModel.w);
                    float offset = viewHeight - imageViewHeight;
                    if (offset > 0) {
                        bottomMargin += offset / 2;
                    }
                }
                // The layout params object is changed in place, with no new setLayoutParams call.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mlabelLayout.getLayoutParams();
                layoutParams.bottomMargin = bottomMargin;
            }
        } else {
            mSimpleDraweeView.setImageURI("");
            AdsManager.reportFeedback(new AdsFeedbackModel(AdsManager.buildPgid(requestModel), AdsManager.buildCtParam(requestModel), mAdsModel.request_id, mAdsModel.position, 100005));
        }
        mCloseLayout.setVisibility(VISIBLE);
        // An empty video_time sets 5000 ms; an unparsable one leaves mTime at the value from the
        // previous bind, which starts at 5000.
        if (TextUtils.isEmpty(ad_source.video_time)) {
            mTime = 5000;
        } else {
            try {
                mTime = Long.parseLong(ad_source.video_time);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // Only the start value is shown here; the countdown begins in startTimer.
        mTimerTextView.setText(AdsDeviceInfoUtils.toSecondsString(mTime));
    }


    /**
     * Only one timer runs per view; startTimer cancels the previous one before starting a new one.
     */
    private CountDownTimer countDownTimer;
    private long mTime = 1000 * 5;
    private LinearLayout mlabelLayout;

    /**
     * Shows the banner again and restarts the countdown from mTime, ticking once per second.
     */
    public void startTimer() {
        setVisibility(VISIBLE);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new BannerCountDownTimer(mTime, 1000, mTimerTextView, this).start();
    }

    @Override
    public void onItemAttachOverOneMinute() {
        if (mAdsModel != null && mAdsModel.ad_source != null) {
            AdsManager.reportShow(mAdsModel);
        }
    }

    /**
     * Same as pressing close: stops the countdown and hides the view if a timer exists.
     */
    public void cancelTimer() {
        adsClose();
    }

    /**
     * Unlike adsClose, this cancels the timer without hiding the view, and it also hides the close
     * button.
     */
    public void clearView() {
        mSimpleDraweeView.setImageURI("");
        mTimerTextView.setText("");
        mLabelTextView.setText("");
        mLabel2TextView.setText("");
        mCloseLayout.setVisibility(GONE);
        // 清空倒计时
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 广告倒计时，结束后隐藏广告布局
     */
    private static class BannerCountDownTimer extends CountDownTimer {
        private WeakReference<TextView> viewRef;
        private WeakReference<AdsRelativeLayout> layoutRef;

        public BannerCountDownTimer(long millisInFuture, long countDownInterval, TextView view, AdsRelativeLayout layout) {
            super(millisInFuture, countDownInterval);
            this.viewRef = new WeakReference<TextView>(view);
            this.layoutRef = new WeakReference<AdsRelativeLayout>(layout);

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Seconds are truncated and shown with two digits below ten, e.g. 7400 ms left shows
            // "07" and 12000 ms shows "12".
            long seconds = millisUntilFinished / 1000;
            Log.i("TAG", "seconds remaining: " + seconds);
            TextView textView = viewRef.get();
            if (textView == null) {
                return;
            }

            if (seconds < 10) {
                textView.setText("0" + seconds);
            } else {
                textView.setText(String.valueOf(seconds));
            }
        }

        @Override
        public void onFinish() {
            Log.i("TAG", "done!");
            cancel();
            if (layoutRef == null) {
                return;
            }
            AdsRelativeLayout layout = layoutRef.get();
            if (layout == null) {
                return;
            }
            layout.setVisibility(GONE);
        }
    }

}
