/*
 * Listens for raw push broadcasts and, for delivered messages, logs a Firebase Analytics
 * "af_push_receive" event with the push type, url, id, af_ext, send and receive times, TTL and
 * delivery delay. The action string is first mapped to a code; only the RECEIVE code reads the
 * payload, while registration and instance-id actions are accepted and do nothing.
 */
package com.quaderel.news.fcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.urbanairship.Autopilot;
import com.urbanairship.Logger;
import com.urbanairship.push.PushMessage;

public class GCMReceiver extends WakefulBroadcastReceiver {
    public GCMReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Makes sure Airship has taken off before the payload is parsed with PushMessage.
        Autopilot.automaticTakeOff(context);
        Bundle extras = null;
        boolean isOrdered = this.isOrderedBroadcast();
        // With no action there is nothing to handle; for an ordered broadcast the result code is
        // set to 0.
        if(intent.getAction() == null) {
            if(isOrdered) {
                this.setResultCode(0);
            }

        } else {
            // Codes are RECEIVE 0, instance-id 1 and REGISTRATION 2; any other action stays -1,
            // matches no case below and is ignored.
            int message_error = -1;
            switch(intent.getAction()) {
                case "com.google.android.c2dm.intent.REGISTRATION":
                    message_error = 2;
                    break;
                case "com.google.android.gms.iid.InstanceID":
                    message_error = 1;
                    break;
                case "com.google.android.c2dm.intent.RECEIVE":
                    message_error = 0;
                    break;
            }

            switch(message_error) {
                case 0:
                    extras = intent.getExtras();
                    // A RECEIVE with no extras is logged and dropped, with result code 0 for an
                    // ordered broadcast.
                    if(extras == null) {
                        Logger.error("GcmPushReceiver - Received push with null extras, dropping message");
                        if(isOrdered) {
                            this.setResultCode(0);
                        }

                        return;
                    }

                    PushMessage message = new PushMessage(extras);
                    Bundle mBundle = message.getPushBundle();
                    String url = mBundle.getString("url");
                    String format = mBundle.getString("comes_from");
                    String af_ext = mBundle.getString("af_ext");
                    // Defaults to "airship" when comes_from is null or empty, unlike
                    // AFAirshipReceiver, whose tag suffix defaults to "".
                    String type = "airship";
                    if (!TextUtils.isEmpty(format)) {
                        type = format;
                    }

                    String detail = mBundle.getString("com.urbanairship.push.CANONICAL_PUSH_ID");
                    if (TextUtils.isEmpty(detail)) {
                        detail = mBundle.getString("google.message_id");
                    }
                    // getLong and getInt give 0 for absent keys, so a push without them reports a
                    // send time or TTL of 0.
                    long google_sent_time = mBundle.getLong("google.sent_time");
                    int google_ttl = mBundle.getInt("google.ttl");
                    long receive_time = System.currentTimeMillis();
                    // Report the push receipt to Firebase Analytics
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                    Bundle param = new Bundle();
                    param.putString("af_push_type", type);
                    param.putString("af_push_url", url);
                    param.putString("af_push_id", detail);
                    param.putString("af_ext", af_ext);
                    param.putLong("af_push_send_time", google_sent_time);
                    param.putLong("af_push_receive_time", receive_time);
                    param.putInt("af_google_ttl", google_ttl);
                    // The delay is added only when a send time is present; a push sent at 1000 and
                    // received at 1600 gives af_push_duration 600 ms.
                    if (google_sent_time != 0 && receive_time != 0){
                        param.putLong("af_push_duration", receive_time - google_sent_time);
                    }
                    mFirebaseAnalytics.logEvent("af_push_receive", param);
                    break;
                case 1:
                    break;
                case 2:
                    break;
            }
        }

    }
}
