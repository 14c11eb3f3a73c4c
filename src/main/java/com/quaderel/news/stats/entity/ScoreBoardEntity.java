/*
 * A named standings table together with its rows of team entries.
 */
package com.quaderel.news.stats.entity;

import java.util.List;

public class ScoreBoardEntity {
    public String name;
    public List<ScoreTeamEntity> teams;
}
