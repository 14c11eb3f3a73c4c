/*
 * Wraps the Sensors Data analytics SDK. initSensors configures the shared instance, identifies the
 * device and registers properties sent with every event. trackEvent records events and initialises
 * on first use, numbering them with a static counter. SensorsEventBuilder gathers string
 * properties for trackEvent, and flushEvents pushes queued events out.
 */
package com.quaderel.news.util;

import android.content.Context;
import android.text.TextUtils;

import com.quaderel.news.config.AppGlobals;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.util.SensorsDataUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorsStatUtils {
    /**
     * Set only after initSensors gets a non-null instance, so a failed initialisation is retried
     * by the next trackEvent.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Shared by all events in the process and starting at zero, so the first tracked event carries
     * 0 and the next 1.
     */
    private static final AtomicInteger eventIndex = new AtomicInteger(0);
    static final SensorsDataAPI.DebugMode debugMode = SensorsDataAPI.DebugMode.DEBUG_OFF;

    public static void initSensors(Context context) {
        SensorsDataAPI.sharedInstance(context, "https://sensors-log.example/sa?project=sportsnews", debugMode);
        // The call above configures the SDK; this one fetches that instance, and a null result
        // ends setup with the flag still false.
        final SensorsDataAPI sensorsDataAPI = SensorsDataAPI.sharedInstance(context);
        if (sensorsDataAPI == null) {
            return;
        }
        sensorsDataAPI.enableLog(false);
        List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);
        // The device id becomes the distinct id, so events from one device are tied together.
        String imie = AppUtils.getDeviceId(context);
        sensorsDataAPI.identify(imie);
        // Super properties are registered before auto tracking starts, so automatic start, end and
        // screen events carry them too.
        registerSuperProperties(context, sensorsDataAPI);
        sensorsDataAPI.enableAutoTrack(eventTypeList);
        initialized.set(true);
    }

    public static void registerSuperProperties(Context context, SensorsDataAPI sensorsDataAPI) {
        try {
            JSONObject object = new JSONObject();
            object.put("imei", SensorsDataUtils.getIMEI(context));
            object.put("user_locale", LocaleUtils.getUserLocale(context));
            object.put("af_package", (context == null ? "com.example.sportsnews" : context.getPackageName()));
            object.put("af_version_code", AppGlobals.versionCode);
            String pushToken = AppGlobals.pushToken;
            // An empty token adds no uuid; a token starting with "@" is first passed through
            // AppUtils.parseUuid, and any other token is used as is.
            if (!TextUtils.isEmpty(pushToken)) {
                if (!pushToken.startsWith("@")) {
                    object.put("uuid", pushToken);
                } else {
                    object.put("uuid", AppUtils.parseUuid(pushToken));
                }
            }

            if (sensorsDataAPI != null) sensorsDataAPI.registerSuperProperties(object);
        } catch (JSONException e) {
            // A JSONException skips registration entirely, so none of the properties above are
            // sent.
            e.printStackTrace();
        }
    }

    public static void trackEvent(Context context, String eventName, JSONObject properties) {
        if (!initialized.get()) {
            initSensors(context);
        }
        SensorsDataAPI sensorsDataAPI = SensorsDataAPI.sharedInstance(context);
        if (sensorsDataAPI == null) {
            AppLogger.logError("SensorStatUtils", "SensorsDataAPI can't be null");
            return;
        }
        // A null properties object is replaced so that the event index can still be attached.
        if (properties == null) {
            properties = new JSONObject();
        }
        try {
            // getAndAdd returns the value before incrementing, which is why numbering starts at 0.
            properties.put("af_event_index_123", eventIndex.getAndAdd(1));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sensorsDataAPI.track(eventName, properties);
    }

    public static void trackEvent(Context context, String eventName) {
        trackEvent(context, eventName, null);
    }

    public static void flushAll(Context context) {
        flushEvents(context, 0);
    }

    /**
     * A positive timeout uses the bounded flush; zero or negative, as flushAll passes, uses the
     * plain flush.
     */
    public static void flushEvents(Context context, int timeoutMills) {
        SensorsDataAPI sensorsDataAPI = SensorsDataAPI.sharedInstance(context);
        if (sensorsDataAPI == null) {
            AppLogger.logError("SensorStatUtils", "SensorsDataAPI can't be null");
            return;
        }
        if (timeoutMills > 0) {
            sensorsDataAPI.flush(timeoutMills);
        } else {
            sensorsDataAPI.flush();
        }
    }

    /**
     * Collects an event name and properties, then tracks them through trackEvent; each putProperty
     * returns the builder for chaining.
     */
    public static class SensorsEventBuilder {
        private String eventName;
        private JSONObject properties;

        /**
         * Numbers are stored as strings, so putProperty("count", 5) records "5" rather than 5.
         */
        public SensorsEventBuilder putProperty(String key, long value) {
            return this.putProperty(key, String.valueOf(value));
        }

        public SensorsEventBuilder putProperty(String key, int value) {
            return this.putProperty(key, String.valueOf(value));
        }

        public SensorsEventBuilder putProperty(String key, String value) {
            // Keys the SDK rejects are logged and dropped, leaving the builder unchanged.
            if (!SensorsDataAPI.isValidKey(key)) {
                AppLogger.logError("SensorStatUtils", "Key '" + key + "' is invalid");
                return this;
            }
            if (properties == null) {
                properties = new JSONObject();
            }
            try {
                properties.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        public SensorsEventBuilder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public void track(Context context) {
            if (TextUtils.isEmpty(eventName)) {
                return;
            }
            // only events that carry at least one property are tracked
            if (properties != null && properties.keys() != null && properties.keys().hasNext()) {
                SensorsStatUtils.trackEvent(context, eventName, properties);
            }
        }
    }
}
