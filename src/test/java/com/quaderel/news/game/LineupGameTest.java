/*
 * Opens the lineup game from its deep link and checks what the game does once the sample data
 * answers. The checks cover the loading dialog, the team and player lists, a player placed on a
 * tapped slot of the pitch, and the name drawn under the slot, counted in pixels. They also check
 * that a failed player list names its team, and that a late answer for an earlier team does not
 * overwrite the later one. Each test assigns the server in openTheLink, so stop can shut it down.
 */
package com.quaderel.news.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.quaderel.news.AppDriver;
import com.quaderel.news.R;
import com.quaderel.news.game.view.BattleArrayEditView;
import com.quaderel.news.game.view.ProgressContentDialog;
import com.quaderel.news.managers.IntentRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LineupGameTest {
    private MockWebServer server;
    private Activity game;
    /**
     * The dialog that was showing right after setup, while the first data loads.
     */
    private Dialog loading;

    @Before
    public void openTheLink() throws Exception {
        server = AppDriver.serveSampleData();
        // IntentRouter turns the link into an intent, and the activity is built from the intent's
        // class name.
        Intent intent = IntentRouter.getIntent(RuntimeEnvironment.getApplication(), "quaderel:///lineup", null, true);
        game = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        loading = ShadowDialog.getLatestDialog();
    }

    @After
    public void stop() throws Exception {
        System.clearProperty("quaderel.server");
        server.shutdown();
    }

    /** Taps the team or player row that shows the text, then lets the app run. */
    private String tap(int list, String text) throws Exception {
        ViewGroup rows = game.findViewById(list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppDriver.texts(rows.getChildAt(i)).equals(text + "|")) {
                rows.getChildAt(i).performClick();
            }
        }
        AppDriver.run(1000);
        return AppDriver.texts(game.getWindow().getDecorView());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTeamsPlayerFliesOntoTheCheckedPlaceOfThePitch() throws Exception {
        assertTrue(loading instanceof ProgressContentDialog);
        String shown = AppDriver.runUntilShown(game, "United");
        assertTrue(shown, shown.contains("Budget: 500|City|United|"));
        // The loading dialog is dismissed once the teams have arrived.
        assertFalse(loading.isShowing());
        tap(R.id.lineup_teams, "City");
        shown = AppDriver.runUntilShown(game, "B. Striker");
        assertTrue(shown, shown.contains("City|United|A. Keeper|B. Striker|"));

        // The pitch places its slots when first drawn; a finger then checks the centred last one.
        BattleArrayEditView pitch = game.findViewById(R.id.lineup_pitch);
        // NATIVE graphics mode makes the drawing real; this first draw lays out the slots the
        // touch below hits.
        pitch.draw(new Canvas(Bitmap.createBitmap(pitch.getWidth(), pitch.getHeight(), Bitmap.Config.ARGB_8888)));
        // Both coordinates are taken from the pitch's measured size, so the point scales with the
        // view.
        float x = pitch.getWidth() / 2f, y = pitch.getHeight() * 674f / 814 + 10;
        // A down and an up at the same point make a tap that checks the slot under it.
        pitch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        pitch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        tap(R.id.lineup_players, "A. Keeper");
        // Picking a player fills the checked slot.
        assertEquals("A. Keeper", pitch.getCurrentElementPlayerEntity().getName());

        // The pitch has room for the bottom place's name (light text) under its picture.
        Bitmap drawn = Bitmap.createBitmap(pitch.getWidth(), pitch.getHeight(), Bitmap.Config.ARGB_8888);
        pitch.draw(new Canvas(drawn));
        int white = 0;
        // The checked picture's height, added to the slot's top, gives the first row below the
        // picture.
        int picture = BitmapFactory.decodeResource(game.getResources(), R.drawable.battle_element_checked).getHeight();
        for (int row = pitch.getCurrentElement().getTop() + picture; row < drawn.getHeight(); row++) {
            for (int column = 0; column < drawn.getWidth(); column++) {
                // A pixel counts as light when both blue and red are above 160; green is not
                // checked.
                white += Color.blue(drawn.getPixel(column, row)) > 160 && Color.red(drawn.getPixel(column, row)) > 160 ? 1 : 0;
            }
        }
        assertTrue("light pixels under the picture: " + white, white > 40);
    }

    @Test
    public void aPlayerListThatFailsNamesItsTeam() throws Exception {
        // Wrapped after setup, so only requests made from here on can fail.
        final Dispatcher served = server.getDispatcher();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // Only the list path ending in 14 fails; the test expects the error to name
                // United, the second team tapped.
                return request.getPath().endsWith("/lineup/player/14") ? new MockResponse().setResponseCode(404) : served.dispatch(request);
            }
        });
        AppDriver.runUntilShown(game, "United");
        tap(R.id.lineup_teams, "City");
        tap(R.id.lineup_teams, "United");
        String shown = AppDriver.runUntilShown(game, "Could not load the players of United");
        assertTrue(shown, shown.contains("Could not load the players of United|"));
    }

    @Test
    public void aSlowListOfTheTeamTappedBeforeDoesNotReplaceTheLastTappedTeamsPlayers() throws Exception {
        final Dispatcher served = server.getDispatcher();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                MockResponse answer = served.dispatch(request);
                // The list the test needs for the first-tapped team comes two seconds late, after
                // United has been tapped.
                return request.getPath().endsWith("/lineup/player/12") ? answer.setHeadersDelay(2, TimeUnit.SECONDS) : answer;
            }
        });
        AppDriver.runUntilShown(game, "United");
        tap(R.id.lineup_teams, "City");
        tap(R.id.lineup_teams, "United");
        // Runs past the two-second delay so the late answer has arrived before the check.
        AppDriver.run(2000);
        String shown = AppDriver.texts(game.getWindow().getDecorView());
        // United's players stay shown and City's A. Keeper never replaces them.
        assertTrue(shown, shown.contains("C. Winger|D. Defender|") && !shown.contains("A. Keeper"));
    }
}
