/*
 * Team statistics contract: loadTeamData(teamId) feeds a view that takes three separate results,
 * namely statistics, a person list and a score board. The view also has an empty toggle and an
 * onEmpty callback.
 */
package com.quaderel.news.stats.contract;

import com.quaderel.news.mvp.base.core.MvpView;
import com.quaderel.news.mvp.base.core.Presenter;
import com.quaderel.news.stats.entity.ScoreBoardEntity;
import com.quaderel.news.stats.entity.TeamDataPersonEntity;
import com.quaderel.news.stats.entity.TeamDataSatisticsEntity;

import java.util.List;

public interface TeamDataContract {

    interface TeamDataPresenter extends Presenter<TeamDataView> {
        void loadTeamData(String teamId);
    }

    interface TeamDataView extends MvpView {
        void setStatistics(TeamDataSatisticsEntity data);
        void setPerson(List<TeamDataPersonEntity> data);
        void setScore(ScoreBoardEntity data);
        void showEmptyView(boolean show);
        void onEmpty();
    }
}
