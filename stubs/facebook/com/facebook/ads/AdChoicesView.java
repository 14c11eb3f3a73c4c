// Stand-in for the Facebook Audience Network SDK: the "AdChoices" mark shown on an ad. Empty here,
// as no ad is ever loaded.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdChoicesView extends FrameLayout {
    public AdChoicesView(Context context, NativeAdBase nativeAd, boolean expandable) {
        super(context);
    }
}
