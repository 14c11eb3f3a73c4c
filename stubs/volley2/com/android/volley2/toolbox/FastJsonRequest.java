// Stand-in for the volley2 fork's JSON request: the body of the answer is read with fastjson into the
// given class or TypeReference on Volley's network thread; a body that can't be read fails with a
// ParseError whose cause is the parser's exception. The served Volley has no fastjson request.
package com.android.volley2.toolbox;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley2.Request;

import java.lang.reflect.Type;
import java.util.Map;

public class FastJsonRequest<T> extends Request<T> {
    private final Type type;
    private final Response.Listener<T> listener;

    public FastJsonRequest(String url, TypeReference<T> type, Map<String, String> headers,
             Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(Method.GET, url, type, listener, errorListener);
        addHeaders(headers);
    }

    public FastJsonRequest(int method, String url, TypeReference<T> type,
             Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.type = type.getType();
        this.listener = listener;
    }

    public FastJsonRequest(int method, String url, Class<T> type, Map<String, String> headers, Map<String, String> params,
             Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.type = type;
        this.listener = listener;
        addHeaders(headers);
        addParams(params);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String body = text(response);
            T value = type == String.class ? (T) body : (T) JSON.parseObject(body, type);
            return Response.success(value, HttpHeaderParser.parseCacheHeaders(response));
        } catch (RuntimeException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
