/*
 * Overall strength comparison between two teams: two score strings turned into integer
 * percentages, a winner marker and per-item details.
 */
package com.quaderel.news.match.model.preview;

import android.text.TextUtils;

import java.util.List;

public class ComprehensiveStrengthDataModel {
    public static final String WINNER_A = "team_A";
    public String team_A_score;
    public String team_B_score;
    public String winner;

    public List<ComprehensiveStrengthDetailModel> details;

    public int getAPercentage() {
        return getPercentage(team_A_score);
    }

    public int getBPercentage() {
        return getPercentage(team_B_score);
    }

    /**
     * Strips one trailing "%" and parses the rest as an int, so "62%" and "62" both give 62; empty
     * input or any parse failure, such as "62.5%", gives 0.
     */
    private int getPercentage(String score) {
        int percent = 0;
        if (TextUtils.isEmpty(score)) {
            return percent;
        }

        if (score.endsWith("%")) {
            String temp = score.substring(0, score.length() - 1);
            try {
                percent = Integer.parseInt(temp);
            } catch (Exception e) {
                e.printStackTrace();
                return percent;
            }
        } else {
            try {
                percent = Integer.parseInt(score);
            } catch (Exception e) {
                e.printStackTrace();
                return percent;
            }
        }
        return percent;
    }

    /**
     * An empty winner counts as team A; otherwise true when winner is a suffix of WINNER_A, so
     * "team_A" gives true and "team_B" gives false.
     */
    public boolean isAWin() {
        if (TextUtils.isEmpty(winner)) {
            return true;
        }

        return WINNER_A.endsWith(winner);
    }
}
