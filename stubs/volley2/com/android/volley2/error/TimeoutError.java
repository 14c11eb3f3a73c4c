// Stand-in for the volley2 fork's TimeoutError: the connection or the read timed out.
package com.android.volley2.error;

public class TimeoutError extends VolleyError {
    public TimeoutError() {
    }
}
