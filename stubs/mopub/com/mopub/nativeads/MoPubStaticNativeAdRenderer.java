// Stand-in for the MoPub ad SDK: the renderer for MoPub's own native ads. A plain holder of its
// view binder; no ad is ever served here, so it never draws.
package com.mopub.nativeads;

public class MoPubStaticNativeAdRenderer implements MoPubAdRenderer {
    private final ViewBinder mViewBinder;

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
        this.mViewBinder = viewBinder;
    }
}
