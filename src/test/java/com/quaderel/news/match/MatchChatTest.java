/*
 * Tests the match page's chat tab against the sample-data server and a separately started IM
 * server process, with a raw socket acting as a second user in the room. Each test opens match
 * 1001's page and clicks its fifth tab. The checks cover sending, relaying, entering again after
 * recreation, reporting, loading older messages, the unread badge, and emoji packages served as
 * zip files. start turns on the analytics SDK log so tracked events can be read from ShadowLog.
 * stop destroys the page, which leaves the room, before shutting down the server, the socket and
 * the process.
 */
package com.quaderel.news.match;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.allfootballapp.news.core.scheme.MatchScheme;
import com.quaderel.news.AppDriver;
import com.quaderel.news.R;
import com.alibaba.fastjson.JSON;
import com.quaderel.news.match.activity.TournamentDetailActivity;
import com.quaderel.news.model.MessageModel;
import com.quaderel.news.service.AppService;
import com.quaderel.news.util.AppPreferences;
import com.quaderel.news.util.SensorsStatUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MatchChatTest {
    private MockWebServer server;
    /**
     * The IM server process; destroyed last in stop.
     */
    private Process im;
    /**
     * The second user's connection; null unless otherUser ran.
     */
    private Socket other;
    /**
     * Set by openChat and torn down in stop, so every test must open the chat.
     */
    private ActivityController<TournamentDetailActivity> page;

    @Before
    public void start() throws Exception {
        server = AppDriver.serveSampleData();
        // Its host:port goes into the system property that otherUser reads and stop clears.
        im = AppDriver.startImServer();
        // Initialised before any page opens so the chat's events are tracked.
        SensorsStatUtils.initSensors(RuntimeEnvironment.getApplication());
        SensorsDataAPI.sharedInstance(RuntimeEnvironment.getApplication()).enableLog(true); // tracked events show in the log
    }

    @After
    public void stop() throws Exception {
        // The page is destroyed first, while both servers still answer its leave.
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
        // The MatchScheme builder makes the same intent a match link would.
        Intent intent = new MatchScheme.Builder().setMatchId(1001L).build().toIntent(RuntimeEnvironment.getApplication());
        page = Robolectric.buildActivity(TournamentDetailActivity.class, intent).setup();
        AppDriver.runUntilShown(page.get(), "Chat"); // the tabs come once the match and its detail have answered
        ((ViewGroup) page.get().findViewById(R.id.detail_tabs)).getChildAt(4).performClick(); // "Chat"
        // Gives the room time to be entered after the tab switch.
        AppDriver.run(1500);
        return page.get();
    }

    /** Another user's client of the IM stand-in, logged in to the match's room as "alice". */
    private PrintWriter otherUser() throws Exception {
        // The property holds host:port.
        String[] address = System.getProperty("quaderel.im").split(":");
        other = new Socket(address[0], Integer.parseInt(address[1]));
        // Autoflush sends each println at once.
        PrintWriter out = new PrintWriter(new OutputStreamWriter(other.getOutputStream(), StandardCharsets.UTF_8), true);
        // The IM protocol is line based: "login <room> <name>".
        out.println("login 1001 alice");
        return out;
    }

    private static String fromAlice(String text) {
        // Builds a "send <room> <id> <json>" line; the text is pasted into the JSON unescaped, so
        // it must not contain quotes or backslashes.
        return "send 1001 a1 {\"username\":\"Alice\",\"uuid\":\"alice-phone\",\"message\":\"" + text + "\"}";
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    @Test
    public void chatTabEntersTheRoomRefusesEmptyTextAndShowsASentMessage() throws Exception {
        Activity page = openChat();
        EditText input = (EditText) page.findViewById(R.id.edittext);

        // Whitespace-only text counts as empty.
        input.setText("   ");
        page.findViewById(R.id.send).performClick();
        AppDriver.run(200);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.chat_send_message_empty), toast());

        String before = AppDriver.texts(page.findViewById(R.id.listview));
        assertFalse(before, before.contains("Kick-off soon"));
        otherUser();
        // A ten-second read timeout turns a relay that never comes into a failure instead of a
        // hang.
        other.setSoTimeout(10000);
        BufferedReader relayed = new BufferedReader(new InputStreamReader(other.getInputStream(), StandardCharsets.UTF_8));
        relayed.readLine(); // "count ...": the other member is in the room
        input.setText("Kick-off soon");
        page.findViewById(R.id.send).performClick();
        // The sender sees its own message in the list without waiting for the relay.
        String shown = AppDriver.runUntilShown(page, "Kick-off soon");
        assertTrue(shown, AppDriver.texts(page.findViewById(R.id.listview)).contains("Kick-off soon|"));
        // Another member gets it with the sender's peer id (the room's answer gives 0).
        String line = relayed.readLine();
        // Skips room lines other than relayed messages.
        while (!line.startsWith("msg ")) {
            line = relayed.readLine();
        }
        // Parses only the JSON part, from the first brace.
        assertEquals("0", JSON.parseObject(line.substring(line.indexOf('{')), MessageModel.class).peer_id);

        // Entering reports the time that the match page's detail request took.
        String report = "";
        // The last af_im_init log item wins if there are several.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SensorsDataAPI")) {
            report = item.msg.contains("\"af_im_init\"") ? item.msg : report;
        }
        // A success flag of 1 and a nonzero af_t1 show that the detail request time was measured.
        assertTrue(report, report.contains("\"af_success\":\"1\"") && !report.contains("\"af_t1\":\"0\""));
    }

    @Test
    public void afterTheScreenTurnsTheChatTabStillEntersTheRoom() throws Exception {
        // Sent before the page opens, so it can only reach the page as room history.
        otherUser().println(fromAlice("Before the turn"));
        openChat();
        // recreate builds a new activity, so the chat tab has to be clicked again on it.
        page.recreate();
        AppDriver.runUntilShown(page.get(), "Chat");
        ((ViewGroup) page.get().findViewById(R.id.detail_tabs)).getChildAt(4).performClick(); // "Chat"
        String shown = AppDriver.runUntilShown(page.get(), "Before the turn");
        assertTrue(shown, shown.contains("Alice|Before the turn|"));
    }

    @Test
    public void anotherUsersMessageShowsWithItsSenderAndALongPressReportsIt() throws Exception {
        PrintWriter alice = otherUser();
        Activity page = openChat();
        alice.println(fromAlice("Hello from Alice"));
        AppDriver.runUntilShown(page, "Hello from Alice");
        RecyclerView list = (RecyclerView) page.findViewById(R.id.listview);
        assertTrue(AppDriver.texts(list), AppDriver.texts(list).contains("Alice|Hello from Alice|"));

        // The last child is the newest message, Alice's.
        list.getChildAt(list.getChildCount() - 1).performLongClick();
        AppDriver.run(1000);
        assertEquals("Thank you, the message was reported", toast());
        RecordedRequest report = null;
        // Drains all recorded requests without waiting and keeps the last one to the report path.
        for (RecordedRequest request; (request = server.takeRequest(0, java.util.concurrent.TimeUnit.SECONDS)) != null; ) {
            report = request.getPath().endsWith("/v2/im/report/msg") ? request : report;
        }
        String form = report.getBody().readUtf8();
        // The report is form-encoded, so spaces become plus signs.
        assertTrue(form, form.contains("message=Hello+from+Alice"));
    }

    @Test
    public void enteringTheRoomShowsItsNewestMessageAndReachingTheTopLoadsTheOlderOnesAboveTheFirst() throws Exception {
        PrintWriter alice = otherUser();
        // All 25 messages are in the room before the page opens.
        for (int i = 1; i <= 25; i++) {
            alice.println(fromAlice("Message " + i));
        }
        Activity shown = openChat();
        AppDriver.runUntilShown(shown, "Message 25");
        RecyclerView list = (RecyclerView) shown.findViewById(R.id.listview);
        assertEquals(20, list.getAdapter().getItemCount()); // Message 6 to 25
        assertTrue(AppDriver.texts(list), AppDriver.texts(list).endsWith("Alice|Message 25|"));

        list.smoothScrollToPosition(0); // settles at the top
        AppDriver.run(2000);
        // Allows ten more seconds for the older page to arrive.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < 25; i++) {
            AppDriver.run(100); // the older messages come with the room's own answer
        }
        // The five older messages, 1 to 5, join the 20 already shown.
        assertEquals(25, list.getAdapter().getItemCount());
        assertTrue(AppDriver.texts(list), AppDriver.texts(list).contains("Alice|Message 6|"));
        // The older rows are inserted above without moving the view to the oldest row, so the
        // shown rows do not start at Message 1.
        assertFalse(AppDriver.texts(list), AppDriver.texts(list).startsWith("Alice|Message 1|"));
    }

    @Test
    public void aMessageThatArrivesWhileTheListIsScrolledUpIsCountedOnTheBadgeWhoseTapGoesToTheEnd() throws Exception {
        PrintWriter alice = otherUser();
        for (int i = 1; i <= 20; i++) {
            alice.println(fromAlice("Message " + i));
        }
        Activity shown = openChat();
        AppDriver.runUntilShown(shown, "Message 20");
        RecyclerView list = (RecyclerView) shown.findViewById(R.id.listview);
        // Scrolled away from the end, the list no longer follows new messages.
        list.scrollToPosition(0);
        AppDriver.run(500);
        alice.println(fromAlice("Goal!"));
        AppDriver.runUntilShown(shown, "1 new messages");
        TextView badge = (TextView) shown.findViewById(R.id.unread_msg_count);
        assertTrue(AppDriver.texts(badge), AppDriver.texts(badge).contains("1 new messages"));

        // Tapping the badge scrolls to the newest row and hides the badge.
        badge.performClick();
        AppDriver.run(1000);
        assertEquals(View.GONE, badge.getVisibility());
        assertTrue(AppDriver.texts(list), AppDriver.texts(list).endsWith("Alice|Goal!|"));
    }

    @Test
    public void aDownloadedPackageShowsItsPicturesInThePanelTheInputAndTheRows() throws Exception {
        // The start-up config names two packages: inline emojis and a big emoji.
        final String base = "http://127.0.0.1:" + server.getPort();
        // The config points the app's URLs at this server and puts an emoji object first; pack 7
        // is type 0 and pack 8 is type 1.
        final Dispatcher sample = server.getDispatcher();
        final String config = new String(Files.readAllBytes(Paths.get("stubs/server/data/api.sportsnews.example/app/global/2/android.json")), "UTF-8")
                .replace("http://127.0.0.1:8089", base).replaceFirst("\\{", "{\"emoji\":{\"emojis\":[" + pack(7, 0, base + "/smiles.zip") + "," + pack(8, 1, base + "/cups.zip") + "]},");
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                String path = request.getPath();
                // Matched by prefix so any query on the config path still gets the edited config.
                return path.startsWith("/api.sportsnews.example/app/global/2/android.json") ? new MockResponse().setBody(config)
                        : path.equals("/smiles.zip") ? zip("[smile]", "thumb-green.png")
                        : path.equals("/cups.zip") ? zip("[cup]", "thumb-blue.png") : sample.dispatch(request);
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        // Asks for the start-up config directly instead of waiting for app start.
        AppService.requestStartupConfig(app, false);
        // Waits until both packages are stored as categories.
        for (int i = 0; i < 100 && AppPreferences.getEmojiCategories(app).size() < 2; i++) {
            AppDriver.run(100);
        }
        AppDriver.run(1000); // the update event that follows reloads the emojis
        PrintWriter alice = otherUser();
        Activity page = openChat();

        page.findViewById(R.id.expression).performClick();
        AppDriver.run(500);
        ViewGroup panel = (ViewGroup) page.findViewById(R.id.expression_view);
        assertTrue(panel.isShown() && panel.getHeight() > 0);
        // The first cell of the panel's first page, the [smile] emoji.
        TextView smile = (TextView) ((ViewGroup) ((ViewGroup) panel.getChildAt(0)).getChildAt(0)).getChildAt(0);
        assertEquals(1, pictures(smile.getText()));
        smile.performClick();
        EditText input = (EditText) page.findViewById(R.id.edittext);
        // Clicking an emoji inserts its alias, shown as its picture.
        assertEquals("[smile]", input.getText().toString());
        assertEquals(1, pictures(input.getText()));

        alice.println(fromAlice("Goal [smile] [nope]"));
        // emoji_type 1 sends the big [cup] emoji.
        alice.println("send 1001 a2 {\"username\":\"Alice\",\"uuid\":\"alice-phone\",\"message\":\"[cup]\",\"emoji_type\":1}");
        // emoji_type 2 sends a picture by its URL along with the text.
        alice.println("send 1001 a3 {\"username\":\"Alice\",\"uuid\":\"alice-phone\",\"message\":\"Look\",\"emoji_type\":2,"
                + "\"image\":{\"url\":\"" + base + "/img.sportsnews.example/thumb-blue.png\"}}");
        AppDriver.runUntilShown(page, "Look");
        RecyclerView list = (RecyclerView) page.findViewById(R.id.listview);
        list.scrollToPosition(0); // the list follows the newest rows; the three rows are read from the top
        AppDriver.run(500);
        int rows = list.getChildCount();
        // The three messages are the last three children; child 2 of a row is its text.
        Spanned goal = (Spanned) ((TextView) ((ViewGroup) list.getChildAt(rows - 3)).getChildAt(2)).getText();
        assertEquals("Goal [smile] [nope]", goal.toString());
        assertEquals(1, pictures(goal)); // no package has [nope]: it stays text
        // "Goal " is five characters long, so the [smile] picture starts at index 5.
        assertEquals(5, goal.getSpanStart(goal.getSpans(0, goal.length(), ImageSpan.class)[0]));
        assertEquals(1, pictures(((TextView) ((ViewGroup) list.getChildAt(rows - 2)).getChildAt(2)).getText()));
        // Child 1 of the picture row is its image.
        ImageView image = (ImageView) ((ViewGroup) list.getChildAt(rows - 1)).getChildAt(1);
        // Gives the image time to load before it is checked.
        AppDriver.run(1000);
        assertTrue(image.isShown() && image.getDrawable() != null);
    }

    /**
     * One package entry of the config; its name is "P" followed by its id.
     */
    private static String pack(int id, int type, String url) {
        return "{\"id\":" + id + ",\"version\":1,\"type\":" + type + ",\"name\":\"P" + id + "\",\"pkg\":\"" + url + "\"}";
    }

    /** An emoji package: info.json and the one picture of the alias. */
    private static MockResponse zip(String alias, String picture) {
        // The zip is built in memory and served as the response body.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("info.json"));
            // info.json maps the alias to e.png, the only picture in the package.
            out.write(("[{\"filename\":\"e.png\",\"alias\":\"" + alias + "\",\"name\":\"e\"}]").getBytes("UTF-8"));
            out.putNextEntry(new ZipEntry("e.png"));
            out.write(Files.readAllBytes(Paths.get("stubs/server/data/img.sportsnews.example", picture)));
        } catch (Exception e) {
            // Wrapped as an unchecked exception, since the dispatcher cannot throw checked I/O
            // errors.
            throw new IllegalStateException(e);
        }
        return new MockResponse().setBody(new Buffer().write(zip.toByteArray()));
    }

    /**
     * Counts the ImageSpans; a plain, unspanned text counts as 0.
     */
    private static int pictures(CharSequence text) {
        return text instanceof Spanned ? ((Spanned) text).getSpans(0, text.length(), ImageSpan.class).length : 0;
    }
}
