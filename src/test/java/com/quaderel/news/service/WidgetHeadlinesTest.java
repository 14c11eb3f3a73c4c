package com.quaderel.news.service;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.RemoteViewsService;

import com.quaderel.news.AppDriver;
import com.quaderel.news.AppWidget;
import com.quaderel.news.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetHeadlinesTest {
    private MockWebServer server;

    @After
    public void stop() throws Exception {
        System.clearProperty("quaderel.server");
        server.shutdown();
    }

    @Test
    public void widgetListShowsTheFirstTabsHeadlines() throws Exception {
        server = AppDriver.serveSampleData();
        Application app = RuntimeEnvironment.getApplication();
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(AppWidget.class, R.layout.app_widget);

        Intent adapter = new Intent(app, WidgetRemoteService.class).putExtra("appWidgetId", id);
        WidgetRemoteService service = Robolectric.buildService(WidgetRemoteService.class, adapter).create().get();
        RemoteViewsService.RemoteViewsFactory list = service.onGetViewFactory(adapter);
        list.onCreate();
        for (int i = 0; i < 50 && list.getCount() == 0; i++) {
            AppDriver.run(100);
        }

        assertEquals(3, list.getCount());
        View item = list.getViewAt(0).apply(app, new FrameLayout(app));
        assertEquals("City edge past United in the derby", ((TextView) item.findViewById(R.id.news_item_title)).getText().toString());
    }
}
