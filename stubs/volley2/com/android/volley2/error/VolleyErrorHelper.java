// Stand-in for the volley2 fork's error-message helper: getMessage gives a short plain-English text for a
// failed request, fit for a toast. The served Volley has no such helper.
package com.android.volley2.error;

import android.content.Context;

import com.android.volley.ParseError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.net.ConnectException;
import java.net.UnknownHostException;

public class VolleyErrorHelper {
    public static String getMessage(VolleyError error, Context context) {
        if (error == null) {
            return "Request failed";
        }
        if (error instanceof TimeoutError) {
            return "The connection timed out";
        }
        if (error instanceof ParseError) {
            return "The server's answer could not be read";
        }
        if (error.networkResponse != null) {
            return "Server error (" + error.networkResponse.statusCode + ")";
        }
        Throwable cause = error.getCause();
        if (cause instanceof UnknownHostException || cause instanceof ConnectException) {
            return "No network connection";
        }
        return "Request failed";
    }
}
