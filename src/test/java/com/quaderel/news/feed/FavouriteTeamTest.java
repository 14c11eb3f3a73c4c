package com.quaderel.news.feed;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.allfootballapp.news.core.model.FeedChannelModel;
import com.quaderel.news.AppDriver;
import com.quaderel.news.R;
import com.quaderel.news.feed.activity.SubscriptionFavSettingActivity;
import com.quaderel.news.util.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FavouriteTeamTest {
    private MockWebServer server;

    @After
    public void stop() throws Exception {
        System.clearProperty("quaderel.server");
        server.shutdown();
    }

    private static FeedChannelModel team(String id, String name) {
        FeedChannelModel team = new FeedChannelModel();
        team.channel_id = id;
        team.name = name;
        return team;
    }

    @Test
    public void saveWithNothingChosenToastsAndChoosingStoresTheHomeTeam() throws Exception {
        server = AppDriver.serveSampleData();
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<FeedChannelModel> followed = new ArrayList<>();
        followed.add(team("505", "Arsenal"));
        followed.add(team("506", "Chelsea"));
        Intent intent = new Intent(app, SubscriptionFavSettingActivity.class)
                .putParcelableArrayListExtra(SubscriptionFavSettingActivity.EXTRA_CHANNELS, followed);
        SubscriptionFavSettingActivity activity = Robolectric.buildActivity(SubscriptionFavSettingActivity.class, intent).setup().get();
        assertTrue(AppDriver.runUntilShown(activity, "Chelsea").contains("Arsenal|"));

        ViewGroup titleBar = activity.findViewById(R.id.follow_title_bar);
        View save = titleBar.getChildAt(titleBar.getChildCount() - 1);
        assertEquals(activity.getString(R.string.follow_save), ((TextView) save).getText().toString());
        save.performClick();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals(activity.getString(R.string.choose_one_team), toast.getText().toString());

        ((GridView) activity.findViewById(R.id.follow_grid)).performItemClick(null, 1, 1);
        save.performClick();
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            AppDriver.run(100);
        }
        assertTrue(activity.isFinishing());
        assertEquals(505, AppPreferences.getMajorTeam(app).channel_id);
        RecordedRequest post;
        do {
            post = server.takeRequest(1, TimeUnit.SECONDS);
        } while (post != null && !post.getPath().contains("/device/hfteam"));
        assertTrue(post.getBody().readUtf8().contains("hometeam_id=505"));
    }
}
