/*
 * A named table of DataModel rows with header labels and top and end strings; isVilid needs at
 * least one row.
 */
package com.quaderel.news.model.data;

import java.util.List;

public class ContentGroupDataModel {
    public String name;
    public String[] header;
    public String top;
    public String end;
    public List<DataModel> data;

    public ContentGroupDataModel() {
    }

    public boolean isVilid() {
        return data != null && !data.isEmpty();
    }
}
