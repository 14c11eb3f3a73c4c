package com.quaderel.news.fcm;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.quaderel.news.AppDriver;
import com.quaderel.news.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sends the app a broadcast shaped like an incoming push, with an alert text and a link extra.
 * Exactly one notification must be posted, and firing its content intent must start MainActivity
 * on the match tab.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Test
    public void pushShowsANotificationThatOpensItsLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The category is the app's own package name, so the broadcast is addressed to this app.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory(app.getPackageName())
                .putExtra("com.urbanairship.push.ALERT", "Goal for City")
                .putExtra("url", "quaderel:///main/match");
        app.sendBroadcast(push);
        AppDriver.run(200);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        posted.get(0).contentIntent.send();
        // Run time lets the start made by the pending intent reach the activity queue before it is
        // read.
        AppDriver.run(200);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("match", opened.getStringExtra(MainActivity.EXTRA_TAB));
    }
}
