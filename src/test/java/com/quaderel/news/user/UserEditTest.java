/*
 * Opens the profile editor with nobody signed in and checks that it is already finishing and has
 * shown a toast with the not-logged-in text. The text is read from the toast_text view inside the
 * toast's custom view, so the check depends on that layout rather than on a plain toast message.
 */
package com.quaderel.news.user;

import android.app.Application;
import android.widget.TextView;

import com.quaderel.news.AppDriver;
import com.quaderel.news.R;
import com.quaderel.news.user.activity.UserInfoEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserEditTest {
    @Test
    public void profileEditorWithNobodySignedInSaysSoAndCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserInfoEditActivity screen = Robolectric.buildActivity(UserInfoEditActivity.class).setup().get();
        AppDriver.run(100);

        assertTrue(screen.isFinishing());
        assertEquals(app.getString(R.string.user_edit_not_logged_in), 
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
    }
}
