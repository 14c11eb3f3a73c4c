// Stand-in for the Sensors Data analytics SDK: no Sensors server here. Tracked events (with the
// registered super properties and the distinct id) wait in a capped memory queue; flush() empties
// it, as there is nowhere to send them.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class SensorsDataAPI {

    public enum DebugMode {
        DEBUG_OFF
    }

    public enum AutoTrackEventType {
        APP_START,
        APP_END,
        APP_VIEW_SCREEN
    }

    private static final String TAG = "SensorsDataAPI";
    private static final int MAX_QUEUE = 1000;
    private static final Pattern KEY_PATTERN = Pattern.compile("^[a-zA-Z_$][a-zA-Z0-9_$]{0,99}$");

    private static SensorsDataAPI instance;

    private final String serverUrl;
    private final DebugMode debugMode;
    private final Deque<JSONObject> queue = new ArrayDeque<>();
    private final Set<AutoTrackEventType> autoTrackTypes = EnumSet.noneOf(AutoTrackEventType.class);
    private JSONObject superProperties = new JSONObject();
    private String distinctId;
    private boolean logEnabled;

    private SensorsDataAPI(String serverUrl, DebugMode debugMode) {
        this.serverUrl = serverUrl;
        this.debugMode = debugMode;
    }

    /** Creates the shared instance on the first call; later calls return it unchanged. */
    public static synchronized SensorsDataAPI sharedInstance(Context context, String serverUrl, DebugMode debugMode) {
        if (instance == null) {
            instance = new SensorsDataAPI(serverUrl, debugMode);
        }
        return instance;
    }

    /** The shared instance, or null before it has been created with a server url. */
    public static synchronized SensorsDataAPI sharedInstance(Context context) {
        return instance;
    }

    /** Property keys: a letter, '_' or '$' first, then letters, digits, '_' or '$', 100 at most. */
    public static boolean isValidKey(String key) {
        return key != null && KEY_PATTERN.matcher(key).matches();
    }

    public synchronized void enableLog(boolean enable) {
        this.logEnabled = enable;
    }

    public synchronized void identify(String distinctId) {
        this.distinctId = distinctId;
    }

    /** Merges the given properties into the ones added to every event. */
    public synchronized void registerSuperProperties(JSONObject properties) {
        if (properties == null) {
            return;
        }
        Iterator<String> keys = properties.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                superProperties.put(key, properties.get(key));
            } catch (JSONException e) {
                Log.w(TAG, "super property " + key + " skipped", e);
            }
        }
    }

    public synchronized void enableAutoTrack(List<AutoTrackEventType> eventTypes) {
        if (eventTypes != null) {
            autoTrackTypes.addAll(eventTypes);
        }
    }

    public synchronized void track(String eventName, JSONObject properties) {
        try {
            JSONObject merged = new JSONObject(superProperties.toString());
            if (properties != null) {
                Iterator<String> keys = properties.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    merged.put(key, properties.get(key));
                }
            }
            JSONObject event = new JSONObject();
            event.put("event", eventName);
            event.put("distinct_id", distinctId);
            event.put("time", System.currentTimeMillis());
            event.put("properties", merged);
            if (queue.size() >= MAX_QUEUE) {
                queue.removeFirst();
            }
            queue.addLast(event);
            if (logEnabled) {
                Log.i(TAG, "track " + event);
            }
        } catch (JSONException e) {
            Log.w(TAG, "event " + eventName + " dropped", e);
        }
    }

    /** Empties the queue; there is no server to send it to. */
    public synchronized void flush() {
        queue.clear();
    }

    public void flush(int timeoutMillis) {
        flush();
    }
}
