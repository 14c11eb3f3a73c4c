/*
 * Fetches a match lineup from the soccer API and turns it into calls on the attached LineupView.
 * loadLineup issues a GET through the MvpModel helper. The network response goes through
 * handleLineup, which checks that the view is attached and the section list is non-empty.
 * renderLineup then walks each section and re-parses any whose template is "match_lineup" into a
 * LineupMatchPersonModel. checkPersonSelected and buildLineupList are separate helpers the view
 * can call on parsed data: one tells whether both starting elevens carry pitch coordinates, the
 * other lays home and away players out as side-by-side rows.
 */
package com.quaderel.news.match.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.quaderel.news.config.ApiHosts;
import com.quaderel.news.match.contract.LineupContract.LineupPresenterI;
import com.quaderel.news.match.contract.LineupContract.LineupView;
import com.quaderel.news.match.model.lineup.LineupDataModel;
import com.quaderel.news.match.model.lineup.LineupListEntity;
import com.quaderel.news.match.model.lineup.LineupMatchPersonDataModel;
import com.quaderel.news.match.model.lineup.LineupMatchPersonModel;
import com.quaderel.news.match.model.lineup.LineupMode;
import com.quaderel.news.match.model.lineup.LineupPersonModel;
import com.quaderel.news.match.model.preview.TeamModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.mvp.base.core.MvpModel;
import com.quaderel.news.net.Callbacks.ResponseCallback;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

public class LineupPresenter extends BasePresenter<LineupView> implements LineupPresenterI {
    /**
     * Built in the constructor with the presenter's own tag, so requests issued from here are made
     * under that tag.
     */
    private MvpModel requestHelper = null;

    public LineupPresenter(String tag) {
        super(tag);
        requestHelper = new MvpModel(tag);
    }

    @Override
    public void loadLineup(String matchId) {
        // The match id is appended as is, so id 123 gives the base URL plus
        // /soccer/biz/match/lineup/123?app=af.
        String url = ApiHosts.SOCCER_BASE_URL + "/soccer/biz/match/lineup/" + matchId + "?app=af";

        requestHelper.httpGet(url, LineupMode.class, new ResponseCallback() {
            @Override
            public void onCache(Object object) {
                cacheLineup((LineupMode) object);
            }

            @Override
            public void onResponse(Object object) {
                handleLineup((LineupMode) object);
            }

            public void handleLineup(LineupMode response) {
                // The view may have been detached while the request was in flight; returning here
                // keeps getView() from being called after that.
                if (!isViewAttached()) {
                    return;
                }

                // A null body, a null section list and an empty list all end in the empty state
                // instead of rendering.
                if (response == null || response.data == null || response.data.size() == 0) {
                    getView().onEmpty();
                    return;
                }

                renderLineup(response);
            }

            public void cacheLineup(LineupMode lineupMode) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isViewAttached()) {
                    getView().onError(error);
                }
            }

            @Override
            public void onNotModify() {
            }
        });
    }

    /**
     * Shows the team header first, and hides the loading view only when at least one section
     * exists. Each section is then dispatched by its template string; null sections and empty
     * templates are skipped, and unknown templates hit the default branch and do nothing.
     */
    private void renderLineup(LineupMode response) {
        if (response == null) {
            return;
        }

        if (response.team != null) {
            getView().onShowTeam(response.team);
        }

        if (response.data == null || response.data.size() == 0) {
            return;
        }

        getView().hideLoadingView();

        for (LineupDataModel data : response.data) {
            if (data == null) {
                continue;
            }

            String template = data.template;
            if (TextUtils.isEmpty(template)) {
                continue;
            }

            try {
                switch (template) {
                    case "match_lineup":
                        // Round-tripping through a JSON string converts the generic section into
                        // the typed lineup model. A model whose data field is null shows the empty
                        // state; otherwise the whole model goes to showViews.
                        LineupMatchPersonModel model = JSON.parseObject(JSON.toJSONString(data), new TypeReference<LineupMatchPersonModel>() {
                        }.getType());
                        if (model != null) {
                            if (model.data == null) {
                                getView().onEmpty();
                            } else {
                                getView().showViews(model);
                            }
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (isViewAttached()) {
                    getView().onEmpty();
                }
            }
        }
    }

    @Override
    public boolean checkPersonSelected(LineupMatchPersonDataModel data) {
        if (data.home == null || data.home.start == null || data.home.start.size() != 11) {
            return false;
        } else {
            for (int i = 0; i < data.home.start.size(); i++) {
                if (TextUtils.isEmpty(data.home.start.get(i).position_x)
                        || TextUtils.isEmpty(data.home.start.get(i).position_y)) {
                    return false;
                }
            }
        }

        if (data.away == null || data.away.start == null || data.away.start.size() != 11) {
            return false;
        } else {
            for (int i = 0; i < data.away.start.size(); i++) {
                if (TextUtils.isEmpty(data.away.start.get(i).position_x)
                        || TextUtils.isEmpty(data.away.start.get(i).position_y)) {
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public List<LineupListEntity> buildLineupList(TeamModel teamModel, List<LineupPersonModel> homeList, List<LineupPersonModel> awayList) {
        if (teamModel == null) {
            return null;
        }

        if (homeList == null || awayList == null) {
            return null;
        }

        List<LineupListEntity> lineupListEntities = new ArrayList<>();

        if (teamModel.home != null && teamModel.away != null) {
            String homeName = TextUtils.isEmpty(teamModel.home.getName()) ? "" : teamModel.home.getName();
            String awayName = TextUtils.isEmpty(teamModel.away.getName()) ? "" : teamModel.away.getName();
            lineupListEntities.add(new LineupListEntity(1, homeName, awayName));
        }

        // With 18 home players and 16 away players, mCount is 18, and rows 16 and 17 get blank b
        // columns.
        int mCount = homeList.size() > awayList.size() ? homeList.size() : awayList.size();
        LineupPersonModel lineupModel;
        for (int i = 0; i < mCount; i++) {
            LineupListEntity entity = new LineupListEntity();

            // The assignment inside the condition reads the player once. A null entry, or an index
            // past the end of the shorter list, fills the a side with empty strings, id "0",
            // colour 0 and no events.
            if (i < homeList.size() && (lineupModel = homeList.get(i)) != null) {
                entity.setaNumber(String.valueOf(lineupModel.shirt_number));
                entity.aEvents = lineupModel.events;
                entity.aColor = lineupModel.getColorRes();

                // When person is null the name and id setters are skipped, so those fields keep
                // whatever the no-argument LineupListEntity constructor gave them.
                if (lineupModel.person != null) {
                    entity.setaName(lineupModel.person.name);
                    entity.setPersonAId(String.valueOf(lineupModel.person.id));
                }
            } else {
                entity.setaNumber("");
                entity.setaName("");
                entity.setPersonAId("0");
                entity.aColor = 0;
                entity.aEvents = null;
            }

            // Mirrors the home branch for the b side, with the same blanks used for missing or
            // null away entries.
            if (i < awayList.size() && (lineupModel = awayList.get(i)) != null) {
                entity.setbNumber(String.valueOf(lineupModel.shirt_number));
                entity.bEvents = lineupModel.events;
                entity.bColor = lineupModel.getColorRes();

                if (lineupModel.person != null) {
                    entity.setbName(lineupModel.person.name);
                    entity.setPersonBId(String.valueOf(lineupModel.person.id));
                }
            } else {
                entity.setbNumber("");
                entity.setbName("");
                entity.setPersonBId("0");
                entity.bEvents = null;
                entity.bColor = 0;
            }

            lineupListEntities.add(entity);
        }

        return lineupListEntities;
    }
}
