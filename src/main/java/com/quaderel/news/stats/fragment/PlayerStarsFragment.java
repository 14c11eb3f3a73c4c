/*
 * Hosts a web page given by URL in a WebView that is inflated at runtime and added to a layout
 * slot, with an empty view that shows the loading state. onCreate reads the URL from the
 * arguments, then initView wires the containers and calls initWebView, which configures settings
 * and the user agent and ends by calling load. FullscreenChromeClient swaps the WebView for a
 * full-screen custom view and back, sharing mCustomView and customViewCallback with the fragment,
 * and passes load progress to the empty view. Nested scrolling on the NestedScrollView follows
 * scroll events and is reapplied when the page becomes visible, and onDestroy detaches and
 * destroys the WebView.
 */
package com.quaderel.news.stats.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.quaderel.news.R;
import com.quaderel.news.config.ApiHosts;
import com.quaderel.news.config.AppGlobals;
import com.quaderel.news.mvp.base.fragment.MvpFragment;
import com.quaderel.news.stats.contract.SimpleContract;
import com.quaderel.news.stats.presenter.PlaceholderPresenter;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.view.WebEmptyView;
import com.allfootballapp.news.core.event.NestedScrollEvent;

import java.util.Map;

public class PlayerStarsFragment extends MvpFragment<SimpleContract.SimpleView, SimpleContract.SimplePresenter> implements SimpleContract.SimpleView {

    /**
     * Bound to the looper of the thread that constructs the fragment; the pre-draw listener posts
     * the setHeight JavaScript call through it so loadUrl runs after the current draw pass rather
     * than inside it.
     */
    private Handler mMainHandler = new Handler();

    private WebView mWebContent;

    private String mUrl;
    private FullscreenChromeClient mWebChromeClient;

    /**
     * Non-null only while a full-screen custom view is shown; onShowCustomView uses it to reject a
     * second view and onHideCustomView clears it.
     */
    private View mCustomView;
    private FrameLayout customViewContainer;
    /**
     * Callback the WebView supplied with mCustomView; it must be told when that view is hidden so
     * the page leaves full screen.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    private WebEmptyView mEmptyView;

    private NestedScrollView nestedScrollView;
    /**
     * Last requested nested-scroll state, kept so setUserVisibleHint can reapply it to the scroll
     * view.
     */
    private boolean isNestedScrollingEnabled;

    @Override
    public SimpleContract.SimplePresenter createMvpPresenter() {
        return new PlaceholderPresenter(getRequestTag());
    }

    @Override
    protected void initView(View view) {
        customViewContainer = (FrameLayout) view.findViewById(R.id.customViewContainer);
        nestedScrollView = (NestedScrollView) view.findViewById(R.id.scrollview);
        // initWebView ends by calling load(mUrl), so this relies on mUrl having already been read
        // from the arguments in onCreate.
        initWebView(view);
        // Each time the view is built, nested scrolling starts enabled and the empty flag used by
        // the pre-draw listener is cleared.
        isNestedScrollingEnabled = true;
        isEmpty = false;
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_player_stars;
    }

    /**
     * Stores the URL under "url", the key onCreate reads back; arguments are kept when the system
     * re-creates the fragment.
     */
    public static PlayerStarsFragment newInstance(String url) {
        PlayerStarsFragment fragment = new PlayerStarsFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mUrl = getArguments().getString("url");
        }
    }

    private void initWebView(View view) {
        // Inflated without a parent and added to the webview_layout container by hand, which is
        // why onDestroy detaches it through getParent.
        mWebContent = (WebView) LayoutInflater.from(getActivity()).inflate(R.layout.view_webview, null);
        ((ViewGroup) view.findViewById(R.id.webview_layout)).addView(mWebContent);
        customViewContainer = (FrameLayout) view.findViewById(R.id.customViewContainer);
        mEmptyView = (WebEmptyView) view.findViewById(R.id.view_web_empty_layout);

        mWebChromeClient = new FullscreenChromeClient();
        mWebContent.setWebChromeClient(mWebChromeClient);

        // 启用支持 JavaScript
        WebSettings settings = mWebContent.getSettings();
        // JavaScript must be on for the javascript:setHeight() call made from the pre-draw
        // listener.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(false);
        settings.setPluginState(WebSettings.PluginState.ON);
        // With the app cache off and LOAD_NO_CACHE, every load fetches the page from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDefaultTextEncodingName("UTF-8");// 设置默认为utf-8
        // setMixedContentMode exists only from API 21, hence the check; it lets an HTTPS page load
        // HTTP resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        String ua = settings.getUserAgentString();
        // The app version code goes before and after the stock user agent, e.g. version 123 gives
        // "news/123 <stock UA> NewsApp/123 NetType/".
        String userAgent = "news/" + AppGlobals.versionCode + " " + ua
                + " NewsApp/" + AppGlobals.versionCode + " " + "NetType/";
        settings.setUserAgentString(userAgent);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        load(mUrl);
    }

    /**
     * The empty view is shown first; a null or empty URL switches it to its no-data state and
     * nothing loads, otherwise it is hidden again. If the WebView is not built yet, the call stops
     * there.
     */
    public void load(String url) {
        if (mEmptyView != null) {
            mEmptyView.show(true);
            if (TextUtils.isEmpty(url)) {
                mEmptyView.onEmptyData();
                return;
            } else {
                mEmptyView.show(false);
            }
        }
        if (mWebContent == null) {
            return;
        }
        // After AppUtils.buildUrl, http and https URLs get the app's request headers plus an
        // Origin header set to the API host; any other scheme is loaded without extra headers.
        url = AppUtils.buildUrl(url);
        if (url.startsWith("https://") || url.startsWith("http://")) {
            Map<String, String> map = AppUtils.getHeaders(getActivity());
            map.put("Origin", ApiHosts.apiHost);
            mWebContent.loadUrl(url, map);
        } else {
            mWebContent.loadUrl(url);
        }


        // The long press is consumed (true) only on API 17 and below; on newer versions false lets
        // the WebView's default long-press handling run. The listener is set again on each load
        // call.
        mWebContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1;
            }

        });


    }

    /**
     * Replaces the WebView with the page's full-screen view, such as HTML5 video, and restores it
     * afterwards, and forwards load progress to the empty view.
     */
    class FullscreenChromeClient extends WebChromeClient {

        private View progressView;

        /**
         * The orientation variant ignores requestedOrientation and delegates to the two-argument
         * form.
         */
        @Override
        public void onShowCustomView(View view, int requestedOrientation,
                                     CustomViewCallback callback) {
            this.onShowCustomView(view, callback);
        }

        @Override
        public void onShowCustomView(View view,
                                     CustomViewCallback callback) {
            // if a view already exists then immediately terminate the new one
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            mCustomView = view;
            mWebContent.setVisibility(View.GONE);
            customViewContainer.setVisibility(View.VISIBLE);
            customViewContainer.addView(view);
            customViewCallback = callback;
        }

        /**
         * Inflated on first use and reused for every later video load.
         */
        @Override
        public View getVideoLoadingProgressView() {
            if (progressView == null) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                progressView = inflater.inflate(R.layout.video_progress, null);
            }
            return progressView;
        }

        @Override
        public void onHideCustomView() {
            // Teardown order: show the WebView, hide and remove the custom view, then notify the
            // callback; nothing happens when no custom view is shown.
            super.onHideCustomView();
            if (mCustomView == null) {
                return;
            }
            mWebContent.setVisibility(View.VISIBLE);
            customViewContainer.setVisibility(View.GONE);
            // Hide the custom view.
            mCustomView.setVisibility(View.GONE);
            // Remove the custom view from its container.
            customViewContainer.removeView(mCustomView);
            customViewCallback.onCustomViewHidden();
            // Cleared last, so a later onShowCustomView is accepted again.
            mCustomView = null;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Only higher values are forwarded, so a report of 40 after 70 is ignored and the
            // progress never moves backwards.
            if (mEmptyView != null && mEmptyView.getProgress() < newProgress) {
                mEmptyView.onProgressChanged(newProgress);
            }
        }

    }

    /**
     * Main-thread event handler; event.disabled set to true turns nested scrolling off. The state
     * is stored even when the scroll view is not built, so that setUserVisibleHint can apply it
     * later.
     */
    public void onEventMainThread(NestedScrollEvent event) {
        isNestedScrollingEnabled = !event.disabled;
        if (nestedScrollView == null) return;
        nestedScrollView.setNestedScrollingEnabled(isNestedScrollingEnabled);
    }

    /**
     * When the fragment becomes visible to the user, the stored nested-scroll state is applied to
     * its scroll view again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (nestedScrollView != null && isVisibleToUser)
            nestedScrollView.setNestedScrollingEnabled(isNestedScrollingEnabled);
    }

    /**
     * Detaches the WebView first, then loads a blank page, removes its child views and destroys
     * it, so page activity stops before the view is released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebContent != null) {
            ViewParent parent = mWebContent.getParent();
            if (parent != null)
                ((ViewGroup) parent).removeView(mWebContent);

            mWebContent.loadUrl("about:blank");
            mWebContent.removeAllViews();
            mWebContent.destroy();
        }
    }

    /**
     * When true, the pre-draw listener removes itself on its next call.
     */
    private boolean isEmpty;

    /**
     * Waits for the WebView height to settle. A height of 0 lets the draw pass. A new height
     * resets the counter and, if it is taller than the scroll view, removes the listener. After
     * more than 10 consecutive passes at the same height with the WebView still shorter than the
     * scroll view, it enlarges the layout height, removes itself and calls setHeight in the page.
     */
    private ViewTreeObserver.OnPreDrawListener onGlobalLayoutListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            int height = mWebContent.getMeasuredHeight();
            if (isEmpty) {
                mWebContent.getViewTreeObserver().removeOnPreDrawListener(onGlobalLayoutListener);
            }
            if (height == 0) {
                return true;
            }
            if (tmpHeight != height) {
                tmpHeight = height;
                count = 0;
                if (tmpHeight > nestedScrollView.getHeight()) {
                    mWebContent.getViewTreeObserver().removeOnPreDrawListener(onGlobalLayoutListener);
                }
            } else {
                count++;
                if (count > 10 && mWebContent.getHeight() < nestedScrollView.getHeight()) {
                    ViewGroup.LayoutParams layoutParams = mWebContent.getLayoutParams();
                    // Example with a scroll view 1000 px high: a layout height of 500 gives 700 <
                    // 1000, so the height becomes 1000; with 850, 1050 is not below 1000, so the
                    // height becomes 1050.
                    if (layoutParams.height + 200 < nestedScrollView.getHeight()) {
                        layoutParams.height = nestedScrollView.getHeight();
                    } else {
                        layoutParams.height += 200;
                    }
                    mWebContent.setLayoutParams(layoutParams);
                    mWebContent.getViewTreeObserver().removeOnPreDrawListener(onGlobalLayoutListener);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs through the handler after this pre-draw pass has finished.
                            mWebContent.loadUrl("javascript:setHeight()");
                        }
                    });
                }
            }

            return true;
        }
    };
    /**
     * tmpHeight is the last measured height, and count is how many consecutive passes it stayed
     * the same.
     */
    private int tmpHeight, count;

    /**
     * Returns the WebView, which is null until initView has run.
     */
    public View getWebView() {
        return mWebContent;
    }
}
