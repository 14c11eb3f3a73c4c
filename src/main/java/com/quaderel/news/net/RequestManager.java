/*
 * Sends HTTP requests through a single Volley RequestQueue with a disk cache. Each public method
 * builds a Call that pairs a Parser with a Sink: the Parser turns the body into a value on the
 * network thread, and the Sink passes each event to the right callback methods on the main thread.
 * send() either queues the Call directly, or first reads the cached entry on the single
 * cache-reader thread, posts onCache, and only then queues it. init must run before send; until
 * then, and after release, every request fails at once with an error. The Call's cacheAnswered
 * flag is set by the cache reader and read on the network thread, and it decides whether a 304
 * counts as "not modified".
 */
package com.quaderel.news.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Cache;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.NetworkResponse;
import com.android.volley2.Request;
import com.android.volley2.toolbox.ByteArrayRequest;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's one HTTP client, over the served Volley's RequestQueue. Methods are
 * Volley's Request.Method ints. Params go in the query string for GET and DELETE and
 * in the body otherwise. Answers come on the main thread; a 304 answer is "not modified". When a caller
 * asks for the cache, the answer kept from the last request to the same URL comes first as onCache.
 * JSON bodies are read with fastjson on Volley's network thread.
 */
public class RequestManager {
    /**
     * Disk cache limit: 20 × 1024 × 1024 = 20,971,520 bytes.
     */
    private static final int CACHE_BYTES = 20 * 1024 * 1024;
    private static final int NOT_MODIFIED = 304;
    /**
     * volatile so that the unlocked first check in getInstance never sees a partly built instance.
     */
    private static volatile RequestManager instance;

    /**
     * Bound to the main looper, so the "not initialised" error and cached answers reach callbacks
     * on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One thread runs tasks in order, so the cache.initialize() task queued in init runs before
     * any cache read that send queues later.
     */
    private final ExecutorService cacheReader = Executors.newSingleThreadExecutor();
    /**
     * Read without the lock: each method copies it into a local once, so a concurrent release
     * setting it to null cannot null it out halfway through a method.
     */
    private volatile RequestQueue queue;

    /**
     * Double-checked locking: the lock is taken only while no instance exists yet.
     */
    public static RequestManager getInstance() {
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null) {
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }

    /** Starts the queue, with its disk cache in the app's cache dir. A second call does nothing. */
    public synchronized void init(Context context) {
        // init runs only once; a second call keeps the existing queue and cache.
        if (queue != null) {
            return;
        }
        // The cache lives in a "volley" folder under the app's cache dir.
        final DiskBasedCache cache = new DiskBasedCache(new File(context.getCacheDir(), "volley"), CACHE_BYTES);
        // The cache reader may run before the queue's cache thread has read the cache dir.
        cacheReader.execute(new Runnable() {
            @Override
            public void run() {
                cache.initialize();
            }
        });
        // The HurlStack is wrapped only to replace a zero-length body with no stream; every other
        // answer passes through unchanged.
        RequestQueue q = new RequestQueue(cache, new BasicNetwork(new HurlStack() {
            @Override
            public HttpResponse executeRequest(com.android.volley.Request<?> request, Map<String, String> headers)
                    throws IOException, com.android.volley.AuthFailureError {
                HttpResponse response = super.executeRequest(request, headers);
                // An empty body (an error answer without one) is handed on without a stream:
                // Volley's stream over a missing error stream fails when it is closed.
                if (response.getContent() != null && response.getContentLength() == 0) {
                    return new HttpResponse(response.getStatusCode(), response.getHeaders());
                }
                return response;
            }
        }));
        // The queue is started before it is published, so anyone who sees a non-null queue sees a
        // running one.
        q.start();
        queue = q;
    }

    /** Cancels everything and stops the queue's threads. */
    public synchronized void release() {
        // After this, queue is null: add drops requests and send reports an error until init runs
        // again.
        if (queue != null) {
            cancelAll();
            queue.stop();
            queue = null;
        }
    }

    public RequestQueue getRequestQueue() {
        return queue;
    }

    public RequestManager getClient() {
        return this;
    }

    public RequestQueue getQueue() {
        return queue;
    }

    /** Sends a request built by the caller; dropped when the queue is not started. */
    public void add(Request<?> request) {
        RequestQueue q = queue;
        // A null request is ignored as well.
        if (q != null && request != null) {
            q.add(request);
        }
    }

    public void addRequest(Request<?> request) {
        add(request);
    }

    public void cancelPendingRequests(Object tag) {
        RequestQueue q = queue;
        // A null tag is ignored rather than passed to the queue.
        if (q != null && tag != null) {
            q.cancelAll(tag);
        }
    }

    public void cancelRequests(Object tag) {
        cancelPendingRequests(tag);
    }

    public void cancelAll() {
        RequestQueue q = queue;
        if (q != null) {
            // The filter matches every request, so all requests the queue holds are cancelled,
            // whatever their tag.
            q.cancelAll(new com.android.volley.RequestQueue.RequestFilter() {
                @Override
                public boolean apply(com.android.volley.Request<?> request) {
                    return true;
                }
            });
        }
    }

    /** The cached body for this key (a GET request's URL), or null. */
    public byte[] getCache(String key) {
        // Reads the disk cache on the calling thread, and returns the body without checking
        // whether the entry has expired.
        RequestQueue q = queue;
        if (q == null || key == null) {
            return null;
        }
        Cache.Entry entry = q.getCache().get(key);
        return entry == null ? null : entry.data;
    }

    public <E> void get(String url, Class<E> type, Map<String, String> params, Map<String, String> headers,
                        Callbacks.ResponseCallback<E> callback, String tag, boolean cache) {
        // The cache flag both lets Volley store this answer (setShouldCache) and asks for the
        // stored copy to be delivered first as onCache.
        send(new Call(Request.Method.GET, url, params, headers, tag, null, classParser(type), responseSink(callback)), cache);
    }

    public <E> void post(String url, Class<E> type, Map<String, String> params, Map<String, String> headers,
                         Callbacks.ResponseCallback<E> callback, String tag, boolean cache) {
        send(new Call(Request.Method.POST, url, params, headers, tag, null, classParser(type), responseSink(callback)), cache);
    }

    public <E> void requestWithType(int method, String url, Map<String, String> params, TypeReference<E> type,
                                    Callbacks.ResponseCallback<E> callback, String tag, boolean cache) {
        // The TypeReference carries a full generic type, so answers such as a list of models can
        // be read; no headers are sent.
        send(new Call(method, url, params, null, tag, null, typeParser(type.getType()), responseSink(callback)), cache);
    }

    public void requestString(int method, String url, Map<String, String> params, Map<String, String> headers,
                              Callbacks.DownloadCallback callback, String tag, boolean cache, RetryPolicy retry) {
        // TEXT hands over the body decoded with the charset named by the answer's headers.
        send(new Call(method, url, params, headers, tag, retry, TEXT, downloadSink(url, callback)), cache);
    }

    public <E> void requestAsync(int method, String url, Class<E> type, Map<String, String> params,
                                 Map<String, String> headers, Callbacks.ListCallback<E> callback, String tag,
                                 boolean cache) {
        send(new Call(method, url, params, headers, tag, null, classParser(type), listSink(callback)), cache);
    }

    public void requestBytes(int method, String url, Map<String, String> params, Map<String, String> headers,
                             String tag, RetryPolicy retry, boolean cache, Callbacks.BytesCallback callback) {
        // BYTES ignores the decoded text and hands over the raw body.
        send(new Call(method, url, params, headers, tag, retry, BYTES, bytesSink(callback)), cache);
    }

    /** GETs the URL and writes the body to the file at path; the answer is the path. */
    public void download(String url, final String path, Callbacks.DownloadCallback callback, String tag, RetryPolicy retry) {
        // Runs on Volley's network thread and writes the whole body, which is already held in
        // memory.
        Parser toFile = new Parser() {
            @Override
            public Object parse(NetworkResponse response, String body) throws IOException {
                File file = new File(path);
                File dir = file.getParentFile();
                // If the parent folder cannot be made, the IOException becomes a plain VolleyError
                // in parseNetworkResponse and reaches the error callbacks.
                if (dir != null && !dir.exists() && !dir.mkdirs()) {
                    throw new IOException("cannot create " + dir);
                }
                OutputStream out = new FileOutputStream(file);
                try {
                    // A body with no data still creates the file, empty.
                    out.write(response.data == null ? new byte[0] : response.data);
                } finally {
                    out.close();
                }
                // The path is returned so that downloadSink passes it to the success methods as
                // the answer string.
                return path;
            }
        };
        // Downloads are neither stored in nor read from the cache.
        send(new Call(Request.Method.GET, url, null, null, tag, retry, toFile, downloadSink(url, callback)), false);
    }

    /** Sends the params as multipart/form-data text fields; the answer is the raw answer. */
    public void multipartPost(int method, String url, Map<String, String> params, Map<String, String> headers,
                              RetryPolicy policy, Callbacks.NetworkCallback<NetworkResponse> callback, String tag) {
        Call call = new Call(method, url, params, headers, tag, policy, RAW, networkSink(callback));
        // Set before send, since getBodyContentType and getBody read it later on the network
        // thread.
        call.multipart = true;
        send(call, false);
    }

    // ---- sending ----

    private void send(final Call call, boolean useCache) {
        // start runs at once on the thread that called send, before any cache read or queueing.
        call.sink.start();
        final RequestQueue q = queue;
        if (q == null) {
            // The error is posted rather than called directly, so it arrives on the main thread
            // after the caller's method has returned.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    call.sink.error(new VolleyError("RequestManager is not initialised"));
                }
            });
            return;
        }
        // With useCache false Volley neither stores this answer nor serves it from the cache.
        call.setShouldCache(useCache);
        if (!useCache) {
            q.add(call);
            return;
        }
        // The cached answer is read and posted to the main thread before the request is queued, so
        // onCache always comes before the network answer.
        cacheReader.execute(new Runnable() {
            @Override
            public void run() {
                // getCacheKey is the same key Volley stores the answer under, so this finds the
                // last answer to this request.
                Cache.Entry entry = q.getCache().get(call.getCacheKey());
                if (entry != null && entry.data != null) {
                    try {
                        NetworkResponse response = new NetworkResponse(entry.data, entry.responseHeaders);
                        final Object value = call.parser.parse(response, text(entry.data, entry.responseHeaders));
                        // Set on the cache thread before q.add, so by the time the network thread
                        // parses a 304 it sees that the caller already has a body.
                        call.cacheAnswered = true;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A Call cancelled between the read and this post gets no onCache.
                                if (!call.isCanceled()) {
                                    call.sink.cache(value);
                                }
                            }
                        });
                    } catch (Exception e) {
                        // An unreadable cached body is skipped; the network answer follows.
                    }
                }
                // Queued in every case, including a cache miss or an unreadable entry.
                q.add(call);
            }
        });
    }

    /**
     * Decodes with the charset from Content-Type, or UTF-8 by default; for example "text/html;
     * charset=ISO-8859-1" decodes as ISO-8859-1, and a charset name Java does not know falls back
     * to UTF-8.
     */
    private static String text(byte[] data, Map<String, String> headers) {
        if (data == null) {
            return null;
        }
        String charset = headers == null ? "UTF-8" : HttpHeaderParser.parseCharset(headers, "UTF-8");
        try {
            return new String(data, charset);
        } catch (UnsupportedEncodingException e) {
            return new String(data, Charset.forName("UTF-8"));
        }
    }

    /** Reads an answer's body into the value handed to the callback; runs off the main thread. */
    private interface Parser {
        Object parse(NetworkResponse response, String body) throws Exception;
    }

    /**
     * Hands over the decoded body, which is null when the body has no data.
     */
    private static final Parser TEXT = new Parser() {
        @Override
        public Object parse(NetworkResponse response, String body) {
            return body;
        }
    };

    private static final Parser BYTES = new Parser() {
        @Override
        public Object parse(NetworkResponse response, String body) {
            return new ByteArrayRequest.Body(response.data);
        }
    };

    /**
     * Hands over the whole answer, with status, headers and body.
     */
    private static final Parser RAW = new Parser() {
        @Override
        public Object parse(NetworkResponse response, String body) {
            return response;
        }
    };

    private static Parser classParser(Class<?> type) {
        return typeParser(type);
    }

    /**
     * String.class returns the text unchanged; any other type is read with fastjson, and a null
     * body gives a null value.
     */
    private static Parser typeParser(final Type type) {
        return new Parser() {
            @Override
            public Object parse(NetworkResponse response, String body) {
                if (type == String.class) {
                    return body;
                }
                return body == null ? null : JSON.parseObject(body, type);
            }
        };
    }

    /** Where one request's events go, on the main thread. */
    private interface Sink {
        void start();

        void cache(Object value);

        void response(NetworkResponse response, Object value);

        void notModified(NetworkResponse response);

        void error(VolleyError error);
    }

    /** What a request hands from Volley's network thread to the main thread. */
    private static final class Answer {
        final NetworkResponse response;
        final Object value;
        final boolean notModified;

        Answer(NetworkResponse response, Object value, boolean notModified) {
            this.response = response;
            this.value = value;
            this.notModified = notModified;
        }
    }

    /**
     * One Volley request; its parser and sink are fixed when it is built.
     */
    private static final class Call extends Request<Answer> {
        final Parser parser;
        final Sink sink;
        /**
         * volatile because it is written on the cache-reader thread and read on the network
         * thread.
         */
        volatile boolean cacheAnswered;
        boolean multipart;
        /**
         * Random for each Call: "----" followed by the 32 hex digits of a UUID without its dashes,
         * 36 characters in all.
         */
        private final String boundary = "----" + UUID.randomUUID().toString().replace("-", "");

        Call(int method, String url, Map<String, String> params, Map<String, String> headers, String tag, RetryPolicy retry,
             Parser parser, final Sink sink) {
            // Volley's error listener, which runs on the main thread, forwards straight to the
            // Sink.
            super(method, url, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    sink.error(error);
                }
            });
            this.parser = parser;
            this.sink = sink;
            addHeaders(headers);
            addParams(params);
            // A null retry keeps the request's default retry policy.
            if (retry != null) {
                setRetryPolicy(retry);
            }
            if (tag != null) {
                setTag(tag);
            }
        }

        @Override
        protected Response<Answer> parseNetworkResponse(NetworkResponse r) {
            NetworkResponse response = r;
            // A 304 means "not modified" unless Volley filled in a cached body the caller has not
            // seen yet; that body is then handed on as the answer.
            if (r.statusCode == NOT_MODIFIED && (r.data == null || r.data.length == 0 || cacheAnswered)) {
                // A null cache entry means a not-modified answer writes nothing to the cache.
                return Response.success(new Answer(response, null, true), null);
            }
            try {
                Object value = parser.parse(response, text(r));
                // A 304 result is not stored again; any other status is stored according to the
                // answer's cache headers.
                Cache.Entry entry = r.statusCode == NOT_MODIFIED ? null : HttpHeaderParser.parseCacheHeaders(r);
                return Response.success(new Answer(response, value, false), entry);
            } catch (IOException e) {
                return Response.error(new com.android.volley.VolleyError(e));
            } catch (Exception e) {
                return Response.error(new com.android.volley.ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(Answer answer) {
            // Runs on the main thread; the Answer's flag picks the Sink method.
            if (answer.notModified) {
                sink.notModified(answer.response);
            } else {
                sink.response(answer.response, answer.value);
            }
        }

        @Override
        public String getBodyContentType() {
            // Uses the same boundary that getBody writes, so the server can split the parts.
            return multipart ? "multipart/form-data; boundary=" + boundary : super.getBodyContentType();
        }

        @Override
        public byte[] getBody() {
            if (!multipart) {
                return super.getBody();
            }
            // For params {a=1} and boundary B, this writes "--B\r\nContent-Disposition: form-data;
            // name=\"a\"\r\n\r\n1\r\n--B--\r\n"; with no params, only the closing line is written.
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : getParams().entrySet()) {
                sb.append("--").append(boundary).append("\r\n")
                        .append("Content-Disposition: form-data; name=\"").append(e.getKey()).append("\"\r\n\r\n")
                        .append(e.getValue()).append("\r\n");
            }
            sb.append("--").append(boundary).append("--\r\n");
            // The body is always encoded as UTF-8, whatever the headers say.
            return sb.toString().getBytes(Charset.forName("UTF-8"));
        }
    }

    // ---- callback adapters ----

    private static <E> Sink responseSink(final Callbacks.ResponseCallback<E> cb) {
        // No onStart exists on ResponseCallback, so start does nothing; each method skips a null
        // callback.
        return new Sink() {
            @Override
            public void start() {
            }

            @SuppressWarnings("unchecked")
            @Override
            public void cache(Object value) {
                if (cb != null) cb.onCache((E) value);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void response(NetworkResponse response, Object value) {
                if (cb != null) cb.onResponse((E) value);
            }

            @Override
            public void notModified(NetworkResponse response) {
                if (cb != null) cb.onNotModify();
            }

            @Override
            public void error(VolleyError error) {
                if (cb != null) cb.onErrorResponse(error);
            }
        };
    }

    private static <E> Sink listSink(final Callbacks.ListCallback<E> cb) {
        return new Sink() {
            @Override
            public void start() {
                if (cb != null) cb.onStart();
            }

            @SuppressWarnings("unchecked")
            @Override
            public void cache(Object value) {
                if (cb != null) cb.onCache((E) value);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void response(NetworkResponse response, Object value) {
                // The three methods are called in this order for each answer.
                if (cb == null) return;
                cb.onResponse(response, (E) value);
                cb.onSuccess(response, (E) value);
                cb.onResult((E) value);
            }

            /** No "not modified" method here: the 304 answer comes with no result. */
            @Override
            public void notModified(NetworkResponse response) {
                response(response, null);
            }

            @Override
            public void error(VolleyError error) {
                if (cb == null) return;
                cb.onErrorResponse(error);
                cb.onError(error);
            }
        };
    }

    /**
     * url is captured only so that finish can pass it to onFinish(url).
     */
    private static Sink downloadSink(final String url, final Callbacks.DownloadCallback cb) {
        return new Sink() {
            @Override
            public void start() {
                if (cb == null) return;
                cb.onStart();
                cb.onDownloadStart();
            }

            @Override
            public void cache(Object value) {
                // On the cache path this holds the cached body's text from TEXT.
                if (cb != null) cb.onCache((String) value);
            }

            @Override
            public void response(NetworkResponse response, Object value) {
                if (cb == null) return;
                // The text body for requestString, or the file path for download.
                String s = (String) value;
                // onStatus comes first, so callers know the status before the success methods run.
                cb.onStatus(String.valueOf(response.statusCode));
                cb.onResponse(s);
                cb.onSuccess(s);
                cb.onDownloadSuccess(s);
                cb.onDownloadComplete(s);
                finish();
            }

            @Override
            public void notModified(NetworkResponse response) {
                if (cb == null) return;
                cb.onStatus(String.valueOf(response.statusCode));
                cb.onNotModify();
                finish();
            }

            @Override
            public void error(VolleyError error) {
                if (cb == null) return;
                cb.onErrorResponse(error);
                cb.onError(error);
                cb.onDownloadError(error);
                cb.onFailure(error);
                finish();
            }

            // Called last on success, 304 and failure; start never calls it.
            private void finish() {
                cb.onFinish(url);
                cb.onFinish();
                cb.onComplete();
            }
        };
    }

    /**
     * Each method does nothing when the callback is null.
     */
    private static Sink bytesSink(final Callbacks.BytesCallback cb) {
        return new Sink() {
            @Override
            public void start() {
                if (cb != null) cb.onStart();
            }

            @Override
            public void cache(Object value) {
                if (cb != null) cb.onCache((ByteArrayRequest.Body) value);
            }

            @Override
            public void response(NetworkResponse response, Object value) {
                if (cb != null) cb.onResponse((ByteArrayRequest.Body) value);
            }

            /** No "not modified" method here: the 304 answer comes with the body Volley holds, if any. */
            @Override
            public void notModified(NetworkResponse response) {
                // The body held by Volley may be empty or missing on a 304, so Body can wrap an
                // empty or null array.
                if (cb != null) cb.onResponse(new ByteArrayRequest.Body(response.data));
            }

            @Override
            public void error(VolleyError error) {
                if (cb != null) cb.onErrorResponse(error);
            }
        };
    }

    private static Sink networkSink(final Callbacks.NetworkCallback<NetworkResponse> cb) {
        // multipartPost never asks for the cache, so cache has nothing to do.
        return new Sink() {
            @Override
            public void start() {
                if (cb != null) cb.onStart();
            }

            @Override
            public void cache(Object value) {
            }

            @Override
            public void response(NetworkResponse response, Object value) {
                if (cb != null) cb.onResponse(response);
            }

            @Override
            public void notModified(NetworkResponse response) {
                // A 304 also goes to onResponse; the caller can tell it apart by the answer's
                // status code.
                if (cb != null) cb.onResponse(response);
            }

            @Override
            public void error(VolleyError error) {
                if (cb != null) cb.onErrorResponse(error);
            }
        };
    }
}
