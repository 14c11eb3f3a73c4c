package com.quaderel.news.feed.contract.tab;

import android.content.Context;

import com.quaderel.news.mvp.base.core.Presenter;

/**
 * The team catalogue's presenter: menu tabs, a tab's channels, the followed teams and saving.
 */
public interface FeedTabContract extends Presenter<FeedTabView> {
    void loadTabs();

    void loadChannels(int id);

    void loadFollowedTeams();

    void saveTeamSelection(Context context, String channels, String hometeam, int type);
}
