// Stand-in for the MoPub ad SDK: a loaded native ad. This stand-in serves no ads, so none is ever
// made; it only keeps the renderer it would be drawn with.
package com.mopub.nativeads;

import android.view.View;

public class NativeAd {
    private final MoPubAdRenderer mRenderer;

    NativeAd(MoPubAdRenderer renderer) {
        this.mRenderer = renderer;
    }

    public MoPubAdRenderer getMoPubAdRenderer() {
        return mRenderer;
    }

    /** There is no ad content to draw. */
    public void renderAdView(View view) {
    }

    /** There are no impressions or clicks to track. */
    public void prepare(View view) {
    }

    /** There are no resources or trackers to release. */
    public void destroy() {
    }
}
