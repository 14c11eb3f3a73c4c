// Stand-in for Urban Airship's AirshipReceiver: turns the push manager's broadcasts (RECEIVED,
// OPENED, DISMISSED, CHANNEL_UPDATED) into the callbacks below; subclasses override the ones they
// need. An opened notification that no callback handles launches the app.
package com.urbanairship;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.urbanairship.push.PushManager;
import com.urbanairship.push.PushMessage;

public abstract class AirshipReceiver extends BroadcastReceiver {

    /** NotificationInfo: the push behind a posted notification and the notification's id. */
    public static class b {
        private final PushMessage message;
        private final int notificationId;

        b(PushMessage message, int notificationId) {
            this.message = message;
            this.notificationId = notificationId;
        }

        /** getMessage. */
        public PushMessage a() {
            return message;
        }

        /** getNotificationId. */
        public int b() {
            return notificationId;
        }
    }

    /** ActionButtonInfo: the tapped notification button. */
    public static class a {
        private final String buttonId;

        a(String buttonId) {
            this.buttonId = buttonId;
        }

        /** getButtonId. */
        public String a() {
            return buttonId;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (action == null) {
            return;
        }
        Bundle pushBundle = intent.getBundleExtra(PushManager.EXTRA_PUSH_BUNDLE);
        PushMessage message = new PushMessage(pushBundle);
        boolean hasNotification = intent.hasExtra(PushManager.EXTRA_NOTIFICATION_ID);
        b info = new b(message, intent.getIntExtra(PushManager.EXTRA_NOTIFICATION_ID, -1));
        switch (action) {
            case PushManager.ACTION_CHANNEL_UPDATED: {
                String channelId = intent.getStringExtra(PushManager.EXTRA_CHANNEL_ID);
                if (intent.getBooleanExtra(PushManager.EXTRA_CHANNEL_ERROR, false) || channelId == null) {
                    a(context);
                } else if (intent.getBooleanExtra(PushManager.EXTRA_CHANNEL_CREATED, false)) {
                    a(context, channelId);
                } else {
                    b(context, channelId);
                }
                break;
            }
            case PushManager.ACTION_PUSH_RECEIVED:
                a(context, message, hasNotification);
                if (hasNotification) {
                    a(context, info);
                }
                break;
            case PushManager.ACTION_NOTIFICATION_OPENED: {
                String buttonId = intent.getStringExtra(PushManager.EXTRA_BUTTON_ID);
                boolean handled = buttonId != null ? a(context, info, new a(buttonId)) : b(context, info);
                if (!handled) {
                    launchApp(context);
                }
                break;
            }
            case PushManager.ACTION_NOTIFICATION_DISMISSED:
                c(context, info);
                break;
            default:
                break;
        }
    }

    /** onChannelCreated. */
    protected void a(Context context, String channelId) {
    }

    /** onChannelUpdated. */
    protected void b(Context context, String channelId) {
    }

    /** onChannelRegistrationFailed. */
    protected void a(Context context) {
    }

    /** onPushReceived. */
    protected void a(Context context, PushMessage message, boolean notificationPosted) {
    }

    /** onNotificationPosted. */
    protected void a(Context context, b notificationInfo) {
    }

    /** onNotificationOpened: true when the app handled it. */
    protected boolean b(Context context, b notificationInfo) {
        return false;
    }

    /** onNotificationOpened from an action button: true when the app handled it. */
    protected boolean a(Context context, b notificationInfo, a actionButtonInfo) {
        return false;
    }

    /** onNotificationDismissed. */
    protected void c(Context context, b notificationInfo) {
    }

    private static void launchApp(Context context) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        }
    }
}
