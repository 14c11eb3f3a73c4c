package com.quaderel.news.model.data;

/**
 * A row of the Euro points table: type 1 is the header row, type 0 a team.
 */
public class EuroScoreUIModel {
    public int type;
    public String[] header;
    public EuroScoreModel model;

    public EuroScoreUIModel() {
    }

    public EuroScoreUIModel(String[] header) {
        this.type = 1;
        this.header = header;
    }

    public EuroScoreUIModel(EuroScoreModel model) {
        this.type = 0;
        this.model = model;
    }
}
