package com.quaderel.news.model;

import java.util.List;

/**
 * Reply of the follow, unfollow and follow-state requests.
 */
public class FollowModel extends BaseModel {
    public DataModel data;

    public FollowModel() {
    }

    /**
     * add and delete list the matches to add to or remove from the followed ones.
     */
    public static class DataModel {
        public boolean followed;
        public String channel_id;
        public List<FavModel> add;
        public List<FavModel> delete;

        public DataModel() {
        }
    }
}
