/*
 * Receives push lifecycle callbacks from the Urban Airship SDK and turns them into app actions and
 * delivery records. Channel creation and channel update both send a local ACTION_UPDATE_CHANNEL
 * broadcast; creation also stores the push platform and requests a device-info upload carrying the
 * new channel id. Receipt, dismissal and opening each read url, comes_from, af_ext and a push id
 * from the push bundle and record a point tagged "airship_job" plus comes_from. When the local
 * save reports nothing stored, the same point goes to AppService.sendPushPoint instead, and an
 * open also routes the url to an activity.
 */
package com.quaderel.news.fcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.quaderel.news.managers.IntentRouter;
import com.quaderel.news.service.AppJobService;
import com.quaderel.news.service.AppService;
import com.quaderel.news.util.AppLogger;
import com.quaderel.news.util.AppPreferences;
import com.quaderel.news.util.AppUtils;
import com.urbanairship.AirshipReceiver;
import com.urbanairship.push.PushMessage;

public class AFAirshipReceiver extends AirshipReceiver {
    private static final String TAG = "AFAirshipReceiver";

    /**
     * Called when a channel is created.
     *
     * @param context   The application context.
     * @param channelId The channel ID.
     */
    @Override
    protected void onChannelCreated(@NonNull Context context, @NonNull String channelId) {
        AppLogger.logInfo(TAG, "-==Channel created. Channel Id:" + channelId + ".");

        Intent intent = new Intent("ACTION_UPDATE_CHANNEL");
        // Sent through LocalBroadcastManager, so only receivers registered for that action inside
        // this app process get it.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        // Platform 1 is stored only on channel creation, not on update. The upload request gets an
        // empty string as its first argument and the channel id second.
        AppPreferences.setPushPlatform(context, 1);
        AppJobService.requestUploadDeviceInfo(context, "", channelId);
    }

    // Called when a channel is updated.
    @Override
    protected void onChannelUpdated(@NonNull Context context, @NonNull String channelId) {
        AppLogger.logInfo(TAG, "-==Channel updated. Channel Id:" + channelId + ".");

        Intent intent = new Intent("ACTION_UPDATE_CHANNEL");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    // Called when the channel registration fails.
    @Override
    protected void onChannelRegistrationFailed(@NonNull Context context) {
        AppLogger.logInfo(TAG, "-==Channel registration failed.");
    }

    /**
     * Called when a push message is received.
     *
     * @param context            The application context.
     * @param message            The push message.
     * @param notificationPosted Whether a notification was posted for the push.
     */
    @Override
    protected void onPushReceived(@NonNull Context context, @NonNull PushMessage message, boolean notificationPosted) {
        AppLogger.logInfo(TAG, "Received push message. Alert: "
                + message.getAlert() + ". posted notification: "
                + notificationPosted);
		// Missing keys give null strings. A null or empty comes_from leaves type as "", so the tag
		// is just "airship_job"; comes_from "sport" gives "airship_jobsport", with no separator.
		Bundle extras = message.getPushBundle();
		String url = extras.getString("url");
		String format = extras.getString("comes_from");
		String af_ext = extras.getString("af_ext");
		String type = "";
		if (!TextUtils.isEmpty(format)) {
			type = format;
		}

		// Prefers the Airship canonical push id and falls back to the Google message id when it is
		// null or empty; if both are missing, detail stays null.
		String detail = extras.getString("com.urbanairship.push.CANONICAL_PUSH_ID");
		if (TextUtils.isEmpty(detail)) {
			detail = extras.getString("google.message_id");
		}

		// getLong gives 0 when the key is absent, so sent_time is 0 for such pushes; receive_time
		// is this device's wall-clock milliseconds.
		long sent_time = extras.getLong("google.sent_time");
		long receive_time = System.currentTimeMillis();
		// A savePushPoint result above 0 counts as a successful local save. Any result of 0 or
		// below sends the same event, url, id, tag, extra and times through sendPushPoint, whose
		// argument order differs from savePushPoint's.
		boolean successful = AppUtils.savePushPoint(context, "airship_job" + type, url, "RECEIVED", detail, af_ext, sent_time, receive_time) > 0;
		if (!successful) {
			AppService.sendPushPoint(context, "RECEIVED", url, detail, "airship_job" + type, af_ext, sent_time, receive_time);
		}
    }

    /**
     * Called when a notification is posted.
     *
     * @param context      The application context.
     * @param notification The posted notification.
     */
    @Override
    protected void onNotificationPosted(@NonNull Context context, @NonNull AirshipReceiver.NotificationInfo notification) {
        AppLogger.logInfo(TAG, "Notification posted. Alert: "
                + notification.getMessage().getAlert() + ". NotificationId: "
                + notification.getNotificationId());
    }

    /**
     * Called when a notification is dismissed.
     *
     * @param context  The application context.
     * @param response The dismissed notification.
     */
    @Override
    protected void onNotificationDismissed(@NonNull Context context, @NonNull AirshipReceiver.NotificationInfo response) {
        Bundle extras = response.getMessage().getPushBundle();
        String url = extras.getString("url");
        String af_ext = extras.getString("af_ext");
        // A dismissal with no url is neither logged nor recorded.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        AppLogger.logInfo(TAG, "url:" + url);

        String detail = extras.getString("com.urbanairship.push.CANONICAL_PUSH_ID");
        if (TextUtils.isEmpty(detail)) {
            detail = extras.getString("google.message_id");
        }
        String format = extras.getString("comes_from");
        String type = "";
        if (!TextUtils.isEmpty(format)) {
            type = format;
        }

        // Dismissals and opens pass 0 as the sent time and the current time as the event time.
        boolean dismissed = AppUtils.savePushPoint(context, "airship_job"+type, url, "DISMISSED", detail,  af_ext, 0,System.currentTimeMillis()) > 0;
        if (!dismissed) {
            AppService.sendPushPoint(context, "DISMISSED", url, detail, "airship_job" + type, af_ext, 0,System.currentTimeMillis());
        }
    }
    @Override
    protected boolean onNotificationOpened(@NonNull Context context, @NonNull AirshipReceiver.NotificationInfo notification) {
        AppLogger.logInfo(TAG, "Notification opened. Alert: "
                + notification.getMessage().getAlert() + ". NotificationId: "
                + notification.getNotificationId());

        Bundle extras = notification.getMessage().getPushBundle();

        String url = extras.getString("url");
        String af_ext = extras.getString("af_ext");
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        AppLogger.logInfo(TAG, "url:" + url);
        String detail = extras.getString("com.urbanairship.push.CANONICAL_PUSH_ID");
        if (TextUtils.isEmpty(detail)) {
            detail = extras.getString("google.message_id");
        }

        String format = extras.getString("comes_from");
        if (TextUtils.isEmpty(format)){
            format = "";
        }
        // If the router returns null, nothing is started but the open is still recorded.
        // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an Activity.
        Intent deepLink = IntentRouter.getIntent(context, url, null, true);
        if (deepLink != null) context.startActivity(deepLink.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        boolean successful = AppUtils.savePushPoint(context, "airship_job" + format, url, "OPENED", detail, af_ext, 0,System.currentTimeMillis()) > 0;
        if (!successful) {
            AppService.sendPushPoint(context, "OPENED", url, detail, "airship_job" + format, af_ext, 0,System.currentTimeMillis());
        }
        // Every non-empty url returns true, whether or not an activity was started; only an empty
        // url returns false.
        return true;
    }

    @Override
    protected boolean onNotificationOpened(@NonNull Context context, @NonNull AirshipReceiver.NotificationInfo notification, @NonNull AirshipReceiver.ActionButtonInfo actionInfo) {
        AppLogger.logInfo(TAG, "Notification action button opened. Button ID: "
                + actionInfo.getButtonId() + ". NotificationId: "
                +  notification.getNotificationId());

        Bundle extras = notification.getMessage().getPushBundle();

        String url = extras.getString("url");
        String af_ext = extras.getString("af_ext");
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        AppLogger.logInfo(TAG, "url:" + url);
        String detail = extras.getString("com.urbanairship.push.CANONICAL_PUSH_ID");
        if (TextUtils.isEmpty(detail)) {
            detail = extras.getString("google.message_id");
        }

        String format = extras.getString("comes_from");
        if (TextUtils.isEmpty(format)){
            format = "";
        }
        Intent deepLink = IntentRouter.getIntent(context, url, null, true);
        if (deepLink != null) context.startActivity(deepLink.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        boolean successful = AppUtils.savePushPoint(context, "airship_job" + format, url, "OPENED", detail, af_ext, 0,System.currentTimeMillis()) > 0;
        if (!successful) {
            AppService.sendPushPoint(context, "OPENED", url, detail, "airship_job" + format, af_ext, 0, System.currentTimeMillis());
        }
        return true;
    }
}
