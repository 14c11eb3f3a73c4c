/*
 * Reply holding an error number and a flag that says whether the item is already recommended.
 */
package com.quaderel.news.model;

public class CheckRecommendModel {
    public int errno;
    public DataModel data;

    public CheckRecommendModel() {
    }

    public static class DataModel {
        public boolean is_recommended;

        public DataModel() {
        }
    }
}
