/*
 * Tests of the home screen widget's headline list and its refresh wiring. Most checks go through
 * updateWidget. It creates a widget on the shadow AppWidgetManager and builds WidgetRemoteService
 * with an intent carrying that widget's id. It then asks the service for its list factory and
 * drives the app until items appear. It returns the item count and the first headline as one
 * string, such as "3 City edge past United in the derby". The other tests check that a refresh tap
 * broadcasts the tapped widget's id, and that a destroyed service leaves the EventBus.
 */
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
import com.quaderel.news.config.AppGlobals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import de.greenrobot.event.EventBus;

import okhttp3.mockwebserver.MockWebServer;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        assertEquals("3 City edge past United in the derby", updateWidget());
    }

    @Test
    public void widgetUpdatedBeforeTheFirstRunShowsTheServedHeadlines() throws Exception {
        server = AppDriver.serveSampleData();
        // No tab list yet, as before the app's first start fetched it.
        AppGlobals.newsTabs = null;
        // Even with no tab list, the widget must reach the same three served headlines.
        assertEquals("3 City edge past United in the derby", updateWidget());
    }

    @Test
    public void refreshOnTheFirstOfTwoWidgetsRefreshesThatWidget() throws Exception {
        server = AppDriver.serveSampleData();
        Application app = RuntimeEnvironment.getApplication();
        // Creates two widgets and taps refresh on the first. The id taken from the last broadcast
        // intent must be that first widget's, not the second's.
        int[] ids = shadowOf(AppWidgetManager.getInstance(app)).createWidgets(AppWidget.class, R.layout.app_widget, 2);
        shadowOf(AppWidgetManager.getInstance(app)).getViewFor(ids[0]).findViewById(R.id.widget_refresh).performClick();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(ids[0], sent.get(sent.size() - 1).getIntExtra("appWidgetId", -1));
    }

    @Test
    public void aDestroyedWidgetServiceNoLongerHearsRefreshes() throws Exception {
        server = AppDriver.serveSampleData();
        // The service is created and started once, then destroyed. After that it must no longer be
        // registered on the default bus.
        ServiceController<WidgetRemoteService> service = Robolectric.buildService(WidgetRemoteService.class).create().startCommand(0, 1);
        service.destroy();
        assertFalse(EventBus.getDefault().isRegistered(service.get()));
    }

    /** Binds the widget's list as the system does; the item count and the first headline. */
    private String updateWidget() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(AppWidget.class, R.layout.app_widget);

        // The adapter intent carries appWidgetId the way the system would supply it.
        Intent adapter = new Intent(app, WidgetRemoteService.class).putExtra("appWidgetId", id);
        WidgetRemoteService service = Robolectric.buildService(WidgetRemoteService.class, adapter).create().get();
        RemoteViewsService.RemoteViewsFactory list = service.onGetViewFactory(adapter);
        // onCreate must come before getCount, as in the RemoteViewsFactory lifecycle the system
        // follows.
        list.onCreate();
        for (int i = 0; i < 50 && list.getCount() == 0; i++) {
            AppDriver.run(100);
        }
        // Returns "0" for an empty list instead of calling getViewAt, so a failing test shows the
        // count in its message rather than crashing.
        if (list.getCount() == 0) {
            return "0";
        }
        // apply turns the RemoteViews into a real view, with a FrameLayout as the parent, so the
        // title can be read from it.
        View item = list.getViewAt(0).apply(app, new FrameLayout(app));
        return list.getCount() + " " + ((TextView) item.findViewById(R.id.news_item_title)).getText();
    }
}
