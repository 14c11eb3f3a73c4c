/*
 * A ranking table with header labels, a top string and rows; isVilid needs at least one row.
 */
package com.quaderel.news.model.data;

import java.util.List;

public class StatisticTemplateModel {
    public String[] header;
    public String top;
    public List<StatisticDataModel> data;

    public StatisticTemplateModel() {
    }

    public boolean isVilid() {
        return data != null && !data.isEmpty();
    }
}
