// Stand-in for Firebase Analytics: no Firebase server here; user properties and logged events are
// kept in memory for the life of the process (the event log is capped).
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

public final class FirebaseAnalytics {

    private static final int MAX_EVENTS = 500;
    private static FirebaseAnalytics instance;

    private final Map<String, String> userProperties = new HashMap<>();
    private final Deque<Event> events = new ArrayDeque<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** A null value clears the property. */
    public synchronized void setUserProperty(String name, String value) {
        if (value == null) {
            userProperties.remove(name);
        } else {
            userProperties.put(name, value);
        }
    }

    public synchronized void logEvent(String name, Bundle params) {
        if (events.size() >= MAX_EVENTS) {
            events.removeFirst();
        }
        events.addLast(new Event(name, params == null ? new Bundle() : new Bundle(params)));
    }

    private static final class Event {
        final String name;
        final Bundle params;
        final long time = System.currentTimeMillis();

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }
}
