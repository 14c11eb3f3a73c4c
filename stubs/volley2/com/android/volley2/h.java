// Stand-in for the volley2 fork's Response class: it only holds the two listener types, which the
// requests call on the main thread (b = Response.Listener, a = Response.ErrorListener).
package com.android.volley2;

import com.android.volley.VolleyError;

public final class h {
    private h() {
    }

    public interface b<T> {
        void a(T response);
    }

    public interface a {
        void a(VolleyError error);
    }
}
