/*
 * Competition identity, names, logo and colour for a player data block, all as strings.
 */
package com.quaderel.news.stats.entity;

public class PlayerDataCompetition {
    public String id;
    public String name;
    public String short_name;
    public String logo;
    public String color;
}
