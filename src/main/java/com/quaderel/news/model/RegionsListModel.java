package com.quaderel.news.model;

import com.quaderel.news.model.gson.RegionGsonModel;

import java.util.List;

/**
 * Reply of the regions request; position is the region to preselect.
 */
public class RegionsListModel {
    public int position;
    public List<RegionGsonModel> regions;

    public RegionsListModel() {
    }
}
