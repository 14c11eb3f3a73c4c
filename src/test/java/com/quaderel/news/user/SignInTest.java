/*
 * Walks the social sign-in flow end to end under Robolectric against a MockWebServer filled by
 * AppDriver.serveSampleData. Tapping the side-menu header opens the started login screen, and the
 * social button plus the dialog's positive button sign in. The test then checks the stored token
 * and the form body posted to /users/social_login. After MainActivity is paused and resumed, the
 * side menu must show the name and badge, and share-for-coin must end in a chooser carrying the
 * code. A second header tap opens the profile, whose list is dragged up to reveal a later post.
 */
package com.quaderel.news.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quaderel.news.AppDriver;
import com.quaderel.news.MainActivity;
import com.quaderel.news.R;
import com.quaderel.news.util.AppPreferences;
import com.quaderel.news.util.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private MockWebServer server;

    @After
    public void stop() throws Exception {
        // Drops the quaderel.server system property so it does not carry into the next test in
        // this JVM.
        System.clearProperty("quaderel.server");
        server.shutdown();
    }

    /** Opens the screen that the activity started last. */
    static android.app.Activity openStarted(android.app.Activity from) throws Exception {
        // Takes the next intent off the shadow's queue of started activities, so each call
        // consumes one; setup() then takes the named class through create, start and resume with
        // that intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends android.app.Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Waits up to one second per request and skips, consuming them, those whose path lacks the
     * fragment; gives the first match, or null once a wait times out.
     */
    static RecordedRequest request(MockWebServer server, String path) throws Exception {
        RecordedRequest request;
        do {
            request = server.takeRequest(1, TimeUnit.SECONDS);
        } while (request != null && !request.getPath().contains(path));
        return request;
    }

    @Test
    public void signInWithTheSocialAccountShowsTheUserAndTheirTimeline() throws Exception {
        server = AppDriver.serveSampleData();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.side_menu_header).performClick();
        android.app.Activity login = openStarted(main);
        // The social button opens a dialog; clicking its positive button on the next line starts
        // the sign-in.
        login.findViewById(R.id.login_social).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Calls AppDriver.run(100) at most 50 times, stopping early once the login screen is
        // finishing.
        for (int i = 0; i < 50 && !login.isFinishing(); i++) {
            AppDriver.run(100);
        }
        assertTrue(AppUtils.isLogin(login));
        assertEquals("tok-9001", AppPreferences.getUserEntity(login).getAccess_token());
        String posted = request(server, "/users/social_login").getBody().readUtf8();
        // The posted body doubles as the assert message, so a failure shows what was sent.
        assertTrue(posted, posted.contains("platform=facebook") && posted.contains("access_token="));

        controller.pause().resume();
        AppDriver.run(500);
        assertEquals("Sam", ((TextView) main.findViewById(R.id.side_menu_name)).getText().toString());
        TextView badge = main.findViewById(R.id.side_menu_notifications).findViewById(R.id.side_menu_entry_badge);
        assertEquals("4", badge.getText().toString());

        main.findViewById(R.id.side_menu_share_for_coin).performClick();
        // The first started intent need not be the chooser, so the loop pumps and polls again, up
        // to 50 rounds, until an ACTION_CHOOSER intent appears; other intents taken on the way are
        // dropped.
        Intent share = shadowOf(main).getNextStartedActivity();
        for (int i = 0; i < 50 && (share == null || !Intent.ACTION_CHOOSER.equals(share.getAction())); i++) {
            AppDriver.run(100);
            share = shadowOf(main).getNextStartedActivity();
        }
        // The share text sits on the intent wrapped inside the chooser under EXTRA_INTENT, not on
        // the chooser itself.
        assertEquals("SAM9001", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        main.findViewById(R.id.side_menu_header).performClick();
        android.app.Activity profile = openStarted(main);
        assertTrue(AppDriver.runUntilShown(profile, "What a header").contains("City edge past United in the derby"));
        RecyclerView list = profile.findViewById(R.id.personal_info_list);
        // Down at y 400, move at 50 ms to y 100 and up at 100 ms make a 300-pixel upward drag on
        // the list.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 100, 0));
        assertTrue(AppDriver.runUntilShown(profile, "Derby day is the best day.").contains("Derby day is the best day."));
    }
}
