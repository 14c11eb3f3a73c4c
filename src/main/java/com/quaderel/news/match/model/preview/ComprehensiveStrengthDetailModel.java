/*
 * One comparison row with per-team figures and three winner markers, each turned into a boolean by
 * one rule: empty means team A, otherwise the marker must be a suffix of
 * ComprehensiveStrengthDataModel.WINNER_A.
 */
package com.quaderel.news.match.model.preview;

import android.text.TextUtils;

public class ComprehensiveStrengthDetailModel {
    public String title;

    public ComprehensiveStrengthTeamModel team_A;
    public ComprehensiveStrengthTeamModel team_B;

    public String winner;
    public String half_winner;
    public String s_half_winner;

    public boolean isAWin() {
        if (TextUtils.isEmpty(winner)) {
            return true;
        }

        return ComprehensiveStrengthDataModel.WINNER_A.endsWith(winner);
    }

    public boolean isAHalfWin() {
        if (TextUtils.isEmpty(half_winner)) {
            return true;
        }

        return ComprehensiveStrengthDataModel.WINNER_A.endsWith(half_winner);
    }

    /**
     * Reads s_half_winner, not winner or half_winner.
     */
    public boolean isAAllWin() {
        if (TextUtils.isEmpty(s_half_winner)) {
            return true;
        }

        return ComprehensiveStrengthDataModel.WINNER_A.endsWith(s_half_winner);
    }
}
