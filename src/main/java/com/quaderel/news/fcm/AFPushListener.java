package com.quaderel.news.fcm;

import android.content.Context;

import com.quaderel.news.util.AppLogger;
import com.urbanairship.push.PushListener;
import com.urbanairship.push.PushMessage;

/**
 * Installed by AFAutopilot on the Airship push manager: told of each push that Airship handles.
 * The receipt itself is recorded by AFAirshipReceiver; this listener only logs it.
 */
public class AFPushListener implements PushListener {
    private static final String TAG = "AFPushListener";

    private final Context context;

    public AFPushListener(Context context) {
        this.context = context;
    }

    @Override
    public void onPushReceived(PushMessage message, boolean notificationPosted) {
        if (context == null || message == null) {
            return;
        }
        AppLogger.logInfo(TAG, "push received, alert: " + message.getAlert() + ", notification posted: " + notificationPosted);
    }
}
