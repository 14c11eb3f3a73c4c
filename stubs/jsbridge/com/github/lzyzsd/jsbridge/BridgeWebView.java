// Stand-in for the JsBridge library: a WebView that keeps named handlers for its page to call.
// Loading is the WebView's own.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> mHandlers = new HashMap<>();

    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Keeps {@code handler} under {@code name}, replacing any handler kept under it before. */
    public void registerHandler(String name, BridgeHandler handler) {
        if (handler != null) {
            mHandlers.put(name, handler);
        }
    }
}
