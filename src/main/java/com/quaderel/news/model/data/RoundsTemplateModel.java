/*
 * Holds the round blocks, each a template name with content text, plus a description string.
 */
package com.quaderel.news.model.data;

import java.util.List;

public class RoundsTemplateModel {
    public List<RoundsModel> rounds;
    public String description;

    public RoundsTemplateModel() {
    }

    public static class RoundsModel {
        public String template;
        public String content;

        public RoundsModel() {
        }
    }
}
