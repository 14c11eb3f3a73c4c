/*
 * One team's figure in a scene row, kept as text.
 */
package com.quaderel.news.match.model.preview;

import android.text.TextUtils;

public class SceneTeamModel {
    public String match_info;

    /**
     * Parses a value ending in "%" as a float and truncates it, so "57.9%" gives 57; a value
     * without "%", an empty one or an unparsable one gives 0.
     */
    public int getPercentage() {
        int percent = 0;
        if (TextUtils.isEmpty(match_info)) {
            return percent;
        }
        if (match_info.endsWith("%")) {
            String temp = match_info.substring(0, match_info.length() - 1);
            try {
                percent = (int) Float.parseFloat(temp);
            } catch (Exception e) {
                e.printStackTrace();
                return percent;
            }
        }
        return percent;
    }
}
