/*
 * Loads a team's squad and flattens it into one list for the view. Each non-empty group becomes a
 * header row (itemType 2) followed by its members, and coach groups are packed two per row
 * (itemType 1). loadTeamMembers sends the request through the MvpModel made in the constructor,
 * and handleMembers appends rows to memberItems before handing that list to the view. memberItems
 * is created once and never cleared in this class, so each load appends after the rows of earlier
 * loads. Errors, cache and not-modified callbacks leave the view unchanged.
 */
package com.quaderel.news.stats.presenter;

import com.quaderel.news.R;
import com.quaderel.news.net.Callbacks;
import com.quaderel.news.config.ApiHosts;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.mvp.base.core.MvpModel;
import com.quaderel.news.stats.contract.TeamMemberContract;
import com.quaderel.news.stats.entity.TeamMemberEntity;
import com.quaderel.news.stats.entity.TeamMemberInfoEntity;
import com.quaderel.news.stats.entity.TeamMemberListEntity;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TeamMemberPresenter extends BasePresenter<TeamMemberContract.TeamMemberView> implements TeamMemberContract.TeamMemberPresenter {
    /**
     * The same list instance is passed to notifyListView on every load.
     */
    List<TeamMemberInfoEntity> memberItems;
    private MvpModel requestModel;

    public TeamMemberPresenter(String dialog_id) {
        super(dialog_id);
        requestModel = new MvpModel(dialog_id);

        memberItems = new ArrayList<>();
    }

    @Override
    public void loadTeamMembers(String teamId) {
        String action = "/soccer/biz/af/v1/team/member/" + teamId;
        String URL = ApiHosts.sportDataHost + action;
        Callbacks.ResponseCallback callback = new Callbacks.ResponseCallback() {
            @Override
            public void onCache(Object o) {
                handleCache((TeamMemberEntity) o);
            }

            @Override
            public void onResponse(Object o) {
                handleMembers((TeamMemberEntity) o);
            }

            // A failed request shows neither an error nor the empty state.
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }

            @Override
            public void onNotModify() {

            }

            void handleMembers(TeamMemberEntity o) {
                // A reply after the view detaches is dropped before any rows are built.
                if (!isViewAttached()) {
                    return;
                }
                if (o != null) {
                    if (o.data != null) {
                        if (o.data.list != null) {
                            // An empty group list falls through to the no-data state below.
                            if (o.data.list.size() > 0) {
                                Iterator<TeamMemberListEntity> iterator1 = o.data.list.iterator();
                                while (iterator1.hasNext()) {
                                    TeamMemberListEntity entity = iterator1.next();
                                    if (entity != null) {
                                        if (entity.data != null) {
                                            // Groups whose data is null or empty are skipped
                                            // completely, so no header is added for them.
                                            if (entity.data.size() == 0) {
                                                continue;
                                            }
                                            TeamMemberInfoEntity groupItem = new TeamMemberInfoEntity();
                                            groupItem.title = entity.title;
                                            // Header rows carry the group title and its
                                            // statistics, with no member data.
                                            groupItem.itemType = 2;
                                            groupItem.statistic_v1 = entity.statistics;
                                            memberItems.add(groupItem);
                                            if ("coach".equals(entity.type)) {
                                                // Coaches are laid out two per row
                                                int count;
                                                // count is n/2 rounded up. For example, 5 coaches
                                                // give 3 rows: (0,1), (2,3) and (4), where the last
                                                // row's right stays null.
                                                if ((entity.data.size() % 2) == 0) {
                                                    count = entity.data.size() / 2;
                                                } else {
                                                    count = entity.data.size() / 2 + 1;
                                                }
                                                for (int i = 0; i < count; i++) {
                                                    TeamMemberInfoEntity memberInfoEntity = new TeamMemberInfoEntity();
                                                    memberInfoEntity.left = entity.data.get(i * 2);
                                                    if ((i * 2 + 1) < entity.data.size()) {
                                                        memberInfoEntity.right = entity.data.get(i * 2 + 1);
                                                    }
                                                    memberInfoEntity.itemType = 1;
                                                    memberItems.add(memberInfoEntity);
                                                }
                                            } else {
                                                // Non-coach members are added as received, with
                                                // whatever itemType they already have.
                                                memberItems.addAll(entity.data);
                                            }
                                        }
                                    }
                                }
                                // The list is shown even if every group was skipped, in which case
                                // it holds only rows from earlier loads.
                                getView().showEmpty(false);
                                getView().notifyListView(memberItems);
                                return;
                            }
                        }
                    }
                }
                // Reached when the body, its data or its list is null, or when the list is empty.
                getView().showEmpty(R.string.no_data);
            }

            void handleCache(TeamMemberEntity o) {

            }
        };
        requestModel.httpGet(URL, TeamMemberEntity.class, callback);
    }


}
