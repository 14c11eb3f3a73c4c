/*
 * Turns the cup feed response into the flat, typed row list that the cup screen's adapter shows.
 * loadData issues one GET request. A cached copy is drawn first, kept in the feed field and
 * redrawn when the server answers not-modified, while a fresh response is drawn directly. showFeed
 * hands the WorldCupModel to buildCupItems, which emits a leading row and then the schedule,
 * activity, news, statistics and ranking sections, each only when its data is present. The
 * statistics section relies on parseRounds and buildRoundsItems, and the ranking section on
 * parseStatistics; all of them parse JSON strings embedded in the response with fastjson.
 */
package com.quaderel.news.feed.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.quaderel.news.config.ApiHosts;
import com.quaderel.news.feed.R;
import com.quaderel.news.feed.contract.cup.CupFeedContract;
import com.quaderel.news.feed.contract.cup.CupFeedView;
import com.quaderel.news.feed.model.CupFeedModel;
import com.quaderel.news.feed.model.CupNewsModel;
import com.quaderel.news.feed.model.CupUiModel;
import com.quaderel.news.feed.model.WorldCupModel;
import com.quaderel.news.model.data.AggregateDataModel;
import com.quaderel.news.model.data.ContentAggregateModel;
import com.quaderel.news.model.data.ContentGroupDataModel;
import com.quaderel.news.model.data.ContentGroupModel;
import com.quaderel.news.model.data.ContentMatchModel;
import com.quaderel.news.model.data.DataModel;
import com.quaderel.news.model.data.RoundsTemplateModel;
import com.quaderel.news.model.data.RoundsUIModel;
import com.quaderel.news.model.data.StatisticDataModel;
import com.quaderel.news.model.data.StatisticTemplateModel;
import com.quaderel.news.model.data.StatisticUIModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.mvp.base.core.MvpModel;
import com.quaderel.news.net.Callbacks;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for a CupFeedView; every view call in it is guarded by isViewAttached, so results that
 * arrive after the view detaches are dropped.
 */
public class CupFeedPresenter extends BasePresenter<CupFeedView> implements CupFeedContract{

    /**
     * Issues the feed request; it is created with the same name that is passed to the base
     * presenter.
     */
    private MvpModel requester;

    public CupFeedPresenter(String name,Context ctx) {
        super(name);
        requester=new MvpModel(name);
        this.context=ctx;
    }

    @Override
    public void loadData() {
        // Cached, fresh, not-modified and failed results each arrive through a different callback
        // method below.
        requester.httpGet(ApiHosts.feedHost + "/worldcup/index", CupFeedModel.class, new Callbacks.ResponseCallback() {
            @Override
            public void onCache(Object o) {
                handleCache((CupFeedModel)o);
            }

            @Override
            public void onResponse(Object o) {
                handleResponse((CupFeedModel)o);
            }

            @Override
            public void onNotModify() {
                // Not-modified redraws the copy stored by handleCache; if no cached copy was
                // delivered earlier, feed is still null and showFeed shows the empty state.
                showFeed(feed,false);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if(!isViewAttached()){
                    return;
                }
                // With rows already on screen, the failure only stops the refresh indicator so the
                // old data stays; with nothing shown, the empty state appears.
                if(getView().getAdapterCount()>0){
                    getView().setSwipeRefresh(false);
                }else{
                    getView().onEmpty();
                }
            }

            public void handleCache(CupFeedModel feedModel){
                // Only the cached copy is kept, because onNotModify needs something to redraw.
                feed=feedModel;
                showFeed(feedModel,true);
            }

            public void handleResponse(CupFeedModel feedModel){
                if(!isViewAttached()){
                    return;
                }
                // A fresh response is drawn but not assigned to feed, so a later not-modified
                // answer redraws the cached copy instead.
                showFeed(feedModel,false);
            }
        },true);
    }

    private void showFeed(CupFeedModel feed,boolean isFromCache){
        if(!isViewAttached()){
            return;
        }
        // A missing response, or one without its data block, is shown as the empty state rather
        // than as a list holding only the leading row.
        if (feed ==null||feed.data ==null) {
            getView().onEmpty();
            return;
        }
        List<CupUiModel> datas=buildCupItems(feed.data);
        getView().setData(datas);

        getView().showEmptyView(false);
        // The refresh indicator is stopped only for network results, so a cached draw leaves it
        // running until the request finishes.
        if(!isFromCache){
            getView().setSwipeRefresh(false);
        }
    }

    /**
     * Parses the rounds JSON and concatenates the rows that each round produces, ending with an
     * optional description row of type 3. It returns null when the JSON is malformed, and an empty
     * list when there are no rounds and no description.
     */
    private List<RoundsUIModel> parseRounds(String jsonData,int level){
        try {
            RoundsTemplateModel templateModel= JSON.parseObject(jsonData,RoundsTemplateModel.class);
            List<RoundsUIModel> models=new ArrayList<>();
            if(templateModel!=null&&templateModel.rounds!=null&&!templateModel.rounds.isEmpty()){
                // Move the first knockout round that is not already first to the front
                int index=0;
                for(RoundsTemplateModel.RoundsModel model:templateModel.rounds){
                   // A knockout round already at position 0 is skipped because index is still 0,
                   // so with [knockout, group, knockout] the second knockout is moved ahead of the
                   // first.
                   if(model!=null&&"team_point_ranking_knockout".equals(model.template)&&index!=0){
                       templateModel.rounds.remove(model);
                       templateModel.rounds.add(0,model);
                       // Breaking right after the move matters, because the for-each iterator is
                       // stale once the list has been changed. For example, [group, regular,
                       // knockout] becomes [knockout, group, regular].
                       break;
                   }else{
                       index++;
                   }
                }
                for(RoundsTemplateModel.RoundsModel model:templateModel.rounds){
                    List<RoundsUIModel> roundModels=buildRoundsItems(model);
                    // Rounds that yield null or no rows add nothing.
                    if(roundModels!=null&&!roundModels.isEmpty()){
                        models.addAll(roundModels);
                    }
                }
            }
            if(templateModel!=null&&!TextUtils.isEmpty(templateModel.description)){
                RoundsUIModel descModel=new RoundsUIModel();
                descModel.setType(3);
                descModel.setTitle(templateModel.description);
                models.add(descModel);
            }
            return models;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Builds the ranking rows: one header row, then one row per non-null entry, all styled 2 at
     * level 0 and 3 otherwise. It returns null when the template is invalid or parsing throws.
     */
    private List<StatisticUIModel> parseStatistics(String jsonData,int level){
        try {
            StatisticTemplateModel templateModel= JSON.parseObject(jsonData,StatisticTemplateModel.class);
            if(templateModel!=null&&templateModel.isVilid()){
                List<StatisticUIModel> statisticUIModels=new ArrayList<>();
                statisticUIModels.add(new StatisticUIModel(templateModel.header,level==0?2:3));
                int top=0;
                // top falls back to 0 when it is missing or not an integer, which leaves every row
                // unmarked.
                if(!TextUtils.isEmpty(templateModel.top)){
                    try{
                        top=Integer.parseInt(templateModel.top);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                int index=0;
                for(StatisticDataModel statisticDataModel:templateModel.data){
                    if(statisticDataModel!=null){
                        // Rows before position top get flag 1 and later rows get 0. index counts
                        // only non-null entries, so with top "3" and entries [a, null, b, c, d],
                        // rows a, b and c are flagged.
                        statisticUIModels.add(new StatisticUIModel(statisticDataModel,level==0?2:3,index<top?1:0));
                        index++;
                    }
                }
                return statisticUIModels;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Expands one round into rows according to its template string. It returns null when the
     * round, its content or its template is missing, and an empty list for an unrecognised
     * template. Each branch catches its own exception, so a failure midway returns the rows added
     * before it.
     */
    private List<RoundsUIModel> buildRoundsItems(RoundsTemplateModel.RoundsModel roundsModel){
        if(roundsModel==null||TextUtils.isEmpty(roundsModel.content)||TextUtils.isEmpty(roundsModel.template)){
            return null;
        }
        List<RoundsUIModel> models=new ArrayList<>();
        if("team_point_ranking_aggregate".equals(roundsModel.template)){
            try {
                ContentAggregateModel aggregateModel=JSON.parseObject(roundsModel.content,ContentAggregateModel.class);
                if(aggregateModel!=null&&aggregateModel.isVilid()){
                    models.add(new RoundsUIModel(aggregateModel.name,0,0));
                    for(AggregateDataModel dataModel:aggregateModel.data){
                        if(dataModel!=null&&dataModel.isVilid()){
                            // Each valid entry contributes three rows: the total, then match1 and
                            // match2.
                            models.add(new RoundsUIModel(dataModel.total,1,1,1));
                            models.add(new RoundsUIModel(dataModel.match1,1,0,0));
                            models.add(new RoundsUIModel(dataModel.match2,1,0,0));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if("team_point_ranking_match".equals(roundsModel.template)){
            try {
                ContentMatchModel matchModel=JSON.parseObject(roundsModel.content,ContentMatchModel.class);
                if(matchModel!=null&&matchModel.isVilid()){
                    // One name row, then one row per non-null match entry.
                    models.add(new RoundsUIModel(matchModel.name,0,0));
                    for(DataModel dataModel:matchModel.data){
                        if(dataModel!=null){
                            models.add(new RoundsUIModel(dataModel,1,0));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if("team_point_ranking_regular".equals(roundsModel.template)){
            try {
                ContentMatchModel matchModel=JSON.parseObject(roundsModel.content,ContentMatchModel.class);
                if(matchModel!=null&&matchModel.isVilid()){
                    // The name row is skipped when the name is empty, but the header row below
                    // always carries the name.
                    if(!TextUtils.isEmpty(matchModel.name)){
                        models.add(new RoundsUIModel(matchModel.name,0,1));
                    }
                    models.add(new RoundsUIModel(matchModel.header,matchModel.name,4,1));
                    int top=0;
                    int end=0;
                    try {
                        // top and end are read only when both are present. If top parses and end
                        // does not, top keeps its value and end stays 0.
                        if(!TextUtils.isEmpty(matchModel.top)&&!TextUtils.isEmpty(matchModel.end)){
                            top=Integer.parseInt(matchModel.top);
                            end=Integer.parseInt(matchModel.end);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int rankIndex=0;
                    // rankIndex counts only non-null rows, while rankSize counts every entry,
                    // nulls included.
                    int rankSize=matchModel.data.size();
                    for(DataModel dataModel:matchModel.data){
                        if(dataModel!=null){
                            RoundsUIModel roundsUIModel=new RoundsUIModel(dataModel,2);
                            // The first top rows get -1, rows among the last end get 1, and the
                            // rest get 0. With 8 rows, top 2 and end 3, rows 0-1 get -1, rows 2-4
                            // (8 minus index = 6, 5, 4, all above 3) get 0, and rows 5-7 get 1.
                            // Because -1 is tested first, a row in both ranges counts as top.
                            if(rankIndex<top){
                                roundsUIModel.setMatchLevelType(-1);
                            }else if((rankSize-rankIndex)>end){
                                roundsUIModel.setMatchLevelType(0);
                            }else{
                                roundsUIModel.setMatchLevelType(1);
                            }
                            roundsUIModel.setHeader(matchModel.header);
                            models.add(roundsUIModel);
                            rankIndex++;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else if("team_point_ranking_group".equals(roundsModel.template)){
            try {
                ContentGroupModel groupModel=JSON.parseObject(roundsModel.content,ContentGroupModel.class);
                if(groupModel!=null&&groupModel.isVilid()){
                    models.add(new RoundsUIModel(groupModel.name,0,0));
                    for(ContentGroupDataModel groupDataModel:groupModel.data){
                        if(groupDataModel!=null&&groupDataModel.isVilid()){
                            models.add(new RoundsUIModel(groupDataModel.name,0,1));
                            models.add(new RoundsUIModel(groupDataModel.header,4));
                            int top=0,end=0;
                            try {
                                if(!TextUtils.isEmpty(groupDataModel.top)&&!TextUtils.isEmpty(groupDataModel.end)){
                                    top=Integer.parseInt(groupDataModel.top);
                                    end=Integer.parseInt(groupDataModel.end);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            int index=0;
                            int size=groupDataModel.data.size();
                            for(DataModel dataModel:groupDataModel.data){
                                if(dataModel!=null){
                                    RoundsUIModel rankModel=new RoundsUIModel(dataModel,2);
                                    if(index<top){
                                        rankModel.setMatchLevelType(-1);
                                    }else if((size-index)>end){
                                        rankModel.setMatchLevelType(0);
                                    }else{
                                        rankModel.setMatchLevelType(1);
                                    }
                                    models.add(rankModel);
                                }
                                // Unlike the regular branch, index advances for null entries too,
                                // so a null still takes up a place when top and end are applied.
                                index++;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if("team_point_ranking_knockout".equals(roundsModel.template)){
            try {
                ContentMatchModel matchModel=JSON.parseObject(roundsModel.content,ContentMatchModel.class);
                if(matchModel!=null&&matchModel.isVilid()){
                    // The whole knockout data goes into a single row instead of one row per match.
                    models.add(new RoundsUIModel(5,0,matchModel.data));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return models;
    }

    /**
     * Builds the adapter rows in a fixed order, each section omitted when its data is empty. The
     * types used are 14 for the leading row, 11 for schedule, 16 for spacers, 12 for activity, 10
     * for section titles, 13 for news and 15 for ranking. Statistics rows take their type from
     * each RoundsUIModel.
     */
    private List<CupUiModel> buildCupItems(WorldCupModel cupModel){
        List<CupUiModel> cupUiModels=new ArrayList<>();

        CupUiModel titleModel=new CupUiModel();
        titleModel.itemType=14;
        cupUiModels.add(titleModel);

        if(cupModel.schedule!=null&&cupModel.schedule.data!=null&&!cupModel.schedule.data.isEmpty()){
            CupUiModel scheduleModel=new CupUiModel();
            scheduleModel.schedule=cupModel.schedule.data;
            scheduleModel.itemType=11;
            cupUiModels.add(scheduleModel);
        }

        if(cupModel.activity!=null&&cupModel.activity.size()>0){
            CupUiModel spaceModel=new CupUiModel();
            spaceModel.itemType=16;
            cupUiModels.add(spaceModel);

            CupUiModel caModel=new CupUiModel();
            caModel.activity=cupModel.activity;
            caModel.itemType=12;
            cupUiModels.add(caModel);
        }

        if(cupModel.news!=null&&cupModel.news.size()>0){
            int size=cupModel.news.size();
            for(int i=0;i<size;i++){
                CupNewsModel newsModel=cupModel.news.get(i);
                if(newsModel!=null){
                    // The spacer and news title are emitted only while handling index 0, so if the
                    // first news entry is null, the remaining news rows appear without a title.
                    if(i==0){
                        CupUiModel spaceModel=new CupUiModel();
                        spaceModel.itemType=16;
                        cupUiModels.add(spaceModel);

                        CupUiModel dividerModel=new CupUiModel();
                        dividerModel.itemType=10;
                        dividerModel.title=context.getString(R.string.cup_news_title);
                        cupUiModels.add(dividerModel);
                    }
                    CupUiModel nModel=new CupUiModel();
                    nModel.itemType=13;
                    nModel.news=newsModel;
                    cupUiModels.add(nModel);
                }
            }
        }

        if(cupModel.cup_stats!=null&&!TextUtils.isEmpty(cupModel.cup_stats.template)){
            // Only the team_point_ranking template is handled; any other template drops the
            // statistics section.
            if("team_point_ranking".equals(cupModel.cup_stats.template)){
              List<RoundsUIModel> rUIModels=  parseRounds(cupModel.cup_stats.content,0);
                if(rUIModels!=null&&rUIModels.size()>0){
                    CupUiModel spaceModel=new CupUiModel();
                    spaceModel.itemType=16;
                    cupUiModels.add(spaceModel);

                    CupUiModel statsTitleModel=new CupUiModel();
                    statsTitleModel.itemType=10;
                    statsTitleModel.title=context.getString(R.string.cup_stats);
                    cupUiModels.add(statsTitleModel);

                    int index=0;
                    int size=rUIModels.size();
                    for(;index<size;index++){
                        RoundsUIModel roundsUIModel=rUIModels.get(index);
                        CupUiModel statsModel=new CupUiModel();
                        // Each statistics row takes its adapter type from the RoundsUIModel rather
                        // than from a fixed value.
                        statsModel.itemType=roundsUIModel.type;
                        statsModel.stats=roundsUIModel;
                        cupUiModels.add(statsModel);
                    }
                }
            }
        }

        if(cupModel.cup_ranking!=null&&!TextUtils.isEmpty(cupModel.cup_ranking.template)){
            if("person_ranking".equals(cupModel.cup_ranking.template)){
                List<StatisticUIModel> statisticUIModels=parseStatistics(cupModel.cup_ranking.content,0);
                if(statisticUIModels!=null&&statisticUIModels.size()>0){
                    CupUiModel spaceModel=new CupUiModel();
                    spaceModel.itemType=16;
                    cupUiModels.add(spaceModel);

                    int index=0;
                    int size=statisticUIModels.size();
                    for(;index<size;index++){
                        StatisticUIModel statisticUIModel=statisticUIModels.get(index);
                        if(statisticUIModel!=null){
                            // The first element from parseStatistics is its header row, which is
                            // never null, so the title is added whenever the list is non-empty.
                            if(index==0){
                                CupUiModel goalsTitleModel=new CupUiModel();
                                goalsTitleModel.itemType=10;
                                goalsTitleModel.title=context.getString(R.string.cup_goals);
                                cupUiModels.add(goalsTitleModel);
                            }

                            CupUiModel goalsModel=new CupUiModel();
                            goalsModel.itemType=15;
                            goalsModel.goals=statisticUIModel;
                            cupUiModels.add(goalsModel);
                        }
                    }
                }
            }
        }
        return cupUiModels;
    }
    /**
     * The last cached feed, redrawn by onNotModify.
     */
    private CupFeedModel feed;
    /**
     * Used to load the string resources for the section titles.
     */
    private Context context;

}
