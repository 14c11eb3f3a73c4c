package com.quaderel.news.match.model.preview;

import com.quaderel.news.model.match_odds.OddsDataModel;

import java.util.List;

/**
 * One kind of odds (a title) with each company's prices.
 */
public class OddsModel {
    public String title;
    public List<OddsDataModel> odds;
}
