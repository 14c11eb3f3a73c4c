package com.quaderel.news.model;

/**
 * Reply of the set-my-World-Cup-team request.
 */
public class SetCupTeamModel {
    public CountryTeamModel data;

    public SetCupTeamModel() {
    }
}
