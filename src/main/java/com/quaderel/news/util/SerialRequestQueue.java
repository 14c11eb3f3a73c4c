/*
 * Fetches queued URLs one at a time: enqueue only stores a URL, requestNext polls the next one and
 * requests it, and each completion, success or error, calls requestNext again. Responses are
 * ignored. After enqueue(a), enqueue(b) and requestNext(), a and then b are fetched, and the empty
 * poll ends the chain.
 */
package com.quaderel.news.util;

import com.quaderel.news.net.Callbacks;
import com.quaderel.news.mvp.base.core.MvpModel;
import com.android.volley.VolleyError;

import java.util.LinkedList;
import java.util.Queue;

public class SerialRequestQueue {
    final Queue<String> queue = new LinkedList<>();
    String currentUrl;

    public void enqueue(String url) {
        queue.add(url);
    }

    public synchronized void requestUrl(final String url) {
        new MvpModel("SerialExecutor").httpGetStr(url, null, false, new Callbacks.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                requestNext();
            }

            @Override
            public void onError(VolleyError error) {
                requestNext();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish(String tag) {
            }
        });
    }

    public void requestNext() {
        currentUrl = queue.poll();
        if (currentUrl != null) {
            requestUrl(currentUrl);
        }
    }
}
