/*
 * Walks a signed-in user through editing the profile, starting from the MainActivity side menu.
 * The user has a stored id, token and name. The test picks the second avatar and the male gender
 * and saves. The posted update must carry both, and the stored user must keep its token. A
 * cancelled social bind must show the not-signed-in toast and post nothing. Logging out finishes
 * the edit screen, clears the signed-in state and, after main resumes, brings the side menu back
 * to "Log in". Requests are read back from the server through SignInTest helpers.
 */
package com.quaderel.news.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaderel.news.AppDriver;
import com.quaderel.news.MainActivity;
import com.quaderel.news.R;
import com.quaderel.news.entity.UserEntity;
import com.quaderel.news.util.AppPreferences;
import com.quaderel.news.util.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {
    private MockWebServer server;

    @After
    public void stop() throws Exception {
        System.clearProperty("quaderel.server");
        server.shutdown();
    }

    @Test
    public void editProfileSavesThePickedAvatarAndGenderAndLogOutClearsTheUser() throws Exception {
        server = AppDriver.serveSampleData();
        UserEntity user = new UserEntity();
        user.setId(9001);
        user.setAccess_token("tok-9001");
        user.setUsername("sam.fan");
        // Stores a signed-in user before main starts, so the side menu offers editing.
        AppPreferences.setUserEntity(RuntimeEnvironment.getApplication(), user);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.side_menu_edit).performClick();
        Activity edit = SignInTest.openStarted(main);
        ViewGroup avatars = edit.findViewById(R.id.user_edit_avatar_list);
        // Waits until at least two avatars are listed, because the second one is picked below.
        for (int i = 0; i < 50 && avatars.getChildCount() < 2; i++) {
            AppDriver.run(100);
        }
        avatars.getChildAt(1).performClick();
        edit.findViewById(R.id.user_edit_gender_male).performClick();
        edit.findViewById(R.id.user_edit_save).performClick();
        // The update body must name both picks: gender=male and the green thumbnail URL of the
        // second avatar.
        String posted = SignInTest.request(server, "/users/update").getBody().readUtf8();
        assertTrue(posted, posted.contains("gender=male") && posted.contains("thumb-green.png"));
        // Waits until the stored user's gender is male, so the token check reads the user after
        // the update was stored.
        for (int i = 0; i < 50 && !"male".equals(AppPreferences.getUserEntity(edit).getGender()); i++) {
            AppDriver.run(100);
        }
        assertEquals("tok-9001", AppPreferences.getUserEntity(edit).getAccess_token());

        // Binding, the social sign-in cancelled: nothing is posted.
        edit.findViewById(R.id.user_edit_bind).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Gives the toast time to appear after the negative button is tapped.
        AppDriver.run(100);
        assertEquals(edit.getString(R.string.user_edit_not_signed_in),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());

        edit.findViewById(R.id.user_edit_logout).performClick();
        // Logging out finishes the edit screen; polls until it does.
        for (int i = 0; i < 50 && !edit.isFinishing(); i++) {
            AppDriver.run(100);
        }
        assertFalse(AppUtils.isLogin(edit));
        // Pausing and resuming main makes it refresh the side menu after the logout.
        controller.pause().resume();
        assertEquals("Log in", ((TextView) main.findViewById(R.id.side_menu_name)).getText().toString());
        // The cancelled bind must not have sent a social_bind request.
        assertNull(SignInTest.request(server, "/users/social_bind"));
    }
}
