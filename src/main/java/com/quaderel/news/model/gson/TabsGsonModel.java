package com.quaderel.news.model.gson;

/**
 * A tab of a menu as the server sends it (see TabsDbModel).
 */
public class TabsGsonModel {
    public int id;
    public String label;
    public String api;
    public boolean recommend;
    public String type;

    public TabsGsonModel() {
    }
}
