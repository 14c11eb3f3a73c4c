/*
 * Carries the result of one data response: type says which of the five lists to read, and the
 * matching setter fills that list. Nothing in the class ties type to a list, so the lists that are
 * not filled stay null. Going by the type table, types 1 and 3 both read rankingModel.
 */
package com.quaderel.news.model.data;

import java.util.List;

/**
 * What one data response shows. type: 0 nothing, 1 standings (rankingModel), 2 person ranking
 * (personModel), 3 schedule (rankingModel), 4 ranking types, 5 FIFA, 6 Euro score, 7 team ranking.
 */
public class DataUIModel {
    public int type;
    public List<RoundsUIModel> rankingModel;
    public List<StatisticUIModel> personModel;
    public List<FifaUIModel> fifaModel;
    public List<EuroScoreUIModel> euroScoreModel;
    public List<RankingTypeModel> rankingTypeModel;

    public DataUIModel() {
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRankingModel(List<RoundsUIModel> rankingModel) {
        this.rankingModel = rankingModel;
    }

    public void setPersonModel(List<StatisticUIModel> personModel) {
        this.personModel = personModel;
    }

    public void setFifaModel(List<FifaUIModel> fifaModel) {
        this.fifaModel = fifaModel;
    }

    public void setEuroScoreModel(List<EuroScoreUIModel> euroScoreModel) {
        this.euroScoreModel = euroScoreModel;
    }

    public void setRankingTypeModel(List<RankingTypeModel> rankingTypeModel) {
        this.rankingTypeModel = rankingTypeModel;
    }
}
