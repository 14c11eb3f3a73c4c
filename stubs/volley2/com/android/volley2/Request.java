// Stand-in for the volley2 fork's Request: a subclass of the served Volley's Request, which does the real
// HTTP. addHeaders adds headers, addParams adds params (query string for GET and DELETE, body otherwise:
// form encoded, or JSON when the Content-Type header says so); the tag and the retry policy are Volley's
// setTag and setRetryPolicy.
// Errors reach the error listener as the served Volley's, carrying the server's answer; one that is not a
// timeout or an unreadable answer comes as a RequestError, with the fork's message.
package com.android.volley2;

import com.alibaba.fastjson.JSON;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley2.error.RequestError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Request<T> extends com.android.volley.Request<T> {
    private static final String CONTENT_TYPE = "Content-Type";
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> params = new LinkedHashMap<>();

    public Request(int method, String url, final Response.ErrorListener errorListener) {
        super(method, url, errorListener == null ? null : new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                errorListener.onErrorResponse(convert(error));
            }
        });
        // Only GET answers are kept in the disk cache by default.
        setShouldCache(method == Method.GET);
    }

    /** Adds request headers; null keys and values are left out. */
    public void addHeaders(Map<String, String> headers) {
        copy(headers, this.headers);
    }

    /** Adds request params; null keys are left out, null values are sent empty. */
    public void addParams(Map<String, String> params) {
        copy(params, this.params);
    }

    @Override
    public String getUrl() {
        String url = super.getUrl();
        if (params.isEmpty() || hasBody()) {
            return url;
        }
        return url + (url.indexOf('?') >= 0 ? "&" : "?") + formEncode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    public String getBodyContentType() {
        for (Map.Entry<String, String> e : headers.entrySet()) {
            if (CONTENT_TYPE.equalsIgnoreCase(e.getKey())) {
                return e.getValue();
            }
        }
        return super.getBodyContentType();
    }

    @Override
    public byte[] getBody() {
        if (params.isEmpty()) {
            return null;
        }
        String body = getBodyContentType().toLowerCase().contains("json")
                ? JSON.toJSONString(params) : formEncode(params);
        return body.getBytes(Charset.forName("UTF-8"));
    }

    /** The answer's body as text, in the charset of its Content-Type (UTF-8 when none is named). */
    protected static String text(com.android.volley.NetworkResponse response) {
        if (response.data == null) {
            return null;
        }
        String charset = response.headers == null ? "UTF-8"
                : HttpHeaderParser.parseCharset(response.headers, "UTF-8");
        try {
            return new String(response.data, charset);
        } catch (UnsupportedEncodingException e) {
            return new String(response.data, Charset.forName("UTF-8"));
        }
    }

    private boolean hasBody() {
        int method = getMethod();
        return method == Method.POST || method == Method.PUT || method == Method.PATCH;
    }

    private static void copy(Map<String, String> from, Map<String, String> to) {
        if (from == null) {
            return;
        }
        for (Map.Entry<String, String> e : from.entrySet()) {
            if (e.getKey() != null) {
                to.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
    }

    private static String formEncode(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : map.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /** Hands on a timeout or an unreadable answer as it is, any other error with the fork's message. */
    static VolleyError convert(VolleyError error) {
        if (error instanceof TimeoutError || error instanceof ParseError) {
            return error;
        }
        return new RequestError(error);
    }
}
