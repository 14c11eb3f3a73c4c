/*
 * Plays a video ad inside a list item, sizing the player from the screen width and the ad image
 * and opening the ad's web link when the ad unit is tapped. init runs after inflation: it makes
 * the controller and sets a 16:9 player height. setData then binds the model, replaces that height
 * with the image's own ratio, gives cover, length, size and title to the controller and sets the
 * video URL. The show report and any autoplay wait for the base layout's callback, and detaching
 * releases the shared player and clears the global AdsManager.adsEnabled flag.
 */
package com.ralvador.ads.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralvador.ads.sdk.AdsManager;
import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.base.AdsItemDetachListener;
import com.ralvador.ads.sdk.base.AdsRelativeLayout;
import com.ralvador.ads.sdk.model.AdsFeedbackModel;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerController;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

@NBSInstrumented
public class AdsVideoView extends AdsRelativeLayout implements View.OnClickListener, View.OnTouchListener, AdsItemDetachListener {

    NiceVideoPlayer mAdPlayer;
    TextView mBodyTv;
    TextView mContentTv;
    TextView mActionTv;
    /**
     * One controller is made per view in init and reused for every setData call.
     */
    AdsVideoController mPlaerController;
    AdsModel mAdsModel;
    /**
     * Written in dispatchTouchEvent for every event that reaches this view, so it holds the last
     * touch position inside the view when a click is reported.
     */
    Point mPoint = new Point();

    AdsRequestModel mRequestModel;
    int screen_width;
    /**
     * Set by setData and cleared on detach; it decides whether the attach callback starts
     * playback.
     */
    boolean mAutoPlay;

    public AdsVideoView(Context context) {
        super(context);
    }

    public AdsVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.mAdPlayer = (NiceVideoPlayer) findViewById(R.id.ad_player);
        this.mContentTv = (TextView) findViewById(R.id.ad_context_tv);
        this.mActionTv = (TextView) findViewById(R.id.ad_action_tv);
        this.mBodyTv = (TextView) findViewById(R.id.ad_body_tv);
        // init uses the views found above, so it must run after these lookups.
        init();
    }

    private void init() {
        mPlaerController = new AdsVideoController(getContext());
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // The default height is 16:9 of the display width, e.g. width 1080 gives 607 with integer
        // division; setData may replace it later.
        screen_width = wm.getDefaultDisplay().getWidth();
        int height = screen_width * 9 / 16;
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        if (mAdPlayer != null) {
            mAdPlayer.setLayoutParams(layoutParams);
        }
        mPlaerController.setVideoClickListener(new NiceVideoPlayerController.VideoClickListener() {
            @Override
            public void onClick() {
            }
        });
        //监听回调
        mPlaerController.setVideoControllerListener(new NiceVideoPlayerController.VideoControllerListener() {
            @Override
            public boolean a() {
                return false;
            }

            @Override
            public void a(boolean pause) {

            }

            @Override
            public void onPlayStateChanged(TxVideoPlayerController controller, int percent) {

            }
        });
        // Only the view with id ad_unit gets this click listener, so clicks elsewhere do not open
        // the ad.
        findViewById(R.id.ad_unit).setOnClickListener(this);
    }

    private void dealScheme() {
        // Needs mAdsModel and ad_source to be non-null, which onClick checks. The click report,
        // block and feedback code 100011 are sent only when the web link is non-empty and an
        // intent is built.
        if (!TextUtils.isEmpty(mAdsModel.ad_source.android_link)) {
            Intent intent = AdsManager.getClickIntent(getContext(), mAdsModel);
            if (intent != null) {
                AdsManager.reportClick(mAdsModel, mPoint);
                AdsManager.blockAd(mAdsModel);
                getContext().startActivity(intent);
                AdsManager.reportFeedback(new AdsFeedbackModel(AdsManager.buildPgid(mRequestModel), AdsManager.buildCtParam(mRequestModel), mAdsModel.request_id, mAdsModel.position, 100011));
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
       if(v.getId()==R.id.ad_unit){
            if (mAdsModel != null && mAdsModel.ad_source != null) {
                dealScheme();
            }
       }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onItemAttachOverOneMinute() {
        if (mAdsModel != null) {
            // Reports the show and, when autoplay was asked for, starts playback and sets the
            // shared adsEnabled flag.
            AdsManager.reportShow(mAdsModel);
            if (mAutoPlay) {
                mAdPlayer.start();
                AdsManager.adsEnabled = true;
            }
        }

    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The player manager is shared, so leaving the window releases whatever player it holds
        // and resets autoplay; a later setData must set it again.
        com.xiao.nicevideoplayer.NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        AdsManager.adsEnabled = false;
        mAutoPlay = false;
    }


    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        // Releases the player only when the root view's class is named "DecorView"; for any other
        // root it returns without releasing.
        String simpleName = getRootView().getClass().getSimpleName();
        if (!"DecorView".equals(simpleName)) {
            return;
        }
        com.xiao.nicevideoplayer.NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        AdsManager.adsEnabled = false;
    }

    public void setData(AdsModel adsModel, AdsRequestModel requestModel, boolean autoPlay) {
        this.mAdsModel = adsModel;
        this.mRequestModel = requestModel;

        // A null model or missing ad_source releases the player and blanks the texts; the
        // controller and layout are not changed.
        if (mAdsModel == null || mAdsModel.ad_source == null) {
            clearView();
            return;
        }
        mAdsModel.setCt(AdsManager.buildCtParam(requestModel));
        mAdsModel.setPageid(AdsManager.buildPgid(requestModel));
        AdsModel.AdSourceModel ad_source = mAdsModel.ad_source;
        if (ad_source.image != null && ad_source.image.size() > 0) {
            AdsModel.AdSourceModel.ImageModel imageModel = ad_source.image.get(0);
            if (imageModel != null) {
                mPlaerController.setImage(imageModel.pic);
                // The player height follows the image ratio using integer math, e.g. screen 1080
                // and image 1280x720 give 607; a zero width keeps the 16:9 height from init.
                if (imageModel.w != 0) {
                    int screen_height = screen_width * imageModel.h / imageModel.w;
                    ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screen_height);
                    if (mAdPlayer != null) {
                        mAdPlayer.setLayoutParams(layoutParams);
                    }
                }
            }
        }
        // An unparsable video_time is passed to the controller as 0.
        if (!TextUtils.isEmpty(ad_source.video_time)) {
            int length = 0;
            try {
                length = Integer.parseInt(ad_source.video_time);
            } catch (Exception e) {

            }
            mPlaerController.setLenght(length);
        }
        if (!TextUtils.isEmpty(ad_source.video_size)) {
            mPlaerController.setSize(ad_source.video_size);
        }
        if (!TextUtils.isEmpty(ad_source.title)) {
            mPlaerController.setTitle(ad_source.title);
        }
        // The controller is attached before setUp so that it is in place when the URL is given.
        mAdPlayer.setController(mPlaerController);


        // The first video entry's URL is preferred; without a usable entry, ad_source.video_url is
        // used.
        if (ad_source.video != null && ad_source.video.size() > 0 && ad_source.video.get(0) != null) {
            mAdPlayer.setUp(ad_source.video.get(0).video_url, null);
        } else {
            mAdPlayer.setUp(ad_source.video_url, null);
        }
        // mAutoPlay is set before the detach listener is registered, so the callback sees the new
        // value.
        this.mAutoPlay = autoPlay;
        setUpCountDown();
        addAdsItemDttachListener(this);
        mBodyTv.setText(ad_source.title);
        mContentTv.setText(ad_source.summary);
        mActionTv.setText(ad_source.adaction);
    }

    /**
     * Releases the player itself and blanks the three texts; the controller keeps its cover and
     * title.
     */
    public void clearView() {
        mAdPlayer.release();
        mContentTv.setText("");
        mActionTv.setText("");
        mBodyTv.setText("");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The point is recorded before children handle the event, so taps consumed by child views
        // still update it.
        mPoint.x = (int) ev.getX();
        mPoint.y = (int) ev.getY();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
