package com.quaderel.news.match.model.preview;

/**
 * One line of a team's league record (overall, at home or away); numbers as strings.
 */
public class LeagueTableTeamDataModel {
    public String name;
    public String matches_total;
    public String matches_won;
    public String matches_draw;
    public String matches_lost;
    public String goals_pro;
    public String goals_against;
    public String points;
    public String rank;

    /** Win percentage, rounded, 0 when no match was played. */
    public int getWP() {
        try {
            int total = Integer.parseInt(matches_total);
            int won = Integer.parseInt(matches_won);
            return total <= 0 ? 0 : Math.round(won * 100f / total);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
