package com.quaderel.news.match.model.preview;

/**
 * The two teams of a match as the preview, overview and line-up responses carry them.
 */
public class TeamModel {
    public TeamInfoModel home;
    public TeamInfoModel away;
}
