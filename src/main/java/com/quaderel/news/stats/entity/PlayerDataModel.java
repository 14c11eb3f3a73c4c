/*
 * Player statistics split into four lists of detail blocks: total, league, international and cup.
 */
package com.quaderel.news.stats.entity;

import java.util.List;

public class PlayerDataModel{
    public List<PlayerDataDetailModel> total;
    public List<PlayerDataDetailModel> league;
    public List<PlayerDataDetailModel> international;
    public List<PlayerDataDetailModel> cup;
}
