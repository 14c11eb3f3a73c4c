/*
 * Supplies fastjson type tokens for parsing JSON arrays into lists of avatar, ranking or odds
 * models. Each call builds a new anonymous TypeReference subclass, whose generic superclass keeps
 * the list's element type available at runtime.
 */
package com.quaderel.news.util;

import com.alibaba.fastjson.TypeReference;
import com.quaderel.news.model.AvatartModel;
import com.quaderel.news.model.gson.RankingGsonModel;
import com.quaderel.news.model.match_odds.OddsDataModel;

import java.util.List;

public class ListTypeReferences {
    public static TypeReference<List<AvatartModel>> avatarListType() {
        return new TypeReference<List<AvatartModel>>(){};
    }

    public static TypeReference<List<RankingGsonModel>> rankingListType() {
        return new TypeReference<List<RankingGsonModel>>(){};
    }

    public static TypeReference<List<OddsDataModel>> oddsListType() {
        return new TypeReference<List<OddsDataModel>>(){};
    }
}
