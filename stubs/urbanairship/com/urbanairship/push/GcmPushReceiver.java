// Stand-in for Urban Airship's push receiver: the way a push reaches the stand-in. It takes the
// FCM/GCM message broadcast (com.google.android.c2dm.intent.RECEIVE), takes Airship off through
// the Autopilot and hands the message's extras, as a PushMessage, to the push manager.
package com.urbanairship.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.urbanairship.Autopilot;
import com.urbanairship.Logger;
import com.urbanairship.UAirship;

public class GcmPushReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_RECEIVE.equals(intent.getAction())) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            Logger.error("GcmPushReceiver - Received push with null extras, dropping message");
            return;
        }
        Autopilot.automaticTakeOff(context);
        UAirship airship = UAirship.shared();
        if (airship != null) {
            airship.getPushManager().onPushReceived(new PushMessage(extras));
        }
    }
}
