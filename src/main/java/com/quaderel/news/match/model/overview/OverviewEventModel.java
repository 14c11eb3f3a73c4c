package com.quaderel.news.match.model.overview;

import java.util.List;

/**
 * The events section (template match_event).
 */
public class OverviewEventModel {
    public String template;
    public String title;
    public List<MatchEventModel> data;
}
