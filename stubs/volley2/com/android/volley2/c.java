// Stand-in for the volley2 fork's DefaultRetryPolicy: the timeout grows by the backoff factor after each
// failed try, and the error is rethrown once maxRetries tries have been spent.
package com.android.volley2;

import com.android.volley2.error.VolleyError;

public class c implements j {
    private int timeoutMs;
    private int retries;
    private final int maxRetries;
    private final float backoff;

    public c(int timeoutMs, int maxRetries, float backoff) {
        this.timeoutMs = timeoutMs;
        this.maxRetries = maxRetries;
        this.backoff = backoff;
    }

    @Override
    public int a() {
        return timeoutMs;
    }

    @Override
    public int b() {
        return retries;
    }

    @Override
    public void a(VolleyError error) throws VolleyError {
        retries++;
        timeoutMs += (int) (timeoutMs * backoff);
        if (retries > maxRetries) {
            throw error;
        }
    }
}
