/*
 * One statistic as a title string and its value, both kept as text.
 */
package com.quaderel.news.stats.entity;

public class PlayerDataList {
    public String title;
    public String value;
}
