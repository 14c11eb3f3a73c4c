package com.quaderel.news.model.data;

/**
 * Two-legged tie: the aggregate row and the two legs.
 */
public class AggregateDataModel {
    public DataModel total;
    public DataModel match1;
    public DataModel match2;

    public AggregateDataModel() {
    }

    public boolean isVilid() {
        return total != null && match1 != null && match2 != null;
    }
}
