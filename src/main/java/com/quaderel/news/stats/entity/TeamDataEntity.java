/*
 * A team data section tagged by a type string, with a season summary, a standings table, listed
 * people and grouped statistics.
 */
package com.quaderel.news.stats.entity;

import java.util.List;

public class TeamDataEntity {
    public String type;
    public SeasonEntity season;
    public ScoreBoardEntity score_board;
    public List<TeamDataPersonEntity> person;
    public TeamDataSatisticsEntity statistics;
}
