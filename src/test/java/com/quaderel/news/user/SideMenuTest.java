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
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {
    @Test
    public void sideMenuAsksNobodySignedInToLogInBeforeSharingForCoins() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Log in", ((TextView) main.findViewById(R.id.side_menu_name)).getText().toString());

        main.findViewById(R.id.side_menu_share_for_coin).performClick();
        AppDriver.run(100);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        String shown = AppDriver.texts(dialog.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Log in first to share the app and earn coins."));
    }
}
