// Stand-in for the Facebook Audience Network SDK: a native ad with a media slot. It never loads
// (see NativeAdBase).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    /** The body text; null, as no ad content is ever loaded. */
    public String getAdBodyText() {
        return null;
    }

    public void registerViewForInteraction(View view, MediaView mediaView, List<View> clickableViews) {
        registerView(view);
    }
}
