package com.quaderel.news.match.model.preview;

import java.util.List;

/**
 * The absentees section: missing players of each team.
 */
public class PreviewAbsenteeDataModel {
    public String template;
    public String title;
    public AbsenteeListModel data;

    public static class AbsenteeListModel {
        public List<AbsenteeDataModel> home;
        public List<AbsenteeDataModel> away;

        /** The longer of the two lists' sizes. */
        public int getMax() {
            int a = home == null ? 0 : home.size();
            int b = away == null ? 0 : away.size();
            return Math.max(a, b);
        }
    }
}
