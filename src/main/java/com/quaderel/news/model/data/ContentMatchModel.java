package com.quaderel.news.model.data;

import java.util.List;

/**
 * A list of matches or a standings table. top and end are the numbers of rows marked at the
 * head and at the tail of the table.
 */
public class ContentMatchModel {
    public String name;
    public String[] header;
    public String top;
    public String end;
    public List<DataModel> data;

    public ContentMatchModel() {
    }

    public boolean isVilid() {
        return data != null && !data.isEmpty();
    }
}
