// Stand-in for the Facebook Audience Network SDK: what its native ads share. No ad network can be
// reached, so loadAd answers no fill (the listener's onError with AdError.NO_FILL, posted on the
// main looper) and an ad never has content.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class NativeAdBase implements Ad {
    private final String mPlacementId;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private NativeAdListener mListener;
    private View mRegisteredView;

    NativeAdBase(Context context, String placementId) {
        this.mPlacementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.mListener = listener;
    }

    public void loadAd() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener set when the answer arrives is told; none after destroy.
                if (mListener != null) {
                    mListener.onError(NativeAdBase.this, AdError.NO_FILL);
                }
            }
        });
    }

    public void destroy() {
        mMainHandler.removeCallbacksAndMessages(null);
        mListener = null;
        mRegisteredView = null;
    }

    /** The call-to-action text; null, as no ad content is ever loaded. */
    public String getAdCallToAction() {
        return null;
    }

    public boolean hasCallToAction() {
        return getAdCallToAction() != null;
    }

    /** The social-context text; null, as no ad content is ever loaded. */
    public String getAdSocialContext() {
        return null;
    }

    public void unregisterView() {
        mRegisteredView = null;
    }

    void registerView(View view) {
        mRegisteredView = view;
    }
}
