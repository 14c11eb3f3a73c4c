/*
 * Plays one video URL in a NiceVideoPlayer driven by a TxVideoPlayerController, configured from
 * fragment arguments or by the long play overload. onCreateView reads the arguments, creates the
 * handler, builds views in initView and then calls play. play either resumes the shared current
 * player when it is paused on the same URL, or sets up and autoplays afresh and starts the
 * mTimeRunnable watchdog. If playback has not begun after COUNT checks, the watchdog closes this
 * view and opens the player activity. The close button posts VideoCloseEvent, and onDestroy stops
 * the watchdog. play needs initView and mHandler to exist first.
 */
package com.quaderel.news.common.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quaderel.news.R;
import com.quaderel.news.presenter.BaseFragment;
import com.quaderel.news.util.AppLogger;
import com.allfootballapp.news.core.event.PlayerStateEvent;
import com.allfootballapp.news.core.event.VideoCloseEvent;
import com.allfootballapp.news.core.scheme.VideoSchemer;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerController;
import com.xiao.nicevideoplayer.TxVideoPlayerController;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import de.greenrobot.event.EventBus;

@NBSInstrumented
public class VideoPlayerFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Log tag.
     */
    private final String tag = "VIDEO_FRAGMENT";
    private View view;
    private String mUrl;
    private String mTitle;
    private NiceVideoPlayer mPlayer;
    private FrameLayout mParent;
    private TxVideoPlayerController mTxVideoPlayerController;
    private NiceVideoPlayerController.VideoControllerListener mVideoControllerListener;
    private String mRefer;
    public String mType;
    public boolean isFromThread;
    /**
     * Argument key read in onCreateView, defaulting to false.
     */
    public final static String FROM_THREAD = "FROM_THREAD";
    /**
     * A status of 1 makes the watchdog stop without handing off to the player activity.
     */
    private int mStatus;
    /**
     * When true, play sets up and autoplays before the resume check runs.
     */
    public boolean isFromPlayerActivity = false;
    private String mVideoSize;
    private String mVideoTime;
    /**
     * Tracked by onResume and onPause. The player activity is not started while this is false.
     */
    private boolean isForegrond = true;
    private boolean mShowClose;
    private View mCloseView;
    private boolean mShowBack;
    private String mFromTag;
    private Handler mHandler;
    private boolean isContinue;

    /**
     * With 15 checks 1000 ms apart, about 15 seconds of non-idle, non-playing state trigger the
     * hand-off. Idle checks repost after 3000 ms and are not counted.
     */
    private final int COUNT = 15;
    private final int DELAY = 1000;
    /**
     * Number of counted watchdog checks, reset to 0 by play.
     */
    private int mCurrent;
    private String mImageUrl;
    private int mViewType;

    // Polls playback; once it has not started after COUNT checks, hands the video over to the player activity.
    private Runnable mTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops polling once the fragment is detached or its activity is finishing.
            if(getActivity()== null || getActivity().isFinishing()){
                return;
            }
            // The count test comes first, so an exhausted count ends polling even while idle.
            if (mCurrent >= COUNT && (mPlayer == null || (!mPlayer.isPlaying()))) {
                mHandler.removeCallbacks(mTimeRunnable);
                if(mStatus != 1) {
                    EventBus.getDefault().post(new VideoCloseEvent());
                    startPlayerOnLineVideoActivity();
                }
                return;
            }
            // While idle, it waits longer and does not advance the count.
            if(mPlayer.isIdle()){
                mHandler.postDelayed(mTimeRunnable, 3000);
                return;
            }
            // Once playback is running, polling ends for this attempt.
            if (mPlayer != null && mPlayer.isPlaying()) {
                mHandler.removeCallbacks(mTimeRunnable);
                return;
            }
            // Neither idle nor playing, so it counts a check and polls again in one second.
            mCurrent++;
            mHandler.postDelayed(mTimeRunnable, DELAY);
        }
    };


    private int mTitlePadding;

    public VideoPlayerFragment() {
    }

    /**
     * Writes no tag, status, padding, image, continue flag or view type. onCreateView therefore
     * reads those as null, 0 or false.
     */
    public static VideoPlayerFragment newIntance(String url, String refer, String type, boolean isFromThread, boolean mShowClose, String mVideoSize, String mVideoTime, String mTitle) {
        Bundle data = new Bundle();
        data.putString("url", url);
        data.putString("title", mTitle);
        data.putString("refer", refer);
        data.putString("type", type);
        data.putBoolean("close", mShowClose);
        data.putString("video_size", mVideoSize);
        data.putString("video_time", mVideoTime);
        VideoPlayerFragment fragment = new VideoPlayerFragment();
        fragment.setArguments(data);
        return fragment;

    }

    /**
     * Delegates with a null image URL and view type 0.
     */
    public static VideoPlayerFragment newInstance(String url, String refer, String type, int padding, boolean isFromThread, boolean mShowClose, boolean mShowBack, String mFromTag, int status, String mVideoSize, String mVideoTime, String title, boolean isContinue) {
        return newInstance(url, refer, type, null, padding,  isFromThread, mShowClose, mShowBack, mFromTag,status, 0, mVideoSize, mVideoTime, title, isContinue);
    }

    /**
     * Each key matches one that onCreateView reads back.
     */
    public static VideoPlayerFragment newInstance(String url, String refer, String type, String imageUrl, int padding, boolean isFromThread, boolean mShowClose, boolean mShowBack, String mFromTag, int status, int videoViewType, String mVideoSize, String mVideoTime, String title, boolean isContinue) {
        Bundle data = new Bundle();
        data.putString("url", url);
        data.putString("title", title);
        data.putString("refer", refer);
        data.putString("type", type);
        data.putString("tag", mFromTag);
        data.putBoolean("close", mShowClose);
        data.putBoolean("return", mShowBack);
        data.putString("image_url", imageUrl);
        data.putInt("title_padding", padding);
        data.putInt("status", status);
        data.putString("video_size", mVideoSize);
        data.putString("video_time", mVideoTime);
        data.putBoolean("is_continue", isContinue);
        data.putInt("view_type", videoViewType);
        VideoPlayerFragment fragment = new VideoPlayerFragment();
        fragment.setArguments(data);
        return fragment;


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_video_player, null);
        Bundle bundle = getArguments();
        // With no arguments or an empty URL, the bare view is returned. mHandler, mPlayer and the
        // controller then stay null.
        if (bundle == null) {
            return view;
        }
        mUrl = bundle.getString("url");
        if (TextUtils.isEmpty(mUrl)) {
            return view;
        }
        mTitle = bundle.getString("title");
        mRefer = bundle.getString("refer");
        mType = bundle.getString("type");
        mTitlePadding = bundle.getInt("title_padding");
        isFromThread = bundle.getBoolean(FROM_THREAD, false);
        mShowClose = bundle.getBoolean("close");
        mShowBack = bundle.getBoolean("return");
        mFromTag = bundle.getString("tag");
        mStatus = bundle.getInt("status");
        mVideoSize = bundle.getString("video_size");
        mVideoTime = bundle.getString("video_time");
        isContinue = bundle.getBoolean("is_continue");
        mViewType = bundle.getInt("view_type");
        mImageUrl = bundle.getString("image_url");
        // Created here in onCreateView, on the thread's looper. Both play and the watchdog post to
        // it.
        mHandler = new Handler();
        initView();
        play();
        return view;
    }



    /**
     * Replaces every setting, then reuses the existing player and controller. onCreateView must
     * have run with a URL first.
     */
    public void play(String url, String refer, String type, String imageUrl, int padding, boolean isFromThread, boolean mShowClose, boolean mShowBack, String mFromTag, int status, int videoViewType, String mVideoSize, String mVideoTime, String mTitle, boolean isContinue) {
        this.mUrl = url;
        this.mTitle = mTitle;
        this.mRefer = refer;
        this.mType = type;
        this.mTitlePadding = padding;
        this.isFromThread = isFromThread;
        this.mShowClose = mShowClose;
        this.mShowBack = mShowBack;
        this.mFromTag = mFromTag;
        this.mStatus = status;
        this.mVideoSize = mVideoSize;
        this.mVideoTime = mVideoTime;
        this.isContinue = isContinue;
        this.mViewType = videoViewType;
        this.mImageUrl = imageUrl;
        play();
    }

    private void initView() {
        mCloseView = view.findViewById(R.id.close);
        mParent = (FrameLayout) view.findViewById(R.id.video_parent);

        mPlayer = (NiceVideoPlayer) view.findViewById(R.id.player);
        if (Build.VERSION.SDK_INT >= 21 && !TextUtils.isEmpty(mUrl)) {
            // From API 21, the player's transition name is derived from the URL's hash code.
            mPlayer.setTransitionName(String.valueOf(mUrl.hashCode()));

        }
        // Built with the listener current at this point. Later changes go through
        // setVideoControllerListener.
        mTxVideoPlayerController = new TxVideoPlayerController(getActivity(), mVideoControllerListener);

        mCloseView.setOnClickListener(this);

    }

    public void play() {
        // Cancels any pending watchdog and restarts the count for this attempt.
        mHandler.removeCallbacks(mTimeRunnable);
        mCurrent = 0;
        if (mShowClose) {
            mCloseView.setVisibility(View.VISIBLE);
        } else {
            mCloseView.setVisibility(View.GONE);
        }

        mTxVideoPlayerController.setImage(mImageUrl);
        mTxVideoPlayerController.setSize(mVideoSize);
        mTxVideoPlayerController.setLenght(mVideoTime);
        mTxVideoPlayerController.setTitle(mTitle);
        // Play clicks stay off during setup and are turned back on just before autoPlay.
        mTxVideoPlayerController.enablePlayClick(false);
        mPlayer.setController(mTxVideoPlayerController);
        mPlayer.setSilence(false);
        // From the player activity, playback starts at once. The resume check below can still call
        // continuePlay.
        if (isFromPlayerActivity) {
            mPlayer.setUp(mUrl, null);
            mTxVideoPlayerController.enablePlayClick(true);
            mTxVideoPlayerController.autoPlay();
            mHandler.post(mTimeRunnable);
        }
        // Resumes instead of restarting only when isContinue is set and the current player is paused on
        // this same non-empty URL.
        if(isContinue && NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer() != null && NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer().isPaused() && !TextUtils.isEmpty(NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer().getCurrentUrl()) && NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer().getCurrentUrl().equals(mUrl)) {
            mTxVideoPlayerController.continuePlay();
            mPlayer.continuePlay(mPlayer);
        }else if (!isFromPlayerActivity) {
            if (mPlayer!= null && mPlayer.isPlaying()){
                return;
            }
            mPlayer.setUp(mUrl, null);
            mTxVideoPlayerController.enablePlayClick(true);
            mTxVideoPlayerController.autoPlay();
            mHandler.post(mTimeRunnable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isForegrond = true;
     }

    @Override
    public void onPause() {
        super.onPause();
        isForegrond = false;
    }
    /**
     * Opens the player activity with the URL and type, then posts PlayerStateEvent(1). Nothing
     * happens while in the background.
     */
    private void startPlayerOnLineVideoActivity() {
        AppLogger.logError(tag, "startPlayerOnLineVideoActivity");
        if (!isForegrond) {
            return;
        }
        Intent intent = new VideoSchemer.Builder()
                .setUrl(mUrl)
                .setType(mType)
                .build().createIntent(getActivity());
        if (intent != null) {
            startActivity(intent);
        }
        EventBus.getDefault().post(new PlayerStateEvent(1));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the watchdog and drops the handler.
        if (mHandler != null) {
            mHandler.removeCallbacks(mTimeRunnable);
            mHandler = null;
        }
     }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the close view is handled. It posts VideoCloseEvent.
        if (v.getId() == R.id.close) {
            EventBus.getDefault().post(new VideoCloseEvent());
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Stores the listener and applies it to an existing controller. If there is none yet, initView
     * uses it when building the controller.
     */
    public void setVideoControllerListener(NiceVideoPlayerController.VideoControllerListener listener) {
        mVideoControllerListener = listener;
        if (mTxVideoPlayerController != null) {
            mTxVideoPlayerController.setVideoControllerListener(mVideoControllerListener);
        }
    }


}
