/*
 * Attaches a logging listener to each OkHttp call and reports the call's network lifecycle as
 * short text labels. FACTORY is the entry point: OkHttp asks it for one listener per call, and it
 * gives each listener a sequential id and a start timestamp. Each overridden callback first runs
 * the base EventListener behaviour, then passes an event name to log. Some names carry detail,
 * such as resolved addresses, the socket address, byte counts or the failure message. OkHttp
 * raises the events in order: call start, DNS, connect, request, response, connection release,
 * then call end or failure.
 */
package com.quaderel.news.util;

import io.reactivex.annotations.Nullable;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class HttpEventLogger extends EventListener {

    /**
     * Hand this factory to the OkHttp client so every call gets its own listener; a shared
     * listener instance would mix events from concurrent calls.
     */
    public static final Factory FACTORY = new Factory() {

        // Atomic so calls created on different threads still get distinct ids; getAndIncrement
        // hands out the old value, so the first call is 1, the next 2, and so on.
        final AtomicLong callIdCounter = new AtomicLong(1);

        @Override
        public EventListener create(Call call) {
            long callId = callIdCounter.getAndIncrement();
            // Captures System.nanoTime() when the listener is created, which is just before OkHttp
            // raises callStart for this call.
            HttpEventLogger listener = new HttpEventLogger(callId, call.request().url(),
                    System.nanoTime());
            return listener;
        }
    };

    private final long callId;
    /**
     * A monotonic nanoTime reading, so it is only meaningful when compared against other nanoTime
     * values, never against wall-clock time.
     */
    private final long startTimeNanos;

    public HttpEventLogger(long callId, HttpUrl url, long startTimeNanos) {
        this.callId = callId;
        this.startTimeNanos = startTimeNanos;
    }

    @Override
    public void callStart(Call call) {
        super.callStart(call);
        log("callStart");
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
        log("dnsStart");
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        // Joins every resolved address with a trailing space, so two addresses give "a b " and an
        // empty list gives just "dnsEnd:".
        StringBuilder dns = new StringBuilder();
        for(InetAddress addr : inetAddressList) {
            dns.append(addr.toString() + " ");
        }
        log("dnsEnd:" + dns.toString());
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        log("connectStart:" + inetSocketAddress.toString());
    }

    /**
     * Raised only when the connection needs TLS, so plain HTTP calls skip this and
     * secureConnectEnd.
     */
    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        log("secureConnectStart");
    }

    @Override
    public void secureConnectEnd(Call call, @Nullable Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        log("secureConnectEnd");
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        log("connectEnd:" + inetSocketAddress.toString());
    }

    /**
     * OkHttp may try another route after this event, so a connectStart can follow it within the
     * same call.
     */
    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol, IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        log("connectFailed");
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
        log("connectionAcquired");
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);
        log("connectionReleased");
    }

    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        log("requestHeadersStart");
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        log("requestHeadersEnd");
    }

    @Override
    public void requestBodyStart(Call call) {
        super.requestBodyStart(call);
        log("requestBodyStart");
    }

    /**
     * byteCount is the total number of request body bytes written, appended after the colon.
     */
    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        log("requestBodyEnd:" + byteCount);
    }

    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        log("responseHeadersStart");
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        log("responseHeadersEnd");
    }

    @Override
    public void responseBodyStart(Call call) {
        super.responseBodyStart(call);
        log("responseBodyStart");
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        log("responseBodyEnd:" + byteCount);
    }

    @Override
    public void callEnd(Call call) {
        super.callEnd(call);
        log("callEnd");
    }

    /**
     * String concatenation turns a null exception message into the text "null".
     */
    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        log("callFailed:" + ioe.getMessage());
    }


    private void log(String eventName) {
    }

}
