package com.quaderel.news.model;

import java.util.List;

/**
 * version.json of the article template archive: its version and files.
 */
public class JsTemplateModel {
    public String version;
    public List<String> files;

    public JsTemplateModel() {
    }
}
