// Stand-in for the NiceVideoPlayer library: the video player view. There is no media pipeline
// here, so it plays nothing: it keeps the video's url, its play state (idle, playing, paused),
// whether it is silent and its controller, and tells the controller of each state change.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Map;

public class NiceVideoPlayer extends FrameLayout {
    static final int STATE_IDLE = 0;
    static final int STATE_PLAYING = 3;
    static final int STATE_PAUSED = 6;

    private int mState = STATE_IDLE;
    private String mUrl;
    private Map<String, String> mHeaders;
    private boolean mSilence;
    private NiceVideoPlayerController mController;

    public NiceVideoPlayer(Context context) {
        super(context);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the video to play; playback starts with start(). */
    public void setUp(String url, Map<String, String> headers) {
        this.mUrl = url;
        this.mHeaders = headers;
    }

    public String getCurrentUrl() {
        return mUrl;
    }

    /** Shows {@code controller} over the player in place of the one before. */
    public void setController(NiceVideoPlayerController controller) {
        if (mController != null && mController != controller) {
            removeView(mController);
        }
        mController = controller;
        if (controller != null) {
            if (controller.getParent() instanceof ViewGroup && controller.getParent() != this) {
                ((ViewGroup) controller.getParent()).removeView(controller);
            }
            if (controller.getParent() == null) {
                addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            controller.setNiceVideoPlayer(this);
            controller.onPlayStateChanged(mState);
        }
    }

    public NiceVideoPlayerController getController() {
        return mController;
    }

    public void setSilence(boolean silence) {
        this.mSilence = silence;
    }

    boolean isSilence() {
        return mSilence;
    }

    public boolean isIdle() {
        return mState == STATE_IDLE;
    }

    public boolean isPlaying() {
        return mState == STATE_PLAYING;
    }

    public boolean isPaused() {
        return mState == STATE_PAUSED;
    }

    /**
     * Plays the video set up, or resumes it when paused. The player becomes the manager's current
     * one, and the one before it is released. Without a url there is nothing to play.
     */
    public void start() {
        if (mState == STATE_PLAYING || TextUtils.isEmpty(mUrl)) {
            return;
        }
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
        setState(STATE_PLAYING);
    }

    void pause() {
        if (mState == STATE_PLAYING) {
            setState(STATE_PAUSED);
        }
    }

    /**
     * Continues in {@code player} the video of the manager's current player: {@code player} takes
     * over its url and goes on playing, and the player it came from is released.
     */
    public void continuePlay(NiceVideoPlayer player) {
        NiceVideoPlayer from = NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer();
        if (player == null) {
            return;
        }
        if (from != null && from != player) {
            player.setUp(from.mUrl, from.mHeaders);
            player.setSilence(from.mSilence);
        }
        player.start();
    }

    /** Stops playback and goes back to idle. */
    public void release() {
        NiceVideoPlayerManager.instance().clearCurrent(this);
        setState(STATE_IDLE);
    }

    private void setState(int state) {
        if (mState == state) {
            return;
        }
        mState = state;
        if (mController != null) {
            mController.onPlayStateChanged(state);
        }
    }
}
