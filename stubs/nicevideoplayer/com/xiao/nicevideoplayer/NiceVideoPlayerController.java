// Stand-in for the NiceVideoPlayer library: the base of the controls laid over a player, and the
// listener types they call back.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class NiceVideoPlayerController extends FrameLayout {
    NiceVideoPlayer mNiceVideoPlayer;

    public NiceVideoPlayerController(Context context) {
        super(context);
    }

    public void setNiceVideoPlayer(NiceVideoPlayer player) {
        this.mNiceVideoPlayer = player;
    }

    /** Starts the player's video. */
    public abstract void autoPlay();

    public abstract void setVideoControllerListener(VideoControllerListener listener);

    public abstract void setVideoSilenceListener(VideoSilenceListener listener);

    /** Shows or hides the silence toggle, showing it as {@code silence}. */
    public abstract void showSilenceView(boolean show, boolean silence);

    /** Told by the player of each change of its play state. */
    abstract void onPlayStateChanged(int state);

    /** Told when the start icon is tapped. */
    public interface StartIconClickListener {
        void onClick();
    }

    /** Told when the playing video is tapped. */
    public interface VideoClickListener {
        void onClick();
    }

    /** Told of the controller's player events. */
    public interface VideoControllerListener {
        boolean a();

        void a(boolean value);

        /** The player's play state changed to {@code state} (0 idle, 3 playing, 6 paused). */
        void onPlayStateChanged(TxVideoPlayerController controller, int state);
    }

    /** Told when the user turns the sound off or on. */
    public interface VideoSilenceListener {
        void onSilenceChanged(boolean isSilence);
    }
}
