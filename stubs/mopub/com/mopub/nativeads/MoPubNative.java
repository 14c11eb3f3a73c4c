// Stand-in for the MoPub ad SDK: a single native ad request. No ad network can be reached, so
// each request is answered with no fill: the listener's onNativeFail, posted on the main looper.
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MoPubNative {
    private final String mAdUnitId;
    private final List<MoPubAdRenderer> mRenderers = new ArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private MoPubNativeNetworkListener mListener;

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.mAdUnitId = adUnitId;
        this.mListener = listener;
    }

    public void registerAdRenderer(MoPubAdRenderer renderer) {
        mRenderers.add(renderer);
    }

    public void makeRequest(RequestParameters requestParameters) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Destroyed requests no longer report.
                if (mListener != null) {
                    mListener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
                }
            }
        });
    }

    public void destroy() {
        mListener = null;
        mMainHandler.removeCallbacksAndMessages(null);
        mRenderers.clear();
    }

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }
}
