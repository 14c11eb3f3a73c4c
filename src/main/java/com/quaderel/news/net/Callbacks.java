package com.quaderel.news.net;

import com.android.volley.NetworkResponse;
import com.android.volley2.toolbox.ByteArrayRequest;
import com.android.volley.VolleyError;

/**
 * The answer interfaces of {@link RequestManager}. Callers override only the methods they need, so
 * every method has an empty default. All of them are called on the main thread.
 */
public final class Callbacks {
    private Callbacks() {
    }

    /** A JSON answer read into a model. */
    public interface ResponseCallback<T> {
        default void onResponse(T response) {
        }

        default void onErrorResponse(VolleyError error) {
        }

        /** The server answered 304: what the caller already shows is current. */
        default void onNotModify() {
        }

        /** The cached answer, before the network one, when the caller asked for the cache. */
        default void onCache(T cache) {
        }
    }

    /**
     * A JSON answer read into a model, together with the raw answer (status, body, headers).
     * onResponse, onSuccess and onResult all get each answer.
     */
    public interface ListCallback<T> {
        default void onStart() {
        }

        default void onResponse(NetworkResponse response, T result) {
        }

        default void onSuccess(NetworkResponse response, T result) {
        }

        default void onResult(T result) {
        }

        default void onErrorResponse(VolleyError error) {
        }

        default void onError(VolleyError error) {
        }

        default void onCache(T cache) {
        }

        default void onProgress(T progress) {
        }
    }

    /**
     * A text answer, or a file written to disk (the answer is then the file's path). Each event goes to
     * every method of its kind: success to onResponse, onSuccess, onDownloadSuccess and
     * onDownloadComplete; failure to onErrorResponse, onError, onDownloadError and onFailure; the end
     * of the request (after success, 304 or failure) to onFinish(url), onFinish() and onComplete().
     */
    public interface DownloadCallback {
        default void onStart() {
        }

        default void onDownloadStart() {
        }

        default void onResponse(String response) {
        }

        default void onSuccess(String response) {
        }

        default void onDownloadSuccess(String response) {
        }

        default void onDownloadComplete(String response) {
        }

        default void onCache(String cache) {
        }

        default void onNotModify() {
        }

        /** The HTTP status of the answer, as text. */
        default void onStatus(String status) {
        }

        default void onErrorResponse(VolleyError error) {
        }

        default void onError(VolleyError error) {
        }

        default void onDownloadError(VolleyError error) {
        }

        default void onFailure(VolleyError error) {
        }

        default void onProgress(String progress) {
        }

        default void onDownloadProgress(String progress) {
        }

        default void onFinish(String url) {
        }

        default void onFinish() {
        }

        default void onComplete() {
        }
    }

    /** A text request callback; the same events as {@link DownloadCallback}. */
    public interface RequestCallback extends DownloadCallback {
    }

    /** The raw bytes of an answer. */
    public interface BytesCallback {
        default void onStart() {
        }

        default void onResponse(ByteArrayRequest.Body data) {
        }

        default void onErrorResponse(VolleyError error) {
        }

        default void onCache(ByteArrayRequest.Body data) {
        }
    }

    /** The raw answer itself (status, body, headers). */
    public interface NetworkCallback<T> {
        default void onStart() {
        }

        default void onResponse(T response) {
        }

        default void onErrorResponse(VolleyError error) {
        }
    }
}
