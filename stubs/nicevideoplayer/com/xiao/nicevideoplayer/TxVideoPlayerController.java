// Stand-in for the NiceVideoPlayer library: the standard controls over a player. It holds the
// video's title, cover image url, size and length, shows the title and length, and a start icon
// while the video is not playing. It tells its listener of each play-state change.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class TxVideoPlayerController extends NiceVideoPlayerController {
    private final TextView mTitleView;
    private final TextView mLengthView;
    private final ImageView mStartView;
    private final ImageView mSilenceView;

    private String mTitle;
    private String mImageUrl;
    private String mSize;
    private String mLength;
    private boolean mPlayClickEnabled = true;
    private boolean mTouchEnabled = true;
    private int mState = NiceVideoPlayer.STATE_IDLE;
    private VideoControllerListener mControllerListener;
    private VideoSilenceListener mSilenceListener;
    private StartIconClickListener mStartIconClickListener;
    private VideoClickListener mVideoClickListener;

    public TxVideoPlayerController(Context context) {
        this(context, null);
    }

    public TxVideoPlayerController(Context context, VideoControllerListener listener) {
        super(context);
        this.mControllerListener = listener;

        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setMaxLines(2);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        addView(mTitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP));

        mLengthView = new TextView(context);
        mLengthView.setTextColor(Color.WHITE);
        addView(mLengthView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));

        mStartView = new ImageView(context);
        mStartView.setImageResource(android.R.drawable.ic_media_play);
        mStartView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartClicked();
            }
        });
        addView(mStartView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));

        mSilenceView = new ImageView(context);
        mSilenceView.setVisibility(GONE);
        mSilenceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onSilenceClicked();
            }
        });
        addView(mSilenceView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onVideoClicked();
            }
        });
    }

    public void setTitle(String title) {
        this.mTitle = title;
        mTitleView.setText(title);
    }

    /** Keeps the cover image's url (no image is loaded here). */
    public void setImage(String imageUrl) {
        this.mImageUrl = imageUrl;
    }

    public void setSize(String size) {
        this.mSize = size;
    }

    public void setLenght(String length) {
        this.mLength = length;
        mLengthView.setText(length);
    }

    /**
     * Here the number is shown as plain digits, so 95000 shows as "95000", whereas the library's
     * controller formats a length in milliseconds as a clock time such as 01:35.
     */
    public void setLenght(long length) {
        setLenght(String.valueOf(length));
    }

    /** Whether a tap on the start icon plays the video. */
    public void enablePlayClick(boolean enable) {
        this.mPlayClickEnabled = enable;
    }

    /** Whether taps on the controls while the video plays are handled (else they pass through). */
    public void setTouchEnable(boolean enable) {
        this.mTouchEnabled = enable;
        setClickable(enable);
    }

    /** Taps on the start icon go to {@code listener} instead of playing the video. */
    public void setStartIconClickListener(StartIconClickListener listener) {
        this.mStartIconClickListener = listener;
    }

    public void setVideoClickListener(VideoClickListener listener) {
        this.mVideoClickListener = listener;
    }

    @Override
    public void setVideoControllerListener(VideoControllerListener listener) {
        this.mControllerListener = listener;
    }

    @Override
    public void setVideoSilenceListener(VideoSilenceListener listener) {
        this.mSilenceListener = listener;
    }

    @Override
    public void showSilenceView(boolean show, boolean silence) {
        mSilenceView.setVisibility(show ? VISIBLE : GONE);
        showSilence(silence);
    }

    @Override
    public void autoPlay() {
        if (mNiceVideoPlayer != null) {
            mNiceVideoPlayer.start();
        }
    }

    /** Shows the controls as playing; the player's continuePlay carries the video on. */
    public void continuePlay() {
        mStartView.setVisibility(GONE);
    }

    /**
     * Here only the start icon and the silence icon follow the state. The library's controller
     * also shows loading, error and completion views and updates its seek bar.
     */
    @Override
    void onPlayStateChanged(int state) {
        if (mState == state) {
            return;
        }
        mState = state;
        mStartView.setVisibility(state == NiceVideoPlayer.STATE_PLAYING ? GONE : VISIBLE);
        if (mNiceVideoPlayer != null) {
            showSilence(mNiceVideoPlayer.isSilence());
        }
        if (mControllerListener != null) {
            mControllerListener.onPlayStateChanged(this, state);
        }
    }

    private void onStartClicked() {
        if (mStartIconClickListener != null) {
            mStartIconClickListener.onClick();
        } else if (mPlayClickEnabled && mNiceVideoPlayer != null) {
            mNiceVideoPlayer.start();
        }
    }

    private void onVideoClicked() {
        if (!mTouchEnabled || mNiceVideoPlayer == null) {
            return;
        }
        if (mVideoClickListener != null) {
            mVideoClickListener.onClick();
        } else if (mNiceVideoPlayer.isPlaying()) {
            mNiceVideoPlayer.pause();
        } else if (mNiceVideoPlayer.isPaused()) {
            mNiceVideoPlayer.start();
        }
    }

    private void onSilenceClicked() {
        if (mNiceVideoPlayer == null) {
            return;
        }
        boolean silence = !mNiceVideoPlayer.isSilence();
        mNiceVideoPlayer.setSilence(silence);
        showSilence(silence);
        if (mSilenceListener != null) {
            mSilenceListener.onSilenceChanged(silence);
        }
    }

    private void showSilence(boolean silence) {
        mSilenceView.setImageResource(silence
                ? android.R.drawable.ic_lock_silent_mode
                : android.R.drawable.ic_lock_silent_mode_off);
    }
}
