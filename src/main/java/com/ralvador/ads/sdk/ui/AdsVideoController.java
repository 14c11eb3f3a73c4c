package com.ralvador.ads.sdk.ui;

import android.content.Context;

import com.xiao.nicevideoplayer.TxVideoPlayerController;

/**
 * The controls over a video ad's player: the player's standard controls (poster, title, size and
 * length, start icon, click and state listeners).
 */
public class AdsVideoController extends TxVideoPlayerController {
    public AdsVideoController(Context context) {
        super(context);
    }
}
