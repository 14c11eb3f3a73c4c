// Stand-in for the message the volley2 fork gives a failed request, which the served Volley's errors lack:
// a request that failed other than by a timeout or an unreadable answer reaches its error listener as this
// VolleyError, with the server's answer (networkResponse) when there was one, and the message
// "HTTP <status>" then, else the text of the error's cause.
package com.android.volley2.error;

import com.android.volley.VolleyError;

public class RequestError extends VolleyError {
    private final String message;

    /** The served Volley's error, with its answer and its cause (the error itself when it has none). */
    public RequestError(VolleyError error) {
        super(error.networkResponse);
        Throwable cause = error.getCause() != null ? error.getCause() : error;
        initCause(cause);
        this.message = error.networkResponse != null ? "HTTP " + error.networkResponse.statusCode : cause.toString();
    }

    @Override
    public String getMessage() {
        return message;
    }
}
