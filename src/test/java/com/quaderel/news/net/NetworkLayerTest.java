/*
 * Checks that a GET through MvpModel.httpGet reaches the matching callback for a served JSON body,
 * a 404 and a 304. Each test queues one response on a local MockWebServer. get then records which
 * callback fired as text in heard, and the test compares that text. The server starts before every
 * test and shuts down after it, so each test sees only its own queued response.
 */
package com.quaderel.news.net;

import android.os.Looper;

import com.android.volley.VolleyError;
import com.quaderel.news.entity.ErrorEntity;
import com.quaderel.news.mvp.base.core.MvpModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Gets one record per callback: "response:<errCode>:<message>", "error:<status>" or "not
     * modified". It stays empty until a callback runs, and that is what ends the wait in get.
     */
    private final StringBuilder heard = new StringBuilder();

    @Before
    public void start() throws Exception {
        server.start();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    private void get(String path) throws Exception {
        new MvpModel("test").httpGet(server.url(path).toString(), ErrorEntity.class, new Callbacks.ResponseCallback<ErrorEntity>() {
            @Override
            public void onResponse(ErrorEntity data) {
                heard.append("response:").append(data.getErrCode()).append(':').append(data.getMessage());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure that carries no HTTP response is written as -1, so "error:-1" tells it
                // apart from a served status.
                heard.append("error:").append(error.networkResponse == null ? -1 : error.networkResponse.statusCode);
            }

            @Override
            public void onNotModify() {
                heard.append("not modified");
            }
        });
        // Polls at most 100 times at 20 ms each, about two seconds in all. Each pass idles the
        // main looper so that callbacks posted to it under Robolectric get run. If no callback
        // ever comes, heard stays empty and the assertion fails.
        for (int i = 0; i < 100 && heard.length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void servedDocumentReachesOnResponseParsed() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errCode\":7,\"message\":\"hello\"}"));
        get("/doc.json");
        assertEquals("response:7:hello", heard.toString());
    }

    @Test
    public void missingDocumentReachesOnErrorResponse() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404));
        get("/missing.json");
        assertEquals("error:404", heard.toString());
    }

    @Test
    public void notModifiedReachesOnNotModify() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(304));
        get("/same.json");
        assertTrue(heard.toString(), heard.toString().equals("not modified"));
    }
}
