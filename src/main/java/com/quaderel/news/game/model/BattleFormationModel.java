/*
 * Plain data for one formation or tactic option, used by both of these lists in the lineup model.
 */
package com.quaderel.news.game.model;

import java.util.List;

public class BattleFormationModel {

    public int id;
    public String type;
    public String value;
    public boolean isFormation;
    public List<String> location;
    public int num;
}
