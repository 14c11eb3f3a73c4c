package com.quaderel.news.match.model.preview;

/**
 * A team's id, name and logo URL.
 */
public class TeamInfoModel {
    public String id;
    public String name;
    public String logo;

    public String getName() {
        return name;
    }
}
