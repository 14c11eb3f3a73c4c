// Stand-in for the volley2 fork's StringRequest: the body of the answer as text (charset from the
// Content-Type, UTF-8 by default), handed to the listener on the main thread. Unlike the served Volley's
// StringRequest it takes headers and params (a volley2 Request, which keeps only GET answers in the
// cache) and reads a body whose Content-Type names no charset as UTF-8, not ISO-8859-1.
package com.android.volley2.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley2.Request;

public class StringRequest extends Request<String> {
    private final Response.Listener<String> listener;

    public StringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    public StringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this(Method.GET, url, listener, errorListener);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        return Response.success(text(response), HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
