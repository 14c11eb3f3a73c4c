package com.quaderel.news.news;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaderel.news.AppDriver;
import com.quaderel.news.MainActivity;
import com.quaderel.news.config.ApiHosts;
import com.quaderel.news.service.AppService;
import com.quaderel.news.util.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        System.clearProperty("quaderel.server");
        server.shutdown();
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void newsTabShowsConfiguredTabsAndTheFirstTabsArticles() throws Exception {
        server.start();
        final String base = "http://127.0.0.1:" + server.getPort();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/api.sportsnews.example/app/global/2/android.json")) {
                    return new MockResponse().setBody("{\"menus\":{\"news\":["
                            + "{\"id\":2,\"label\":\"Top stories\",\"type\":\"normal\",\"api\":\"" + base + "/tab/2?v=1\"},"
                            + "{\"id\":4,\"label\":\"Rumours\",\"type\":\"normal\",\"api\":\"" + base + "/tab/4?v=1\"}]}}");
                }
                if (path.startsWith("/tab/2")) {
                    return new MockResponse().setBody("{\"id\":2,\"articles\":[{\"id\":11,\"title\":\"Derby ends level\"},"
                            + "{\"id\":12,\"title\":\"Keeper signs new deal\"}]}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        System.setProperty("quaderel.server", base);
        Application app = RuntimeEnvironment.getApplication();
        ApiHosts.init(app);
        AppService.requestStartupConfig(app, false);
        for (int i = 0; i < 100 && AppPreferences.getGlobalMenu(app) == null; i++) {
            AppDriver.run(50);
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < 60 && !texts.toString().contains("Keeper signs new deal"); i++) {
            AppDriver.run(50);
            texts.setLength(0);
            collect(main.getWindow().getDecorView(), texts);
        }
        assertTrue(texts.toString(), texts.toString().contains("Top stories|Rumours|"));
        assertTrue(texts.toString(), texts.toString().contains("Derby ends level|"));
        assertTrue(texts.toString(), texts.toString().contains("Keeper signs new deal|"));
    }
}
