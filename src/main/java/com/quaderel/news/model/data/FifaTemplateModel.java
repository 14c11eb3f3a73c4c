/*
 * Pairs header labels with the team lines of the FIFA ranking.
 */
package com.quaderel.news.model.data;

import java.util.List;

public class FifaTemplateModel {
    public String[] header;
    public List<FifaModel> data;

    public FifaTemplateModel() {
    }
}
