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

    /** The push behind a posted notification and the notification's id. */
    public static class NotificationInfo {
        private final PushMessage message;
        private final int notificationId;

        NotificationInfo(PushMessage message, int notificationId) {
            this.message = message;
            this.notificationId = notificationId;
        }

        public PushMessage getMessage() {
            return message;
        }

        public int getNotificationId() {
            return notificationId;
        }
    }

    /** The tapped notification button. */
    public static class ActionButtonInfo {
        private final String buttonId;

        ActionButtonInfo(String buttonId) {
            this.buttonId = buttonId;
        }

        public String getButtonId() {
            return buttonId;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Unlike Urban Airship's AirshipReceiver, which first calls Autopilot.automaticTakeOff so
        // a broadcast that wakes a fresh process still finds Airship flying, this stub never takes
        // Airship off itself.
        String action = intent == null ? null : intent.getAction();
        if (action == null) {
            return;
        }
        Bundle pushBundle = intent.getBundleExtra(PushManager.EXTRA_PUSH_BUNDLE);
        PushMessage message = new PushMessage(pushBundle);
        boolean hasNotification = intent.hasExtra(PushManager.EXTRA_NOTIFICATION_ID);
        NotificationInfo info = new NotificationInfo(message, intent.getIntExtra(PushManager.EXTRA_NOTIFICATION_ID, -1));
        switch (action) {
            case PushManager.ACTION_CHANNEL_UPDATED: {
                String channelId = intent.getStringExtra(PushManager.EXTRA_CHANNEL_ID);
                if (intent.getBooleanExtra(PushManager.EXTRA_CHANNEL_ERROR, false) || channelId == null) {
                    onChannelRegistrationFailed(context);
                } else if (intent.getBooleanExtra(PushManager.EXTRA_CHANNEL_CREATED, false)) {
                    onChannelCreated(context, channelId);
                } else {
                    onChannelUpdated(context, channelId);
                }
                break;
            }
            case PushManager.ACTION_PUSH_RECEIVED:
                onPushReceived(context, message, hasNotification);
                if (hasNotification) {
                    onNotificationPosted(context, info);
                }
                break;
            case PushManager.ACTION_NOTIFICATION_OPENED: {
                String buttonId = intent.getStringExtra(PushManager.EXTRA_BUTTON_ID);
                boolean handled = buttonId != null ? onNotificationOpened(context, info, new ActionButtonInfo(buttonId)) : onNotificationOpened(context, info);
                if (!handled) {
                    launchApp(context);
                }
                break;
            }
            case PushManager.ACTION_NOTIFICATION_DISMISSED:
                onNotificationDismissed(context, info);
                break;
            default:
                break;
        }
    }

    protected void onChannelCreated(Context context, String channelId) {
    }

    protected void onChannelUpdated(Context context, String channelId) {
    }

    protected void onChannelRegistrationFailed(Context context) {
    }

    protected void onPushReceived(Context context, PushMessage message, boolean notificationPosted) {
    }

    protected void onNotificationPosted(Context context, NotificationInfo notificationInfo) {
    }

    /** true when the app handled it. */
    protected boolean onNotificationOpened(Context context, NotificationInfo notificationInfo) {
        return false;
    }

    /** From an action button: true when the app handled it. */
    protected boolean onNotificationOpened(Context context, NotificationInfo notificationInfo, ActionButtonInfo actionButtonInfo) {
        return false;
    }

    protected void onNotificationDismissed(Context context, NotificationInfo notificationInfo) {
    }

    private static void launchApp(Context context) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        }
    }
}
