package com.quaderel.news.model;

import java.util.List;

/**
 * Urls the app requests one after another.
 */
public class AnalysisModel {
    public List<String> urls;

    public AnalysisModel() {
    }
}
