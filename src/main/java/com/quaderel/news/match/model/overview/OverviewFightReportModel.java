package com.quaderel.news.match.model.overview;

/**
 * The match report section (template match_report): a text summary.
 */
public class OverviewFightReportModel {
    public String template;
    public String title;
    public ReportModel data;

    public static class ReportModel {
        public String content;
    }
}
