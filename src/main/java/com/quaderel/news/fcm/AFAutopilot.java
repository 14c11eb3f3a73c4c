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
    public void a(UAirship airship) {
        // A new AFPushListener is built on each call and passed to airship.j().a; this class keeps
        // no reference to it.
        AFPushListener gcmPushListener = new AFPushListener(UAirship.f());
        airship.j().a(gcmPushListener);

    }

    @Nullable
    @Override
    public AirshipConfigOptions a(@NonNull Context context) {
        return super.a(context);
    }
}
