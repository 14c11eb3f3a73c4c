/*
 * Team data person entry: a type label, an int number and a nested person record.
 */
package com.quaderel.news.stats.entity;

public class TeamDataPersonEntity {
    public String type;
    public int number;
    public TeamDataPersonInfoEntity person;
}
