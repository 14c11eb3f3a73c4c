package com.quaderel.news.match.model.preview;

import java.util.List;

/**
 * The head-to-head section: past meetings and the win/draw/loss count of the home team.
 */
public class PreviewLastGameDataModel {
    public String template;
    public String title;
    public LastGameDataModel data;

    public static class LastGameDataModel {
        public List<LastGameItemDataModel> matches;
        public StatisticModel statistic;
    }

    public static class StatisticModel {
        public int home;
        public int draw;
        public int away;
    }
}
