package com.quaderel.news.match.model.preview;

import java.util.List;

/**
 * The preview response: both teams and one entry per section.
 */
public class PreviewModel {
    public TeamModel team;
    public List<PreviewDataModel> data;
}
