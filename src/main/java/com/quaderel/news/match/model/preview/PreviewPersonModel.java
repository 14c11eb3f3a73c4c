package com.quaderel.news.match.model.preview;

/**
 * A player named in a preview section.
 */
public class PreviewPersonModel {
    public String id;
    public String name;
}
