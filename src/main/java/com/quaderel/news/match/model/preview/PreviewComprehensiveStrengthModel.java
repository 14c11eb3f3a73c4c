/*
 * Titled preview section wrapping one overall strength comparison and its template name.
 */
package com.quaderel.news.match.model.preview;

public class PreviewComprehensiveStrengthModel {
    public String template;
    public String title;

    public ComprehensiveStrengthDataModel data;
}
