package com.quaderel.news.match.model.overview;

import java.util.List;

/**
 * The statistics section (templates match_statistic and match_report): one line per figure.
 */
public class OverviewStatisticModel {
    public String template;
    public String title;
    public List<StatisticItemModel> data;

    public static class StatisticItemModel {
        public String name;
        public String home;
        public String away;
    }
}
