/*
 * Team identity, names, logo, type and market value as strings for a statistics block.
 */
package com.quaderel.news.stats.entity;

public class PlayerDataTeam{
    public String id;
    public String name;
    public String short_name;
    public String logo;
    public String type;
    public String market_value;
}
