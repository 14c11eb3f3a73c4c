/*
 * A titled group of statistic title and value pairs inside a PlayerDataDetailModel.
 */
package com.quaderel.news.stats.entity;

import java.util.List;

public class PlayerDataItemModel {
    public String title;
    public List<PlayerDataList> data;
}
