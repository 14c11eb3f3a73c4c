package com.quaderel.news.match.model.preview;

/**
 * One preview section. data is kept as parsed JSON so the section can be re-read into the model
 * its template names.
 */
public class PreviewDataModel {
    public String template;
    public String title;
    public Object data;
}
