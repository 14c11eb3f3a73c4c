package com.quaderel.news.common.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.util.BridgeWebViewHolder;
import com.quaderel.news.view.AppWebView;

/**
 * The app's web page (what SchemeBuilder opens for http links): loads the intent's address (its
 * data, else the extra "url") with the app's web headers in the shared JS-bridge web view, under a
 * bar with back and the extra "title"; "background_color" colours the bar. When another page
 * holds the shared view, this page uses a web view of its own.
 */
public class WebActivity extends FragmentActivity {
    private WebView mWebView;
    private boolean mShared;
    private FrameLayout mContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        mContainer = (FrameLayout) findViewById(R.id.web_container);
        String url = getIntent().getDataString();
        if (TextUtils.isEmpty(url)) {
            url = getIntent().getStringExtra("url");
        }
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.web_title)).setText(TextUtils.isEmpty(title) ? url : title);
        String color = getIntent().getStringExtra("background_color");
        if (!TextUtils.isEmpty(color)) {
            try {
                findViewById(R.id.web_bar).setBackgroundColor(Color.parseColor(color));
                ((TextView) findViewById(R.id.web_title)).setTextColor(Color.WHITE);
                ((TextView) findViewById(R.id.web_back)).setTextColor(Color.WHITE);
            } catch (IllegalArgumentException e) {
                // An unreadable colour keeps the plain bar.
            }
        }
        findViewById(R.id.web_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        WebView shared = BridgeWebViewHolder.getWebView();
        if (shared != null && shared.getParent() != null && !(shared.getParent() instanceof AppWebView)) {
            mWebView = new AppWebView(this).getBridgeWebView();
        } else {
            mWebView = BridgeWebViewHolder.createWebView(this);
            mShared = true;
        }
        if (mWebView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        }
        mContainer.addView(mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        AppUtils.prepareWebView(this, mWebView, WebSettings.LOAD_DEFAULT);
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url, AppUtils.getWebHeaders(this));
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (mShared) {
            BridgeWebViewHolder.destroyWebView();
            BridgeWebViewHolder.webViewRef = null;
        } else if (mWebView != null) {
            mContainer.removeView(mWebView);
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
