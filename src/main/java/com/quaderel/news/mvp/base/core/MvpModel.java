/*
 * Routes the network calls of the presenter layer through the RequestManager singleton and stamps
 * each request with this model's tag; cancelPendingRequests forwards a tag to RequestManager.
 * Typed calls pass a Class or a fastjson TypeReference for parsing, string calls hand the raw
 * result to a DownloadCallback, and the async, bytes, multipart and download calls each map onto
 * their own RequestManager method. Most overloads differ only in which optional argument they
 * fill, and where the caller does not pass needCache it is false.
 */
package com.quaderel.news.mvp.base.core;

import com.alibaba.fastjson.TypeReference;
import com.quaderel.news.net.Callbacks;
import com.quaderel.news.net.RequestManager;
import com.quaderel.news.util.AppLogger;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;

import java.util.HashMap;
import java.util.Map;

/**
 * Thin front over RequestManager. Every call reads getRequestTag() at call time, so setRequestTag
 * only affects requests made afterwards. Get variants pass method GET and Post variants pass POST.
 */
public class MvpModel {
    /**
     * AppLogger tag; logged lines are the URL, with a prefix on the Post and string variants.
     */
    private final static String TAG = "BaseMvpModel";
    private String mRequestTag = "requestTag";

    public MvpModel(String tag) {
        mRequestTag = tag;
    }

    public String getRequestTag() {
        return mRequestTag;
    }

    public void setRequestTag(String requestTag) {
        this.mRequestTag = requestTag;
    }

    /**
     * Plain typed GET: no params, the fourth argument of RequestManager.get is also null, and
     * caching is off.
     */
    public <E> void httpGet(String url, Class<E> E, Callbacks.ResponseCallback<E> callback) {
        AppLogger.logInfo(TAG, url);
        RequestManager.getInstance().get(url, E, null, null, callback, getRequestTag(), false);
    }

    /**
     * Same as the three-argument form, but the caller can turn caching on.
     */
    public <E> void httpGet(String url, Class<E> E, Callbacks.ResponseCallback<E> callback, boolean needCache) {
        AppLogger.logInfo(TAG, url);
        RequestManager.getInstance().get(url, E, null, null, callback, getRequestTag(), needCache);
    }

    /**
     * params goes into the third argument of RequestManager.get, and the fourth is null.
     */
    public <E> void httpGet(String url, Class<E> E, Map<String, String> params, Callbacks.ResponseCallback<E> callback, boolean needCache) {
        AppLogger.logInfo(TAG, url);
        RequestManager.getInstance().get(url, E, params, null, callback, getRequestTag(), needCache);
    }

    public <E> void httpGet(String url, Class<E> E, Map<String, String> params, Callbacks.ResponseCallback<E> callback) {
        AppLogger.logInfo(TAG, url);
        RequestManager.getInstance().get(url, E, params, null, callback, getRequestTag(), false);
    }

    /**
     * Unlike the overloads above, params goes into the fourth argument of RequestManager.get and
     * the third is null. Choosing this overload therefore changes which argument RequestManager
     * receives the map in.
     */
    public <E> void httpGet(String url,Map<String, String> params,Class<E> E, Callbacks.ResponseCallback<E> callback) {
        AppLogger.logInfo(TAG, url);
        RequestManager.getInstance().get(url, E, null, params, callback, getRequestTag(), false);
    }

    /**
     * Same slot as the overload above (params in the fourth argument), but the caller chooses
     * caching.
     */
    public <E> void httpGet(String url, Class<E> E, Map<String, String> params, boolean needCache, Callbacks.ResponseCallback<E> callback) {
        AppLogger.logInfo(TAG, url);
        RequestManager.getInstance().get(url, E, null, params, callback, getRequestTag(), needCache);
    }

    /**
     * Raw string GET; cookies stay null and retryPolicy is forwarded as given.
     */
    public void httpGetStr(String url, HashMap<String, String> params, boolean loadingCache, Callbacks.DownloadCallback callback, RetryPolicy retryPolicy) {
        AppLogger.logInfo(TAG, "httpGetStr" + "::" + url);
        RequestManager.getInstance().requestString(Request.Method.GET, url, params, null, callback, getRequestTag(), loadingCache, retryPolicy);
    }

    /**
     * Passes a null retry policy to RequestManager.
     */
    public void httpGetStr(String url, HashMap<String, String> params, boolean loadingCache, Callbacks.DownloadCallback callback) {
        AppLogger.logInfo(TAG, "httpGetStr" + "::" + url);
        RequestManager.getInstance().requestString(Request.Method.GET, url, params, null, callback, getRequestTag(), loadingCache, null);
    }

    /**
     * Generic string request in which the caller supplies the Request.Method constant and cookies.
     */
    public void httpStr(int method, String url, Map<String, String> params
            , Map<String, String> cookies, Callbacks.DownloadCallback callback, boolean loadingCache, RetryPolicy retryPolicy) {
        AppLogger.logInfo(TAG, "httpGetStr" + "::" + url);
        RequestManager.getInstance().requestString(method, url, params, cookies, callback, getRequestTag(), loadingCache, retryPolicy);
    }

    /**
     * Parses the response into the generic type captured by the TypeReference, which a Class
     * cannot express for types such as List<T>. There are no params and caching is off.
     */
    public <E> void httpGetWithArray(String url, TypeReference<E> type, Callbacks.ResponseCallback<E> callback) {
        AppLogger.logInfo(TAG, url);
        RequestManager.getInstance().requestWithType(Request.Method.GET, url, null, type, callback, getRequestTag(), false);
    }

    public <E> void httpGetWithArray(String url, TypeReference<E> type, Callbacks.ResponseCallback<E> callback, boolean needCache) {
        AppLogger.logInfo(TAG, url);
        RequestManager.getInstance().requestWithType(Request.Method.GET, url, null, type, callback, getRequestTag(), needCache);
    }

    /**
     * The raw Map is passed straight through as the params argument of requestWithType.
     */
    public <E> void httpGetWithArray(String url, Map params, TypeReference<E> type, Callbacks.ResponseCallback<E> callback) {
        AppLogger.logInfo(TAG, url);
        RequestManager.getInstance().requestWithType(Request.Method.GET, url, params, type, callback, getRequestTag(), false);
    }

    /**
     * Typed POST with both map arguments null and caching off.
     */
    public <E> void httpPost(String url, Class<E> E, Callbacks.ResponseCallback<E> callback) {
        AppLogger.logInfo(TAG, "Post" + "::" + url);
        RequestManager.getInstance().post(url, E, null, null, callback, getRequestTag(), false);
    }

    public <E> void httpPost(String url, Class<E> E, Map<String, String> params, Callbacks.ResponseCallback<E> callback) {
        AppLogger.logInfo(TAG, "Post" + "::" + url);
        RequestManager.getInstance().post(url, E, params, null, callback, getRequestTag(), false);
    }

    public <E> void httpPost(String url, Class<E> E, Callbacks.ResponseCallback<E> callback, boolean needCache) {
        AppLogger.logInfo(TAG, "Post" + "::" + url);
        RequestManager.getInstance().post(url, E, null, null, callback, getRequestTag(), needCache);
    }

    /**
     * header goes into the third argument of RequestManager.post and params into the fourth, the
     * reverse of their order in this signature.
     */
    public <E> void httpPost(String url, Map<String, String> params, Map<String, String> header, Class<E> E, Callbacks.ResponseCallback<E> callback) {
        AppLogger.logInfo(TAG, "Post::" + url);
        RequestManager.getInstance().post(url, E, header, params, callback, getRequestTag(), false);
    }

    /**
     * Makes the same call as httpPost(url, E, params, callback); only the order of this
     * signature's arguments differs.
     */
    public <E> void httpPost(String url, Map<String, String> params, Class<E> E, Callbacks.ResponseCallback<E> callback) {
        AppLogger.logInfo(TAG, "Post::" + url);
        RequestManager.getInstance().post(url, E, params, null, callback, getRequestTag(), false);
    }

    /**
     * String POST that takes the loading-cache flag from the caller and passes a null retry
     * policy.
     */
    public void httpPostStr(String url, Map<String, String> params, boolean loadingCache, Callbacks.DownloadCallback callback) {
        AppLogger.logInfo(TAG, "httpPostStr" + "::" + url);
        RequestManager.getInstance().requestString(Request.Method.POST, url, params, null, callback, getRequestTag(), loadingCache, null);
    }

    public void httpPostStr(String url, Map<String, String> params, boolean loadingCache, Callbacks.DownloadCallback callback,RetryPolicy retryPolicy) {
        AppLogger.logInfo(TAG, "httpPostStr" + "::" + url);
        RequestManager.getInstance().requestString(Request.Method.POST, url, params, null, callback, getRequestTag(), loadingCache, retryPolicy);
    }

    /**
     * POST parsed through a TypeReference, with no params and caching off.
     */
    public <E> void httpPostWithArray(String url, TypeReference<E> type, Callbacks.ResponseCallback<E> callback) {
        AppLogger.logInfo(TAG, url);
        RequestManager.getInstance().requestWithType(Request.Method.POST, url, null, type, callback, getRequestTag(), false);
    }

    public <E> void httpPostWithArray(String url, Map params, TypeReference<E> type, Callbacks.ResponseCallback<E> callback) {
        AppLogger.logInfo(TAG, url);
        RequestManager.getInstance().requestWithType(Request.Method.POST, url, params, type, callback, getRequestTag(), false);
    }

    /**
     * Passes url and the target path straight to RequestManager.download with this model's tag;
     * retryPolicy may be null, as the shorter overload passes it.
     */
    public void download(String url, String path, Callbacks.DownloadCallback callback, RetryPolicy retryPolicy) {
        RequestManager.getInstance().download(url, path, callback, getRequestTag(), retryPolicy);
    }

    /**
     * Delegates with a null retry policy.
     */
    public void download(String url, String path, Callbacks.DownloadCallback callback) {
        download(url,path,callback,null);
    }

    /**
     * Always sent with method POST and the current request tag; not logged.
     */
    public void httpMultipartPost(String url, Map<String, String> params, Map<String, String> headers
            , RetryPolicy policy, Callbacks.NetworkCallback<NetworkResponse> callback){
        RequestManager.getInstance().multipartPost(Request.Method.POST,url,params,headers, policy,callback,getRequestTag());
    }

    /**
     * Async typed request whose results come back through a ListCallback; unlike the logged
     * variants, nothing is written to AppLogger.
     */
    public <E> void httpAsyn(int method,String url, Class<E> E, Map<String, String> params, Map<String, String> headers, boolean needCache, Callbacks.ListCallback<E> callback) {
        RequestManager.getInstance().requestAsync(method,url, E, params, headers, callback, getRequestTag(), needCache);
    }

    /**
     * Fixes the method to GET; otherwise identical to httpAsyn.
     */
    public <E> void httpGetAsyn(String url, Class<E> E, Map<String, String> params, Map<String, String> headers, boolean needCache, Callbacks.ListCallback<E> callback) {
        RequestManager.getInstance().requestAsync(Request.Method.GET,url, E, params, headers, callback, getRequestTag(), needCache);
    }
    /**
     * Fixes the method to POST; otherwise identical to httpAsyn.
     */
    public <E> void httpPostAsyn(String url, Class<E> E, Map<String, String> params, Map<String, String> headers, boolean needCache, Callbacks.ListCallback<E> callback) {
        RequestManager.getInstance().requestAsync(Request.Method.POST,url, E, params, headers, callback, getRequestTag(), needCache);
    }

    /**
     * Raw byte request. In the RequestManager call the tag comes before retryPolicy and needCache,
     * an argument order unlike that of the other methods.
     */
    public void httpBytes(int method,String url, Map<String, String> params, Map<String, String> headers, RetryPolicy retryPolicy, boolean needCache, Callbacks.BytesCallback callback) {
        RequestManager.getInstance().requestBytes(method,url, params, headers, getRequestTag(), retryPolicy, needCache, callback);
    }

    /**
     * Uses whatever tag the caller passes, which need not be this model's tag; pass
     * getRequestTag() to name the tag this model attaches.
     */
    public void cancelPendingRequests(Object tag) {
        RequestManager.getInstance().cancelPendingRequests(tag);
    }

}
