package com.quaderel.news.match.model.preview;

import java.util.List;

/**
 * The odds section of the preview.
 */
public class PreviewOddsModel {
    public String template;
    public String title;
    public OddsListModel data;

    public static class OddsListModel {
        public List<OddsModel> odds;
    }
}
