/*
 * Shows a match's text commentary in a list that is fetched once, when the tab is both laid out
 * and visible. newInstance puts the match id and team names into the arguments. onCreate reads the
 * id, and initView builds the adapter with the team names, marks the view prepared and tries
 * lazyLoad. lazyLoad sets mLoaded before asking the presenter, so later visibility changes send no
 * new request. The result comes back through onHttpResponse, which fills the adapter or shows the
 * empty state, or through onHttpError, which shows a retry button that calls the presenter
 * directly.
 */
package com.quaderel.news.match.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.VolleyError;
import com.quaderel.news.R;
import com.quaderel.news.match.adapter.TextLiveGoalAdapter;
import com.quaderel.news.match.contract.TextLiveContract;
import com.quaderel.news.match.model.TextLiveGoalModel;
import com.quaderel.news.match.model.preview.TeamInfoModel;
import com.quaderel.news.match.presenter.TextLiveGoalPresenter;
import com.quaderel.news.mvp.base.fragment.BaseLazyFragment;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.view.EmptyView;

import java.util.List;

/**
 * The text commentary tab of the match page: key events and comments, newest as served.
 */
public class TextLiveFragment extends BaseLazyFragment<TextLiveContract.TextLiveView, TextLiveContract.TextLivePresenter>
        implements TextLiveContract.TextLiveView {
    private static final String MATCH_ID = "MATCH_ID";
    private static final String HOME_NAME = "HOME_NAME";
    private static final String AWAY_NAME = "AWAY_NAME";

    private long mMatchId;
    /**
     * Set on the first request and never cleared here, so lazyLoad fetches at most once per
     * fragment instance; only the retry button can request again.
     */
    private boolean mLoaded;
    private EmptyView mEmptyView;
    private TextLiveGoalAdapter mAdapter;

    public static TextLiveFragment newInstance(long matchId, String homeName, String awayName) {
        TextLiveFragment fragment = new TextLiveFragment();
        Bundle args = new Bundle();
        args.putLong(MATCH_ID, matchId);
        args.putString(HOME_NAME, homeName);
        args.putString(AWAY_NAME, awayName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMatchId = getArguments().getLong(MATCH_ID);
        }
    }

    @Override
    public TextLiveContract.TextLivePresenter createMvpPresenter() {
        return new TextLiveGoalPresenter(getRequestTag());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_text_live;
    }

    @Override
    protected void initView(View view) {
        mEmptyView = (EmptyView) view.findViewById(R.id.view_list_empty_layout);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.recyclerview);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new TextLiveGoalAdapter(getContext(), null, null);
        Bundle args = getArguments();
        if (args != null) {
            // Only the names are known here, so each team is a TeamInfoModel with just its name
            // set; its id and logo stay null.
            mAdapter.setTeamInfo(team(args.getString(HOME_NAME)), team(args.getString(AWAY_NAME)));
        }
        list.setAdapter(mAdapter);
        // Must be set before lazyLoad runs, otherwise the guard in lazyLoad returns without
        // loading.
        isPrepared = true;
        lazyLoad();
    }

    private static TeamInfoModel team(String name) {
        TeamInfoModel team = new TeamInfoModel();
        team.name = name;
        return team;
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void lazyLoad() {
        // Loads only when the tab is visible, the views exist (mEmptyView is used below) and
        // nothing has been requested yet.
        if (!isVisible || !isPrepared || mLoaded) {
            return;
        }
        mLoaded = true;
        mEmptyView.show(true);
        getMvpPresenter().loadTextLive(mMatchId);
    }

    @Override
    public void onHttpResponse(List<TextLiveGoalModel> list) {
        // A null or empty list shows the empty state instead of an empty list, and the adapter
        // keeps its previous content.
        if (list == null || list.isEmpty()) {
            mEmptyView.onEmpty();
            return;
        }
        mEmptyView.show(false);
        mAdapter.setGoals(list);
    }

    @Override
    public void onHttpError(VolleyError error) {
        // The failure kind changes only the message; both cases show the same picture and retry
        // text.
        String message = AppUtils.isNetworkDisabled(error) ? getString(R.string.network_disable) : getString(R.string.request_fail);
        mEmptyView.showNothingData(R.drawable.no_network, message, getString(R.string.refresh_retry));
        // Retry bypasses lazyLoad and its mLoaded guard, so each tap sends a new request.
        mEmptyView.setOnRefresh(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyView.show(true);
                getMvpPresenter().loadTextLive(mMatchId);
            }
        });
    }
}
