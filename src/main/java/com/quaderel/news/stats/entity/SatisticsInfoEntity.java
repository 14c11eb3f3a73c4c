/*
 * One team statistic as a type label and its number, both held as text.
 */
package com.quaderel.news.stats.entity;

public class SatisticsInfoEntity {
    public String type;
    public String number;
}
