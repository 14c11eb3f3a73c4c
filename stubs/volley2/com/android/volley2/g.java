// Stand-in for the volley2 fork's RequestQueue: the served Volley's RequestQueue (its cache and network
// threads do the work, and answers are delivered on the main looper); a(request) adds a request.
package com.android.volley2;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.RequestQueue;

public class g extends RequestQueue {
    public g(Cache cache, Network network) {
        super(cache, network);
    }

    public void a(Request<?> request) {
        add(request);
    }

    /** Cancels the requests with this tag; a null tag cancels nothing (Volley would throw). */
    @Override
    public void cancelAll(Object tag) {
        if (tag != null) {
            super.cancelAll(tag);
        }
    }
}
