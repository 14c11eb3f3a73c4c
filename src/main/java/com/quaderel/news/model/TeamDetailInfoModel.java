/*
 * Pairs a team's base facts with the list of trophies it has won.
 */
package com.quaderel.news.model;

import java.util.List;

public class TeamDetailInfoModel {
    public TeamInfoModel base_info;
    public List<TrophyInfoListModel> trophy_info;

    public TeamDetailInfoModel() {
    }
}
