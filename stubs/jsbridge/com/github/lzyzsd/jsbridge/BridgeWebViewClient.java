// Stand-in for the JsBridge library: the web view client through which the library passes the
// bridge's messages. This stand-in's BridgeWebView delivers none, so it loads as a WebViewClient does.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {
    public BridgeWebViewClient(BridgeWebView webView) {
    }
}
