/*
 * Titled section with a template name and a list of team-and-matches entries.
 */
package com.quaderel.news.match.model.preview;

import java.util.List;

public class MatchFeatureModel {
    public String template;
    public String title;
    public List<MatchFeatureDataModel> data;
}
