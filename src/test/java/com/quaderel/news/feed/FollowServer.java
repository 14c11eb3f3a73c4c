/*
 * Wraps the sample-data server with a dispatcher that keeps the followed teams in memory. POSTs to
 * /device/hfteam replace that list from the form body, and /device/followedTeam answers from it
 * with names taken from NAMES. A test's own answers, matched by part of the path, come before
 * both, and every other request goes on to the sample data. The static helpers find started
 * screens in Robolectric's started-activity queue, build them with their intents, and tap views by
 * their shown text. Where the app has to catch up, they poll it in 100 ms steps.
 */
package com.quaderel.news.feed;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quaderel.news.AppDriver;
import com.quaderel.news.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.robolectric.Shadows.shadowOf;

/**
 * The sample data, with a followed-teams list that keeps what the app saves (POST device/hfteam),
 * as the app's server does; and the app started from its launcher.
 */
class FollowServer {
    /**
     * Each entry is a three-digit id, a colon and a name; the followedTeam answer cuts the name at
     * index 4, so "505:Arsenal" gives "Arsenal". Ids must therefore stay three digits long.
     */
    static final List<String> NAMES = Arrays.asList("505:Arsenal", "506:Chelsea", "507:Man Utd", "508:Liverpool", "509:Spurs", "510:Leeds");
    final MockWebServer server;
    /** The followed channel ids, and each save's body. */
    final List<String> followed = new ArrayList<>();
    /**
     * Kept in arrival order, so the first save is at index 0.
     */
    final List<String> saves = new ArrayList<>();
    /** Answers of this test's own, by a part of the path. */
    final Map<String, String> answers = new LinkedHashMap<>();

    /**
     * The given ids start out followed; calling it with no ids starts with none followed.
     */
    FollowServer(String... followedIds) throws Exception {
        followed.addAll(Arrays.asList(followedIds));
        server = AppDriver.serveSampleData();
        // The sample dispatcher is captured before it is replaced, so requests not answered here
        // still reach it.
        final Dispatcher served = server.getDispatcher();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                String path = request.getPath();
                // Test answers are checked first, so they override even the hfteam and
                // followedTeam paths.
                for (Map.Entry<String, String> answer : answers.entrySet()) {
                    if (path.contains(answer.getKey())) {
                        return new MockResponse().setBody(answer.getValue());
                    }
                }
                if (path.endsWith("/device/hfteam")) {
                    // readUtf8 consumes the recorded body, so it is read once and reused.
                    String body = request.getBody().readUtf8();
                    saves.add(body);
                    // A save replaces the whole list rather than adding to it.
                    followed.clear();
                    // Takes the channel_ids value up to the next & and splits it on an encoded
                    // comma (%2C) or a plain one; "channel_ids=505%2C506&hometeam_id=506" gives
                    // 505 and 506.
                    for (String id : body.replaceAll(".*channel_ids=([^&]*).*", "$1").split("%2C|,")) {
                        // Skips empty pieces, so an empty channel_ids value leaves the list empty.
                        if (!id.isEmpty()) {
                            followed.add(id);
                        }
                    }
                    // With "hometeam_id=506" the answer is
                    // {"data":{"hometeam":{"id":506,"channel_id":506}}}, the same id used for both
                    // fields.
                    String home = body.replaceAll(".*hometeam_id=([0-9]*).*", "$1");
                    return new MockResponse().setBody("{\"data\":{\"hometeam\":{\"id\":" + home + ",\"channel_id\":" + home + "}}}");
                } else if (request.getPath().endsWith("/device/followedTeam")) {
                    StringBuilder data = new StringBuilder();
                    // Teams come back in the order of followed; an id with no entry in NAMES adds
                    // no team.
                    for (String id : followed) {
                        for (String name : NAMES) {
                            if (name.startsWith(id + ":")) {
                                // Ids are sent as JSON strings, and a comma goes only between
                                // entries.
                                data.append(data.length() == 0 ? "" : ",").append("{\"channel_id\":\"").append(id)
                                        .append("\",\"team_id\":\"").append(id).append("\",\"name\":\"").append(name.substring(4)).append("\"}");
                            }
                        }
                    }
                    return new MockResponse().setBody("{\"data\":[" + data + "]}");
                }
                // Anything not answered above is answered from the sample data.
                return served.dispatch(request);
            }
        });
    }

    /** Starts the app as its launcher icon does; returns the main screen. */
    static ActivityController<MainActivity> startApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The package manager gives the manifest's launcher activity, so the test does not name
        // it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher screen is set up and is expected to start MainActivity; the next line picks
        // up that started intent, so MainActivity receives whatever extras it carries.
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        return Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup();
    }

    /** The intent of the newest started screen of this class. */
    static Intent started(Class<? extends Activity> type) throws Exception {
        // Drains the started-activity queue, discarding intents for other classes, and retries 50
        // times with 100 ms runs; if no match turns up in that time, it fails with the class name.
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 50; i++) {
            // Each getNextStartedActivity call removes the intent it returns from the queue.
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (type.getName().equals(intent.getComponent().getClassName())) {
                    return intent;
                }
            }
            AppDriver.run(100);
        }
        throw new AssertionError("not started: " + type.getName());
    }

    /** Taps the shown text: its clickable view, or its row of a list. */
    static void tap(Activity activity, String text) {
        View view = AppDriver.findShown(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("not shown: " + text + " in " + AppDriver.texts(activity.getWindow().getDecorView()));
        }
        // Walks up from the view showing the text to its first clickable ancestor. If the walk
        // reaches a child of an AdapterView first, it clicks that row through the list, because
        // list rows take item clicks rather than their own.
        for (; !view.isClickable(); view = (View) view.getParent()) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                // The row's position comes from the list; the id passed is 0.
                list.performItemClick(view, list.getPositionForView(view), 0);
                return;
            }
        }
        view.performClick();
    }

    /** Opens the newest started screen of this class. */
    static <T extends Activity> ActivityController<T> open(Class<T> type) throws Exception {
        // Built with the started intent, so the screen gets the extras its starter put in.
        return Robolectric.buildActivity(type, started(type)).setup();
    }
}
