/*
 * One player statistics block for a season, team and competition, holding titled item groups and a
 * flat list of title and value pairs.
 */
package com.quaderel.news.stats.entity;

import java.util.List;

public class PlayerDataDetailModel {
    public boolean open;//当前的结构是否展开
    public PlayerDataSeason season;
    public PlayerDataTeam team;
    public PlayerDataCompetition competition;
    public List<PlayerDataItemModel> items;

    public List<PlayerDataList> list;
}
