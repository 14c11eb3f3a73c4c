package com.quaderel.news.ads;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The paths that the app has asked the server for since the last call, one a line. */
class AdsRequests {
    static String take(MockWebServer server) throws Exception {
        StringBuilder paths = new StringBuilder();
        for (RecordedRequest r; (r = server.takeRequest(0, TimeUnit.MILLISECONDS)) != null; ) {
            paths.append(r.getPath()).append('\n');
        }
        return paths.toString();
    }
}
