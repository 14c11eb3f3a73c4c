package com.quaderel.news.match;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.allfootballapp.news.core.scheme.MatchScheme;
import com.quaderel.news.AppDriver;
import com.quaderel.news.R;
import com.quaderel.news.match.activity.TournamentDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MatchChatTest {
    private MockWebServer server;

    @After
    public void stop() throws Exception {
        System.clearProperty("quaderel.server");
        server.shutdown();
    }

    @Test
    public void chatTabEntersTheRoomRefusesEmptyTextAndShowsASentMessage() throws Exception {
        server = AppDriver.serveSampleData();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new MatchScheme.Builder().setMatchId(1001L).build().toIntent(app);
        Activity page = Robolectric.buildActivity(TournamentDetailActivity.class, intent).setup().get();
        AppDriver.run(500);
        ((ViewGroup) page.findViewById(R.id.detail_tabs)).getChildAt(4).performClick(); // "Chat"
        AppDriver.run(1500);
        EditText input = (EditText) page.findViewById(R.id.edittext);

        input.setText("   ");
        page.findViewById(R.id.send).performClick();
        AppDriver.run(200);
        assertEquals(app.getString(R.string.chat_send_message_empty),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());

        String before = AppDriver.texts(page.findViewById(R.id.listview));
        assertFalse(before, before.contains("Kick-off soon"));
        input.setText("Kick-off soon");
        page.findViewById(R.id.send).performClick();
        String shown = AppDriver.runUntilShown(page, "Kick-off soon");
        assertTrue(shown, AppDriver.texts(page.findViewById(R.id.listview)).contains("Kick-off soon|"));
    }
}
