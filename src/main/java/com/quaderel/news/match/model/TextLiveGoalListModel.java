package com.quaderel.news.match.model;

import java.util.List;

/**
 * The commentary response of a match.
 */
public class TextLiveGoalListModel {
    public List<TextLiveGoalModel> data;
}
