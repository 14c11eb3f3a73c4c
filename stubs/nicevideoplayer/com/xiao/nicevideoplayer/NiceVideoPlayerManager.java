// Stand-in for the NiceVideoPlayer library: the manager of the one player that currently holds a
// video: the current player (or null), which it can pause or release.
package com.xiao.nicevideoplayer;

public final class NiceVideoPlayerManager {
    private static NiceVideoPlayerManager sInstance;

    private NiceVideoPlayer mCurrentPlayer;

    private NiceVideoPlayerManager() {
    }

    public static synchronized NiceVideoPlayerManager instance() {
        if (sInstance == null) {
            sInstance = new NiceVideoPlayerManager();
        }
        return sInstance;
    }

    public NiceVideoPlayer getCurrentNiceVideoPlayer() {
        return mCurrentPlayer;
    }

    /** Pauses the current player when it is playing. */
    public void suspendNiceVideoPlayer() {
        if (mCurrentPlayer != null && mCurrentPlayer.isPlaying()) {
            mCurrentPlayer.pause();
        }
    }

    /** Releases the current player; afterwards there is none. */
    public void releaseNiceVideoPlayer() {
        if (mCurrentPlayer != null) {
            NiceVideoPlayer player = mCurrentPlayer;
            mCurrentPlayer = null;
            player.release();
        }
    }

    /** Makes {@code player} the current one, releasing the one before it. */
    void setCurrentNiceVideoPlayer(NiceVideoPlayer player) {
        if (mCurrentPlayer != player) {
            releaseNiceVideoPlayer();
            mCurrentPlayer = player;
        }
    }

    void clearCurrent(NiceVideoPlayer player) {
        if (mCurrentPlayer == player) {
            mCurrentPlayer = null;
        }
    }
}
