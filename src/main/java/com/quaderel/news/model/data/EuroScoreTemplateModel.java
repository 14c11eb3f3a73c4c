/*
 * Pairs header labels with the team lines of the Euro table.
 */
package com.quaderel.news.model.data;

import java.util.List;

public class EuroScoreTemplateModel {
    public String[] header;
    public List<EuroScoreModel> data;

    public EuroScoreTemplateModel() {
    }
}
