/*
 * Abstract base for a three-picture ad item: subclasses supply the image and text views, and this
 * class sizes them, fills them from an AdsModel, handles the click and reports show, click and
 * feedback through AdsManager. onFinishInflate must run first, since it fetches the views that
 * setupView, onClick and clearView use. setupView stores the model that the click path and the
 * one-minute show callback share. onTouch records the touch point that onClick passes to
 * reportClick, and outside click listeners are kept aside and run before the ad's own handling.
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
import android.view.ViewGroup;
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

import java.util.List;

/**
 * 通用广告样式组图
 */
@NBSInstrumented
public abstract class AdsAlbumView extends AdsLinearLayout implements View.OnClickListener, View.OnTouchListener,AdsItemDetachListener {


    /**
     * Last touch position relative to this view, written by onTouch and read by onClick for the
     * click report.
     */
    private Point mPoint = new Point();  // 广告点击xy
    private UnifyImageView mSimpleDrawee1View;
    private UnifyImageView mSimpleDrawee2View;
    private UnifyImageView mSimpleDrawee3View;
    private TextView mTitleTextView;
    private TextView mLabelTextView;
    /**
     * Its selected state follows the blocked state of the ad, in the same way as the title's.
     */
    public TextView mInLabelTextView;
    private AdsModel mAdsModel;


    public AdsAlbumView(Context context) {
        this(context, null);
    }

    public AdsAlbumView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdsAlbumView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Three equal columns across the screen width after 35 dp are taken off, each in a 4:3
        // box. Example: on a 1080 px screen where dpToPx returns 105, width is (1080 - 105) / 3 =
        // 325 and height is 325 * 3 / 4 = 243 after integer division.
        int itemWidth = (getResources().getDisplayMetrics().widthPixels - AdsDeviceInfoUtils.dpToPx(getContext(),35)) / 3;
        int itemHeight = itemWidth * 3 / 4;
        mSimpleDrawee1View =  getSimpleDrawee1View();
        mSimpleDrawee2View =  getSimpleDrawee2View();
        mSimpleDrawee3View =  getSimpleDrawee3View();

        // Changes the layout params the inflated views already carry, in place.
        ViewGroup.LayoutParams layoutParams1 = mSimpleDrawee1View.getLayoutParams();
        layoutParams1.width = itemWidth;
        layoutParams1.height = itemHeight;

        ViewGroup.LayoutParams layoutParams2 = mSimpleDrawee2View.getLayoutParams();
        layoutParams2.width = itemWidth;
        layoutParams2.height = itemHeight;

        ViewGroup.LayoutParams layoutParams3 = mSimpleDrawee3View.getLayoutParams();
        layoutParams3.width = itemWidth;
        layoutParams3.height = itemHeight;

        mTitleTextView = getTitleTextView();
        mLabelTextView = getLabelTextView();
        mInLabelTextView = getInLabelTextView();

        // Passing this goes through the setOnClickListener override below, which installs it on
        // the view instead of storing it as the outside listener.
        this.setOnClickListener(this);
        this.setOnTouchListener(this);

    }

    private View.OnClickListener mListItemOnClickListener;

    public abstract TextView getInLabelTextView();

    public abstract TextView getLabelTextView();

    public abstract TextView getTitleTextView();

    public abstract UnifyImageView getSimpleDrawee1View();

    public abstract UnifyImageView getSimpleDrawee2View();

    public abstract UnifyImageView getSimpleDrawee3View();

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Records the point and returns false, so the event is not consumed and the click still
        // fires.
        if (event != null){
            mPoint.x = (int) event.getX();
            mPoint.y = (int) event.getY();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The outside listener runs first, whether or not an ad model is set.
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

        // Report and block happen on every click, after any link was opened. Selecting the title
        // and in-label shows the clicked style at once, matching what setupView shows later
        // through isAdBlocked.
        AdsManager.reportClick(mAdsModel, mPoint);
        AdsManager.blockAd(mAdsModel);
        mTitleTextView.setSelected(true);
        mInLabelTextView.setSelected(true);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Reached only from onClick after mAdsModel and its ad_source were checked non-null. Opens
     * nothing when android_link is empty or getClickIntent returns null.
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
        // Only this view itself becomes the real click listener. Any other value, null included,
        // replaces mListItemOnClickListener, so setOnClickListener(null) clears the outside
        // listener but keeps the ad click.
        if (l == this) {
            super.setOnClickListener(l);
        } else {
            mListItemOnClickListener = l;
        }

    }

    /**
     * ignoreTopPadding zeroes both top and bottom padding after the view is filled. Left and right
     * padding stay.
     */
    public void setupView(AdsModel adsModel, AdsRequestModel model, boolean ignoreTopPadding) {
        setupView(adsModel, model);
        if (ignoreTopPadding) {
            setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
        }
    }

    public void setupView(final AdsModel adsModel, AdsRequestModel requestModel) {
        // Timer and detach listener are set up before the model check, so they are set even for a
        // null model. onItemAttachOverOneMinute checks the model before it reports.
        setUpCountDown();// 启动计时 曝光计算
        addAdsItemDttachListener(this);
        this.mAdsModel = adsModel;
        if (mAdsModel == null || mAdsModel.ad_source == null) {
            clearView();
            return;
        }
        // ct and pageid from the request are set on the ad model before anything is reported, so
        // the model passed to later reports carries them.
        mAdsModel.setCt(AdsManager.buildCtParam(requestModel));
        mAdsModel.setPageid(AdsManager.buildPgid(requestModel));
        AdsModel.AdSourceModel adSource = mAdsModel.ad_source;


        List<AdsModel.AdSourceModel.ImageModel> imgList = adSource.image;
        // With no images, all three pictures are cleared and feedback code 100005 is reported
        // once.
        if (imgList == null || imgList.isEmpty()) {
            mSimpleDrawee1View.setImageURI("");
            mSimpleDrawee2View.setImageURI("");
            mSimpleDrawee3View.setImageURI("");
            AdsManager.reportFeedback(new AdsFeedbackModel(AdsManager.buildPgid(requestModel), AdsManager.buildCtParam(requestModel), mAdsModel.request_id, mAdsModel.position,
                    100005));
        } else {
            int size = imgList.size();
            // Clears the slots a short list will not fill, so no picture from an earlier setupView
            // call stays in them. Example: two images leave only slot 3 cleared here.
            if (size < 2) {
                mSimpleDrawee2View.setImageURI("");
            }
            if (size < 3) {
                mSimpleDrawee3View.setImageURI("");
            }
            // 最多只展示前三张图
            imageLoop:
            for (int i = 0; i < size; i++) {
                UnifyImageView simpleDraweeView;
                final AdsModel.AdSourceModel.ImageModel image = imgList.get(i);
                // The index picks the slot. From the fourth image on, the labeled break ends the
                // loop.
                switch (i) {
                    case 0:
                        simpleDraweeView = mSimpleDrawee1View;
                        break;
                    case 1:
                        simpleDraweeView = mSimpleDrawee2View;
                        break;
                    case 2:
                        simpleDraweeView = mSimpleDrawee3View;
                        break;
                    default:
                        break imageLoop;
                }
                // The ratio is width over height, e.g. 400 x 300 gives about 1.333.
                simpleDraweeView.setAspectRatio(image.w * 1.0f / image.h);
				ImageLoaderHelper.getInstance().loadImage(getContext(), image.pic, simpleDraweeView, true,
                        new ImageLoaderHelper.LoadCallback() {
					@Override
					public void onFail() {
						super.onFail();
						// Each failed image load reports 100005 on its own, so one ad can send up
						// to three reports. The callback uses the adsModel and requestModel of
						// this call.
						AdsManager.reportFeedback(new AdsFeedbackModel(AdsManager.buildPgid(requestModel), AdsManager.buildCtParam(requestModel), adsModel.request_id, adsModel.position,
								100005));
					}
				}, null);
            }
        }
        mTitleTextView.setText(adSource.title);
        // Any ad that is not blocked resets the selected style here, since clearView leaves the
        // selected state untouched.
        mTitleTextView.setSelected(AdsManager.isAdBlocked(adsModel));//如果广告已经标记失效,则显示已点击样式
        mInLabelTextView.setSelected(AdsManager.isAdBlocked(adsModel));

        // An empty label hides the view. Otherwise it is shown and styled with label_color.
        if (TextUtils.isEmpty(adSource.label)) {
            mLabelTextView.setText("");
            mLabelTextView.setVisibility(GONE);
        } else {
            mLabelTextView.setText(adSource.label);
            mLabelTextView.setVisibility(VISIBLE);
            AdsDeviceInfoUtils.applyTextStyle(getContext(), mLabelTextView, adSource.label_color, false);
        }
        // A null or empty inlabel becomes an empty string.
        mInLabelTextView.setText(TextUtils.isEmpty(adSource.inlabel) ? "" : adSource.inlabel);
    }

    @Override
    public void onItemAttachOverOneMinute() {
        // A show is reported only when a model with an ad source has been set.
        if (mAdsModel != null && mAdsModel.ad_source != null){
            AdsManager.reportShow(mAdsModel);
        }
    }

    /**
     * 比如 需要单独复位 文字背景 那么直接在该方法内清空 文字背景即可
     */
    public void clearView() {
        // Resets images, title, label and in-label text. The selected state is left as it is.
        mSimpleDrawee1View.setImageURI("");
        mSimpleDrawee2View.setImageURI("");
        mSimpleDrawee3View.setImageURI("");

        mTitleTextView.setText("");
        mLabelTextView.setText("");
        mInLabelTextView.setText("");

        mLabelTextView.setVisibility(GONE);
    }
}
