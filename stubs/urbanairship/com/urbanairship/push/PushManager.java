// Stand-in for Urban Airship's push manager (reached through UAirship.getPushManager()): for each push handed
// to the stand-in it posts a notification when the push has an alert, tells the installed
// listeners, and broadcasts RECEIVED to the app's AirshipReceiver. Tapping or dismissing the
// notification broadcasts OPENED or DISMISSED the same way.
package com.urbanairship.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class PushManager {

    public static final String ACTION_PUSH_RECEIVED = "com.urbanairship.push.RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "com.urbanairship.push.OPENED";
    public static final String ACTION_NOTIFICATION_DISMISSED = "com.urbanairship.push.DISMISSED";
    public static final String ACTION_CHANNEL_UPDATED = "com.urbanairship.push.CHANNEL_UPDATED";

    /** Bundle: the push data. */
    public static final String EXTRA_PUSH_BUNDLE = "com.urbanairship.push.PUSH_BUNDLE";
    /** int: the posted notification's id; absent when none was posted. */
    public static final String EXTRA_NOTIFICATION_ID = "com.urbanairship.push.NOTIFICATION_ID";
    /** String: the action button tapped, on OPENED. */
    public static final String EXTRA_BUTTON_ID = "com.urbanairship.push.BUTTON_ID";
    /** String: the channel id, on CHANNEL_UPDATED. */
    public static final String EXTRA_CHANNEL_ID = "com.urbanairship.push.CHANNEL_ID";
    /** boolean: the channel was just created, on CHANNEL_UPDATED. */
    public static final String EXTRA_CHANNEL_CREATED = "com.urbanairship.push.CHANNEL_CREATED";
    /** boolean: the channel registration failed, on CHANNEL_UPDATED. */
    public static final String EXTRA_CHANNEL_ERROR = "com.urbanairship.push.CHANNEL_ERROR";

    private static final String NOTIFICATION_CHANNEL = "com.urbanairship.default";

    private final Context context;
    private final List<PushListener> listeners = new CopyOnWriteArrayList<>();
    private final AtomicInteger nextNotificationId = new AtomicInteger(1000);

    public PushManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Installs a listener told of every push handled from now on. */
    public void addPushListener(PushListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /** Handles one push that reached the stand-in. */
    void onPushReceived(PushMessage message) {
        int id = nextNotificationId.getAndIncrement();
        boolean posted = postNotification(message, id);
        for (PushListener listener : listeners) {
            listener.onPushReceived(message, posted);
        }
        Intent received = appIntent(ACTION_PUSH_RECEIVED, message);
        if (posted) {
            received.putExtra(EXTRA_NOTIFICATION_ID, id);
        }
        context.sendBroadcast(received);
    }

    private boolean postNotification(PushMessage message, int id) {
        String alert = message.getAlert();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (TextUtils.isEmpty(alert) || manager == null) {
            return false;
        }
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence appName = context.getPackageManager().getApplicationLabel(info);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL, appName,
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, NOTIFICATION_CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(info.icon != 0 ? info.icon : android.R.drawable.ic_dialog_info)
                .setContentTitle(appName)
                .setContentText(alert)
                .setAutoCancel(true)
                .setContentIntent(broadcastIntent(ACTION_NOTIFICATION_OPENED, message, id))
                .setDeleteIntent(broadcastIntent(ACTION_NOTIFICATION_DISMISSED, message, id));
        manager.notify(id, builder.build());
        return true;
    }

    private PendingIntent broadcastIntent(String action, PushMessage message, int id) {
        Intent intent = appIntent(action, message).putExtra(EXTRA_NOTIFICATION_ID, id);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 23) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getBroadcast(context, id, intent, flags);
    }

    /** An intent for the app's own receivers only. */
    private Intent appIntent(String action, PushMessage message) {
        return new Intent(action)
                .setPackage(context.getPackageName())
                .putExtra(EXTRA_PUSH_BUNDLE, message.getPushBundle());
    }
}
