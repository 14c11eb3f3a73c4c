package com.quaderel.news.model.match_odds;

/**
 * The odds of one bookmaker: the first and the latest (last) 1X2 prices.
 */
public class OddsDataModel {
    public CompanyModel company;
    public OddsModel odds;

    public OddsDataModel() {
    }

    public static class CompanyModel {
        public String name;

        public CompanyModel() {
        }
    }

    public static class OddsModel {
        public PriceModel first;
        public PriceModel last;

        public OddsModel() {
        }
    }

    /**
     * Decimal prices as text; timestamp is the time of the price.
     */
    public static class PriceModel {
        public String home;
        public String draw;
        public String away;
        public String timestamp;

        public PriceModel() {
        }
    }
}
