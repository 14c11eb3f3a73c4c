// Stand-in for the volley2 fork's RetryPolicy (the served Volley's com.android.volley.RetryPolicy under an
// obfuscated name): a() is the current timeout, b() the retry count, a(error) prepares the next try or
// rethrows the error when no try is left.
package com.android.volley2;

import com.android.volley2.error.VolleyError;

public interface j {
    int a();

    int b();

    void a(VolleyError error) throws VolleyError;
}
