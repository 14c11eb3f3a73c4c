package com.quaderel.news.match;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.allfootballapp.news.core.scheme.MatchScheme;
import com.quaderel.news.AppDriver;
import com.quaderel.news.R;
import com.quaderel.news.match.activity.TournamentDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MatchChatTest {
    private MockWebServer server;
    private Process im;
    private Socket other;
    private ActivityController<TournamentDetailActivity> page;

    @Before
    public void start() throws Exception {
        server = AppDriver.serveSampleData();
        im = AppDriver.startImServer();
    }

    @After
    public void stop() throws Exception {
        page.pause().stop().destroy(); // leaves the room
        System.clearProperty("quaderel.server");
        System.clearProperty("quaderel.im");
        server.shutdown();
        if (other != null) {
            other.close();
        }
        im.destroy();
    }

    /** The match page of match 1001, on its chat tab. */
    private Activity openChat() throws Exception {
        Intent intent = new MatchScheme.Builder().setMatchId(1001L).build().toIntent(RuntimeEnvironment.getApplication());
        page = Robolectric.buildActivity(TournamentDetailActivity.class, intent).setup();
        AppDriver.run(500);
        ((ViewGroup) page.get().findViewById(R.id.detail_tabs)).getChildAt(4).performClick(); // "Chat"
        AppDriver.run(1500);
        return page.get();
    }

    /** Another user's client of the IM stand-in, logged in to the match's room as "alice". */
    private PrintWriter otherUser() throws Exception {
        String[] address = System.getProperty("quaderel.im").split(":");
        other = new Socket(address[0], Integer.parseInt(address[1]));
        PrintWriter out = new PrintWriter(new OutputStreamWriter(other.getOutputStream(), StandardCharsets.UTF_8), true);
        out.println("login 1001 alice");
        return out;
    }

    private static String fromAlice(String text) {
        return "send 1001 a1 {\"username\":\"Alice\",\"uuid\":\"alice-phone\",\"message\":\"" + text + "\"}";
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    @Test
    public void chatTabEntersTheRoomRefusesEmptyTextAndShowsASentMessage() throws Exception {
        Activity page = openChat();
        EditText input = (EditText) page.findViewById(R.id.edittext);

        input.setText("   ");
        page.findViewById(R.id.send).performClick();
        AppDriver.run(200);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.chat_send_message_empty), toast());

        String before = AppDriver.texts(page.findViewById(R.id.listview));
        assertFalse(before, before.contains("Kick-off soon"));
        input.setText("Kick-off soon");
        page.findViewById(R.id.send).performClick();
        String shown = AppDriver.runUntilShown(page, "Kick-off soon");
        assertTrue(shown, AppDriver.texts(page.findViewById(R.id.listview)).contains("Kick-off soon|"));
    }

    @Test
    public void anotherUsersMessageShowsWithItsSenderAndALongPressReportsIt() throws Exception {
        PrintWriter alice = otherUser();
        Activity page = openChat();
        alice.println(fromAlice("Hello from Alice"));
        AppDriver.runUntilShown(page, "Hello from Alice");
        RecyclerView list = (RecyclerView) page.findViewById(R.id.listview);
        assertTrue(AppDriver.texts(list), AppDriver.texts(list).contains("Alice|Hello from Alice|"));

        list.getChildAt(list.getChildCount() - 1).performLongClick();
        AppDriver.run(1000);
        assertEquals("Thank you, the message was reported", toast());
        RecordedRequest report = null;
        for (RecordedRequest request; (request = server.takeRequest(0, java.util.concurrent.TimeUnit.SECONDS)) != null; ) {
            report = request.getPath().endsWith("/v2/im/report/msg") ? request : report;
        }
        String form = report.getBody().readUtf8();
        assertTrue(form, form.contains("message=Hello+from+Alice"));
    }

    @Test
    public void enteringTheRoomShowsItsLatestMessagesAndReachingTheTopLoadsTheOlderOnes() throws Exception {
        PrintWriter alice = otherUser();
        for (int i = 1; i <= 25; i++) {
            alice.println(fromAlice("Message " + i));
        }
        Activity shown = openChat();
        RecyclerView list = (RecyclerView) shown.findViewById(R.id.listview);
        assertEquals(20, list.getAdapter().getItemCount()); // Message 6 to 25
        assertTrue(AppDriver.texts(list), AppDriver.texts(list).startsWith("Alice|Message 6|"));

        list.scrollBy(0, 100);
        list.smoothScrollToPosition(0); // settles at the top
        AppDriver.run(2000);
        assertEquals(25, list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        AppDriver.run(200);
        assertTrue(AppDriver.texts(list), AppDriver.texts(list).startsWith("Alice|Message 1|"));
    }

    @Test
    public void aMessageThatArrivesWhileTheChatTabIsOutOfViewIsCountedOnTheBadge() throws Exception {
        PrintWriter alice = otherUser();
        for (int i = 1; i <= 20; i++) {
            alice.println(fromAlice("Message " + i));
        }
        Activity shown = openChat();
        ViewGroup tabs = (ViewGroup) shown.findViewById(R.id.detail_tabs);
        tabs.getChildAt(0).performClick(); // "Analysis"
        AppDriver.run(500);
        alice.println(fromAlice("Goal!"));
        AppDriver.run(1000);
        tabs.getChildAt(4).performClick();
        AppDriver.run(500);
        TextView badge = (TextView) shown.findViewById(R.id.unread_msg_count);
        assertTrue(AppDriver.texts(badge), AppDriver.texts(badge).contains("1 new messages"));

        badge.performClick();
        AppDriver.run(1000);
        assertEquals(View.GONE, badge.getVisibility());
        assertTrue(AppDriver.texts(shown.findViewById(R.id.listview)).endsWith("Alice|Goal!|"));
    }
}
