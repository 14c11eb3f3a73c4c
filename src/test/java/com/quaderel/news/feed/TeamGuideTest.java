package com.quaderel.news.feed;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.allfootballapp.news.core.scheme.TeamGuideSchemer;
import com.quaderel.news.AppDriver;
import com.quaderel.news.R;
import com.quaderel.news.model.TeamGuideModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TeamGuideTest {
    @Test
    public void teamGuideShowsTheClubsAndRefusesDoneWithNothingPicked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TeamGuideModel model = JSON.parseObject("{\"data\":{\"list\":[{\"id\":\"505\",\"name\":\"Arsenal\",\"type\":\"team\"},"
                + "{\"id\":\"506\",\"name\":\"Chelsea\",\"type\":\"team\"}]}}", TeamGuideModel.class);
        Intent intent = new TeamGuideSchemer.Builder().setModel(model).build().toIntent(app);
        Class<? extends Activity> guide = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(guide, intent).setup().get();

        String shown = AppDriver.runUntilShown(activity, "Chelsea");
        assertTrue(shown, shown.contains("Arsenal|"));
        activity.findViewById(R.id.done).performClick();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals("Pick at least one team", toast.getText().toString());
    }
}
