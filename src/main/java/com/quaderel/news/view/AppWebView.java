package com.quaderel.news.view;

import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

/**
 * A frame holding the app's JS-bridge web view. Pages open inside it, and its listener is told
 * when a page has finished loading.
 */
public class AppWebView extends FrameLayout {
    private final BridgeWebView mBridgeWebView;
    private AppWebViewListener mListener;

    public AppWebView(Context context) {
        super(context);
        mBridgeWebView = new BridgeWebView(context);
        mBridgeWebView.setWebViewClient(new BridgeWebViewClient(mBridgeWebView) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mListener != null) {
                    mListener.onPageFinished(view, url);
                }
            }
        });
        addView(mBridgeWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public BridgeWebView getBridgeWebView() {
        return mBridgeWebView;
    }

    public void setWebViewClientListener(AppWebViewListener listener) {
        mListener = listener;
    }

    /** Told of the pages the web view finishes loading. */
    public interface AppWebViewListener {
        void onPageFinished(WebView view, String url);
    }
}
