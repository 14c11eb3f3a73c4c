/*
 * Id, name and logo of a person listed in team data, all as strings.
 */
package com.quaderel.news.stats.entity;

public class TeamDataPersonInfoEntity {
    public String id;
    public String name;
    public String logo;
}
