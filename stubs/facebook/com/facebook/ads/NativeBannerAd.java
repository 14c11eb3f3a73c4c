// Stand-in for the Facebook Audience Network SDK: a native banner ad with an icon slot. It never
// loads (see NativeAdBase).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeBannerAd extends NativeAdBase {
    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }

    /** The advertiser's name; null, as no ad content is ever loaded. */
    public String getAdvertiserName() {
        return null;
    }

    public void registerViewForInteraction(View view, AdIconView iconView, List<View> clickableViews) {
        registerView(view);
    }
}
