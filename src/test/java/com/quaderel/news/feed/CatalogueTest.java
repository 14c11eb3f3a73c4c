package com.quaderel.news.feed;

import android.app.Application;

import com.quaderel.news.AppDriver;
import com.quaderel.news.feed.contract.channel.FeedChannelView;
import com.quaderel.news.feed.contract.tab.FeedTabView;
import com.quaderel.news.feed.presenter.FeedChannelPresenter;
import com.quaderel.news.feed.presenter.FeedTabPresenter;
import com.quaderel.news.model.FeedDataListModel;
import com.quaderel.news.model.FeedDataModel;
import com.quaderel.news.model.FeedTabModel;
import com.quaderel.news.util.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {
    private MockWebServer server;
    /** What the presenters told their screen: method name to its arguments. */
    private final Map<String, Object[]> told = new LinkedHashMap<>();

    @After
    public void stop() throws Exception {
        System.clearProperty("quaderel.server");
        server.shutdown();
    }

    @SuppressWarnings("unchecked")
    private <V> V screen(Class<V> type) {
        return (V) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            told.put(method.getName(), args);
            return method.getReturnType() == int.class ? 0 : null;
        });
    }

    @Test
    public void catalogueLoadsTheMenuAndAnEntrysChannels() throws Exception {
        server = AppDriver.serveSampleData();
        FeedTabPresenter presenter = new FeedTabPresenter("catalogue");
        presenter.attachView(screen(FeedTabView.class));
        presenter.loadTabs();
        presenter.loadChannels(7);
        for (int i = 0; i < 50 && !(told.containsKey("requestTabOk") && told.containsKey("requestDataOk")); i++) {
            AppDriver.run(100);
        }
        assertEquals("England", ((FeedTabModel) told.get("requestTabOk")[0]).data.get(1).title);
        assertEquals(1, ((FeedDataModel) told.get("requestDataOk")[0]).data.size());
        assertEquals(7, told.get("requestDataOk")[1]);
    }

    @Test
    public void confirmingSelectedTeamsStoresTheHomeTeamAndFinishes() throws Exception {
        server = AppDriver.serveSampleData();
        Application app = RuntimeEnvironment.getApplication();
        FeedChannelPresenter presenter = new FeedChannelPresenter("selected");
        presenter.attachView(screen(FeedChannelView.class));
        FeedDataListModel arsenal = new FeedDataListModel();
        arsenal.id = "505";
        arsenal.isSelect = true;
        FeedDataListModel chelsea = new FeedDataListModel();
        chelsea.id = "506";
        List<FeedDataListModel> picked = new ArrayList<>(Arrays.asList(chelsea, arsenal));
        assertEquals("505", presenter.toFeedChannels(picked).get(0).channel_id);

        presenter.updateFollowedTeams(app, "505", "505", 3);
        for (int i = 0; i < 50 && !told.containsKey("doFinish"); i++) {
            AppDriver.run(100);
        }
        assertTrue(told.keySet().toString(), told.containsKey("doFinish"));
        assertEquals(505, AppPreferences.getMajorTeam(app).channel_id);
    }
}
