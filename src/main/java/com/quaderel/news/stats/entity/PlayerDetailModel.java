/*
 * Player detail page data: a base profile, career spells, trophies, transfers and injuries. Unlike
 * the parcelable models in this package, it does not implement Parcelable, so it cannot be put
 * into a Parcel as it is.
 */
package com.quaderel.news.stats.entity;

import com.quaderel.news.model.InjuryInfoModel;
import com.quaderel.news.model.TransferInfoModel;
import com.quaderel.news.model.TrophyInfoListModel;

import java.util.List;

public class PlayerDetailModel {
    public PlayerInfoModel base_info;
    public List<PlayerCareerModel> player_career_info;
    public List<TrophyInfoListModel> trophy_info;
    public List<TransferInfoModel> transfer_info;//转会
    public List<InjuryInfoModel> injury_info;// 伤停
}
