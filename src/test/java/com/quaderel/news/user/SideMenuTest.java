/*
 * Side menu tests with no server and nobody signed in. The first checks that the menu shows "Log
 * in", and that sharing for coins opens a dialog asking the user to log in first. The second taps
 * four entries that have no screen. Each tap must show the not-available toast and start no
 * activity.
 */
package com.quaderel.news.user;

import android.app.AlertDialog;
import android.widget.TextView;

import com.quaderel.news.AppDriver;
import com.quaderel.news.MainActivity;
import com.quaderel.news.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {
    @Test
    public void sideMenuAsksNobodySignedInToLogInBeforeSharingForCoins() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Log in", ((TextView) main.findViewById(R.id.side_menu_name)).getText().toString());

        main.findViewById(R.id.side_menu_share_for_coin).performClick();
        AppDriver.run(100);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Collects the dialog's view texts into one string, which is also the failure message.
        String shown = AppDriver.texts(dialog.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Log in first to share the app and earn coins."));
    }

    @Test
    public void entriesWithNoScreenSayNotAvailableAndOpenNothing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clears launches recorded during setup, so the checks below see only what these taps
        // start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        for (int entry : new int[]{R.id.side_menu_notifications, R.id.side_menu_sign_in, R.id.side_menu_invite_code, R.id.side_menu_feedback}) {
            main.findViewById(entry).performClick();
            // Each of the four entries is checked in turn. Every tap must leave this text as the
            // latest toast and start no activity.
            assertEquals("This page is not available yet.", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }
}
