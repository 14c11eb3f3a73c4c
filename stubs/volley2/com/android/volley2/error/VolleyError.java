// Stand-in for the volley2 fork's VolleyError: a failed request, with the server's answer (a) when
// there was one (status, body, headers).
package com.android.volley2.error;

import com.android.volley.NetworkResponse;

public class VolleyError extends Exception {
    public NetworkResponse a;

    public VolleyError() {
    }

    public VolleyError(NetworkResponse response) {
        this.a = response;
    }

    public VolleyError(String message) {
        super(message);
    }

    public VolleyError(Throwable cause) {
        super(cause);
    }

    public VolleyError(String message, Throwable cause) {
        super(message, cause);
    }
}
