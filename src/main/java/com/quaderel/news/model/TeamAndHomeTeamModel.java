package com.quaderel.news.model;

import com.allfootballapp.news.core.model.MajorTeamGsonModel;

import java.util.ArrayList;

/**
 * Reply of the follow-teams update: the home team, and the matches to add to or remove from
 * the followed ones.
 */
public class TeamAndHomeTeamModel {
    public DataModel data;

    public TeamAndHomeTeamModel() {
    }

    public static class DataModel {
        public MajorTeamGsonModel hometeam;
        public FollowChannelModel followchannel;

        public DataModel() {
        }
    }

    public static class FollowChannelModel {
        public ArrayList<FavModel> add;
        public ArrayList<FavModel> delete;

        public FollowChannelModel() {
        }
    }
}
