package com.quaderel.news.match.model.preview;

/**
 * Plain holder; scores are strings kept beside the team objects, and result and status stay
 * unparsed.
 */
public class LastGameItemDataModel {
    public String id;
    public String competition;  // 所属赛事
    public String season; // 赛季
    public String main_team; // 是否主场
    public String color; // 赛事颜色
    public String start_time; // 开赛时间
    public String round; // 轮次
    public String asia_odds; // 亚盘盘口
    public TeamInfoModel home_team; // 主队
    public String home_score; // 主队得分
    public TeamInfoModel away_team; // 客队
    public String away_score; // 客队得分
    public String result;
    public String status;
}
