/*
 * One scene preview row comparing two teams.
 */
package com.quaderel.news.match.model.preview;

import android.text.TextUtils;

public class PreviewSceneDetailModel {
    public String title;
    public SceneTeamModel team_A;
    public SceneTeamModel team_B;
    public String winner; // 贏的一方

    /**
     * An empty winner counts as team A; otherwise winner must be a suffix of
     * ComprehensiveStrengthDataModel.WINNER_A.
     */
    public boolean isAWin() {
        if (TextUtils.isEmpty(winner)) {
            return true;
        }

        return ComprehensiveStrengthDataModel.WINNER_A.endsWith(winner);
    }
}
