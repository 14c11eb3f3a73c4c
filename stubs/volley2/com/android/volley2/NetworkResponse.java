// Stand-in for the volley2 fork's NetworkResponse: the HTTP status (a), body bytes (b) and headers (c) of
// an answer that the served Volley received.
package com.android.volley2;

import java.util.Map;

public class NetworkResponse {
    public final int a;
    public final byte[] b;
    public final Map<String, String> c;

    public NetworkResponse(int status, byte[] data, Map<String, String> headers) {
        this.a = status;
        this.b = data;
        this.c = headers;
    }
}
