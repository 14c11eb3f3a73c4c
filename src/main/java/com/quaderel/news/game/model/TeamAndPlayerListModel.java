/*
 * Holds the parsed reply for both the full lineup request and the per-team player request, since
 * the presenter asks for this one class in each case. The player request's result is read through
 * getPlayers, while the lineup reply fills the teams, formation, tactic and location lists. Nested
 * entity types describe teams, players, and the named URL tabs used in player worth lists and the
 * league list.
 */
package com.quaderel.news.game.model;

import android.text.TextUtils;

import java.util.List;

public class TeamAndPlayerListModel {
    private List<PlayersEntity> players;
    private List<TeamsEntity> teams;
    public String next;

    public int money;
    public List<WorthEntity> league;
    public List<TeamAndPlayerListModel.PlayersEntity> locations;
    public List<BattleFormationModel> formation;
    public BattleFormationModel default_formation;
    public List<BattleFormationModel> tactical;
    public BattleFormationModel default_tactical;
    public List<TeamAndPlayerListModel.PlayersEntity> feedlist;

    public void setPlayers(List<PlayersEntity> players) {
        this.players = players;
    }

    public void setTeams(List<TeamsEntity> teams) {
        this.teams = teams;
    }

    public List<PlayersEntity> getPlayers() {
        return players;
    }

    public List<TeamsEntity> getTeams() {
        return teams;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public static class TeamsEntity {
        private int team_id;
        private String team_name;
        private String team_img;
        public String location_title;
        public String location_img;
        public String location_tag;

        public void setTeam_id(int team_id) {
            this.team_id = team_id;
        }

        public void setTeam_name(String team_name) {
            this.team_name = team_name;
        }

        public void setTeam_img(String team_img) {
            this.team_img = team_img;
        }

        public int getTeam_id() {
            return team_id;
        }

        public String getTeam_name() {
            return team_name;
        }

        public String getTeam_img() {
            return team_img;
        }
    }

    /**
     * One player entry. List membership checks such as contains or indexOf go through equals,
     * which compares only person_id.
     */
    public static class PlayersEntity {
        private String name;
        public String person_id;
        private String person_img;
        public String player_id;
        public String player_name;
        public String player_avator;
        public int index;
        public int player_worth;

        public String location;
        public String location_title;
        public String location_img;
        public String location_tag;
        public List<WorthEntity> worth;
        public boolean isTeam;

        private boolean isChecked;

        public PlayersEntity() {
        }

        /**
         * Builds an entry with only isTeam and location_title set; every other field keeps its
         * default, such as null strings and index 0.
         */
        public PlayersEntity(final boolean isTeam, final String location_title) {
            this.isTeam = isTeam;
            this.location_title = location_title;
        }

        /**
         * Builds an entry that carries only a position index.
         */
        public PlayersEntity(int index) {
            this.index = index;
        }

        public boolean isChecked() {
            return isChecked;
        }
        public void setIsChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }
        public void setPerson_id(String person_id) {
            this.person_id = person_id;
        }

        public void setPerson_img(String person_img) {
            this.person_img = person_img;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPerson_id() {
            return person_id;
        }

        public String getPerson_img() {
            return person_img;
        }

        public String getName() {
            return name;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj instanceof PlayersEntity) {
                if (!TextUtils.isEmpty(person_id)) {
                    return person_id.equals(((PlayersEntity) obj).getPerson_id());
                }
                return false;
            }
            return false;
        }
    }

    /**
     * A tab label paired with a URL, used in player worth lists and the league list.
     */
    public static class WorthEntity {
        public String tab_name;
        public String url;
    }
}
