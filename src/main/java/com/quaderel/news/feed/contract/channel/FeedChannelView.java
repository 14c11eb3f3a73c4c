package com.quaderel.news.feed.contract.channel;

import com.quaderel.news.model.TeamGuideModel;
import com.quaderel.news.mvp.base.core.MvpView;
import com.allfootballapp.news.core.model.FeedChannelModel;
import com.android.volley.VolleyError;

import java.util.ArrayList;

/**
 * The follow tab: the followed teams' strip and pages, or the team guide.
 */
public interface FeedChannelView extends MvpView {
    /** Shows the team guide (setting true, with its list) or the teams' pages (false). */
    void setup(boolean setting, TeamGuideModel teamGuide);

    void setHomeTeamData(ArrayList<FeedChannelModel> data);

    void setFeddData(ArrayList<FeedChannelModel> channels);

    void selectTeam(int position);

    void showEmptyView(boolean show);

    void onError(VolleyError error);

    void onTeamGuideError();

    int getAdapterCout();

    void showProgress();

    void dismissProgress();

    /** Closes the hosting screen after a save; the follow tab itself has nothing to close. */
    default void doFinish() {
    }
}
