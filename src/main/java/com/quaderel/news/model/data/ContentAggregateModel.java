/*
 * A named list of two-legged ties; isVilid needs a non-null, non-empty list.
 */
package com.quaderel.news.model.data;

import java.util.List;

public class ContentAggregateModel {
    public String name;
    public List<AggregateDataModel> data;

    public ContentAggregateModel() {
    }

    public boolean isVilid() {
        return data != null && !data.isEmpty();
    }
}
