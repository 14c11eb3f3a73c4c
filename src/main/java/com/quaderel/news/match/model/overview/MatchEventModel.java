package com.quaderel.news.match.model.overview;

import java.util.List;

/**
 * The events of one minute, home on the left and away on the right.
 */
public class MatchEventModel {
    public String minute;
    public List<MatchTeamEventModel> home;
    public List<MatchTeamEventModel> away;
}
