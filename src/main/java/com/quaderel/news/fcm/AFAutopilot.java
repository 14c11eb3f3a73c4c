package com.quaderel.news.fcm;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.Autopilot;
import com.urbanairship.UAirship;

public class AFAutopilot extends Autopilot {
    private static String autopilotName = "AFAutopilot";

    @Override
    public void onAirshipReady(UAirship airship) {
        // A new AFPushListener is built on each call and passed to addPushListener; this class keeps
        // no reference to it.
        AFPushListener gcmPushListener = new AFPushListener(UAirship.getApplicationContext());
        airship.getPushManager().addPushListener(gcmPushListener);

    }

    @Nullable
    @Override
    public AirshipConfigOptions createAirshipConfigOptions(@NonNull Context context) {
        return super.createAirshipConfigOptions(context);
    }
}
