package com.quaderel.news.model.data;

/**
 * A row of the FIFA ranking: type 1 is the header row, type 0 a team.
 */
public class FifaUIModel {
    public int type;
    public String[] header;
    public FifaModel model;

    public FifaUIModel() {
    }

    public FifaUIModel(String[] header) {
        this.type = 1;
        this.header = header;
    }

    public FifaUIModel(FifaModel model) {
        this.type = 0;
        this.model = model;
    }

    public FifaModel getModel() {
        return model;
    }
}
