/*
 * A WebView subclass that adds nothing beyond the two standard constructors.
 */
package com.quaderel.news.view.gestures;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The app's WebView, inflated from layouts.
 */
public class ListenerWebView extends WebView {
    public ListenerWebView(Context context) {
        super(context);
    }

    public ListenerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
