package com.quaderel.news.fcm;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.urbanairship.UAirship;
import com.urbanairship.c;
import com.urbanairship.d;

public class AFAutopilot extends d {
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
    public c a(@NonNull Context context) {
        return super.a(context);
    }
}
