/*
 * Titled scene preview section with a template name and its row data.
 */
package com.quaderel.news.match.model.preview;

public class PreviewSceneModel {
    public String template;
    public String title;
    public PreviewSceneDataModel data;

}
