/*
 * Per-team figures for one comparison row, with score convertible to an integer percentage.
 */
package com.quaderel.news.match.model.preview;

import android.text.TextUtils;

public class ComprehensiveStrengthTeamModel {
    public String match_info;
    public String half;
    public String s_half;
    public String score;

    /**
     * Parses only a value ending in "%": "40%" gives 40, while "40" without the sign, an empty
     * score or an unparsable one such as "4.5%" gives 0.
     */
    public int getPercentage() {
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
        }
        return percent;
    }
}
