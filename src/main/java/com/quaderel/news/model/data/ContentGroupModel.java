/*
 * Groups several ContentGroupDataModel tables under one name; isVilid needs at least one table.
 */
package com.quaderel.news.model.data;

import java.util.List;

public class ContentGroupModel {
    public String name;
    public List<ContentGroupDataModel> data;

    public ContentGroupModel() {
    }

    public boolean isVilid() {
        return data != null && !data.isEmpty();
    }
}
