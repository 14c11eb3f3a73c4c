/*
 * Team member list contract: loadTeamMembers(teamId) sends member entities to notifyListView, and
 * the two showEmpty overloads take either a code or a show flag.
 */
package com.quaderel.news.stats.contract;

import com.quaderel.news.mvp.base.core.MvpView;
import com.quaderel.news.mvp.base.core.Presenter;
import com.quaderel.news.stats.entity.TeamMemberInfoEntity;

import java.util.List;

public interface TeamMemberContract {

    interface TeamMemberPresenter extends Presenter<TeamMemberView> {
        void loadTeamMembers(String teamId);
    }

    interface TeamMemberView extends MvpView {
        void notifyListView(List<TeamMemberInfoEntity> data);
        void showEmpty(int code);
        void showEmpty(boolean show);
    }
}
