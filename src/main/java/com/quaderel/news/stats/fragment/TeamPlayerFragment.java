/*
 * Lists a team's members in a vertical RecyclerView. newInstance stores the team id under TEAM_ID,
 * onCreate reads it, and onViewCreated asks the presenter to load members for it. The presenter
 * replies with notifyListView to replace the adapter's members, or with the showEmpty overloads to
 * toggle or label the EmptyView.
 */
package com.quaderel.news.stats.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quaderel.news.R;
import com.quaderel.news.mvp.base.fragment.MvpFragment;
import com.quaderel.news.stats.adapter.TeamMemberAdapter;
import com.quaderel.news.stats.contract.TeamMemberContract;
import com.quaderel.news.stats.entity.TeamMemberInfoEntity;
import com.quaderel.news.stats.presenter.TeamMemberPresenter;
import com.quaderel.news.view.EmptyView;
import com.quaderel.news.view.recyclerview.BaseLinearLayoutManager;
import com.quaderel.news.view.recyclerview.SimpleDividerItem1Decoration;

import java.util.List;

public class TeamPlayerFragment extends MvpFragment<TeamMemberContract.TeamMemberView, TeamMemberContract.TeamMemberPresenter> implements TeamMemberContract.TeamMemberView {

    private RecyclerView mListview;
    private EmptyView mEmptyView;
    private TeamMemberAdapter adapter;
    /**
     * Stays null when the arguments lack TEAM_ID, and null is then what loadTeamMembers receives.
     */
    private String teamId;
    @Override
    public TeamMemberContract.TeamMemberPresenter createMvpPresenter() {
        return new TeamMemberPresenter(getRequestTag());
    }

    @Override
    protected void initView(View view) {
        mListview = view.findViewById(R.id.listview);
        mEmptyView = (EmptyView) view.findViewById(R.id.view_list_empty_layout);
        // Vertical and not reversed; rows are separated by the team_player_line_divider drawable.
        mListview.setLayoutManager(new BaseLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        RecyclerView.ItemDecoration decoration = new SimpleDividerItem1Decoration(getResources(), R.drawable.team_player_line_divider);
        mListview.addItemDecoration(decoration);
        // Starts with no member list; notifyListView hands it one later.
        adapter = new TeamMemberAdapter(getActivity(), null);
        mListview.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_team_player;
    }

    @Override
    protected void setListener() {

    }

    public static TeamPlayerFragment newInstance(String team_id) {
        Bundle args = new Bundle();
        args.putString("TEAM_ID", team_id);
        TeamPlayerFragment fragment = new TeamPlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() !=null && getArguments().containsKey("TEAM_ID")) {
            teamId = getArguments().getString("TEAM_ID");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relies on initView having set up the adapter and mEmptyView, since the presenter's
        // answers use them.
        getMvpPresenter().loadTeamMembers(teamId);
    }

    @Override
    public void notifyListView(List<TeamMemberInfoEntity> memberList) {
        // Replaces the members wholesale and redraws every row with a full data-set change.
        adapter.setMembers(memberList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmpty(boolean isEmpty) {
        mEmptyView.show(isEmpty);
    }

    @Override
    public void showEmpty(int resId) {
        mEmptyView.onEmpty(getResources().getString(resId));
    }
}
