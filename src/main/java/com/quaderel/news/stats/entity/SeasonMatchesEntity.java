/*
 * Win, lose and draw counts as ints, each 0 until set.
 */
package com.quaderel.news.stats.entity;

public class SeasonMatchesEntity {

    public int win;
    public int lose;
    public int draw;

    public SeasonMatchesEntity() {

    }
}
