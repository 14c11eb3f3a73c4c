package com.quaderel.news.game;

import com.android.volley2.error.VolleyError;
import com.quaderel.news.AppDriver;
import com.quaderel.news.game.contract.LineupContract;
import com.quaderel.news.game.presenter.LineupPresenterImpl;
import com.quaderel.news.game.model.TeamAndPlayerListModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LineupGameTest {
    private MockWebServer server;
    private final StringBuilder shown = new StringBuilder();

    @After
    public void stop() throws Exception {
        System.clearProperty("quaderel.server");
        server.shutdown();
    }

    @Test
    public void presenterLoadsTheGameAndATeamsPlayersIntoItsView() throws Exception {
        server = AppDriver.serveSampleData();
        LineupPresenterImpl presenter = new LineupPresenterImpl("LineupGameTest");
        presenter.attachView(new LineupContract.LineupView() {
            public void requestTeamAndPlayerListOk(TeamAndPlayerListModel model) {
                shown.append("money ").append(model.money).append(", ").append(model.getTeams().get(1).getTeam_name()).append(';');
            }
            public void requestTeamAndPlayerListError(VolleyError error) { shown.append("error;"); }
            public void requestPlayerListByTeamIdOk(List<TeamAndPlayerListModel.PlayersEntity> list) {
                shown.append(list.size()).append(" players, ").append(list.get(1).getName()).append(';');
            }
            public void requestPlayerListByTeamIdError(VolleyError error, int teamId) { shown.append("error ").append(teamId).append(';'); }
            public void showEmptyView(boolean isShow) { }
        });

        presenter.loadLineup();
        for (int i = 0; i < 30 && shown.length() == 0; i++) AppDriver.run(100);
        presenter.loadPlayerList(12);
        for (int i = 0; i < 30 && !shown.toString().contains("players"); i++) AppDriver.run(100);

        assertEquals("money 500, United;2 players, B. Striker;", shown.toString());
    }
}
