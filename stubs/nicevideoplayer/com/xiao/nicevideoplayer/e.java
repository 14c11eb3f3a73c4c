// Stand-in for the NiceVideoPlayer library: the manager of the one player that currently holds a
// video. a() is the manager, b() the current player (or null), c() pauses it, e() releases it.
package com.xiao.nicevideoplayer;

public final class e {
    private static e sInstance;

    private NiceVideoPlayer mCurrentPlayer;

    private e() {
    }

    public static synchronized e a() {
        if (sInstance == null) {
            sInstance = new e();
        }
        return sInstance;
    }

    public NiceVideoPlayer b() {
        return mCurrentPlayer;
    }

    /** Pauses the current player when it is playing. */
    public void c() {
        if (mCurrentPlayer != null && mCurrentPlayer.isPlaying()) {
            mCurrentPlayer.pause();
        }
    }

    /** Releases the current player; afterwards there is none. */
    public void e() {
        if (mCurrentPlayer != null) {
            NiceVideoPlayer player = mCurrentPlayer;
            mCurrentPlayer = null;
            player.release();
        }
    }

    /** Makes {@code player} the current one, releasing the one before it. */
    void setCurrent(NiceVideoPlayer player) {
        if (mCurrentPlayer != player) {
            e();
            mCurrentPlayer = player;
        }
    }

    void clearCurrent(NiceVideoPlayer player) {
        if (mCurrentPlayer == player) {
            mCurrentPlayer = null;
        }
    }
}
