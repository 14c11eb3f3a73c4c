package com.quaderel.news.match.model.lineup;

import java.util.List;

/**
 * Both teams' line-ups.
 */
public class LineupMatchPersonDataModel {
    public TeamLineupModel home;
    public TeamLineupModel away;

    /** A team's formation (e.g. "4-4-2"), its starters and its substitutes. */
    public static class TeamLineupModel {
        public String formation;
        public List<LineupPersonModel> start;
        public List<LineupPersonModel> sub;
    }
}
