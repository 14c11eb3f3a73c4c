/*
 * Shows a team's profile and trophy list for one team id. newInstance puts the id in the fragment
 * arguments, and onCreate reads it back. onViewCreated attaches an empty-state label and an
 * adapter over the shared data list, then asks the presenter to load the team detail. The
 * presenter answers through the view methods: setupBaseInfo fills the text fields, setTrophy
 * appends to data and refreshes the list, and showError, showNodataView and hideEmpty drive the
 * EmptyView.
 */
package com.quaderel.news.stats.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.model.TeamDetailInfoModel;
import com.quaderel.news.model.TeamInfoModel;
import com.quaderel.news.model.TrophyInfoListModel;
import com.quaderel.news.mvp.base.fragment.MvpFragment;
import com.quaderel.news.stats.adapter.TrophyAdapter;
import com.quaderel.news.stats.contract.TeamDetailContract;
import com.quaderel.news.stats.presenter.TeamDetailPresenter;
import com.quaderel.news.view.EmptyView;
import com.quaderel.news.view.FakeListView;

import java.util.ArrayList;
import java.util.List;

public class TeamInfoFragment extends MvpFragment<TeamDetailContract.TeamDetailView, TeamDetailContract.TeamDetailPresenter> implements
        TeamDetailContract.TeamDetailView {


    TextView mFoundIn;
    TextView mArea;
    TextView mTeamPlace;
    TextView mTeamContact;
    TextView mTeamEmail;
    TextView mTeamAddress;
    FakeListView mTrophyLayout;

    private String teamId;
    /**
     * Backing list for the TrophyAdapter, which wraps this same list, so setTrophy only appends to
     * it and signals a change.
     */
    private List<TrophyInfoListModel> data = new ArrayList<>();
    EmptyView mEmptyView;

    /**
     * The layout is inflated in onCreateView instead, so this returns 0.
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void setListener() {

    }

    public static TeamInfoFragment newInstance(String teamId) {
        TeamInfoFragment fragment = new TeamInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("teamId", teamId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments teamId stays null, and null is then what loadTeamDetail receives.
        if (getArguments() != null) {
            teamId = getArguments().getString("teamId");
        }
    }

    @Override
    public TeamDetailContract.TeamDetailPresenter createMvpPresenter() {
        return new TeamDetailPresenter(getRequestTag());
    }

    /**
     * onViewCreated uses mTrophyLayout and setupBaseInfo uses the text fields, so these lookups
     * must have happened before either runs.
     */
    @Override
    protected void initView(View view) {
        mFoundIn = view.findViewById(R.id.found_in);
        mArea = view.findViewById(R.id.area);
        mTeamPlace = view.findViewById(R.id.place);
        mTeamContact = view.findViewById(R.id.team_contact);
        mTeamEmail = view.findViewById(R.id.team_email);
        mTeamAddress = view.findViewById(R.id.team_address);
        mTrophyLayout = view.findViewById(R.id.trophy_layout);
        mEmptyView = (EmptyView) view.findViewById(R.id.view_list_empty_layout);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_team_info, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.view_fake_list_empty, null);
        textView.setText(getString(R.string.no_data));
        mTrophyLayout.setEmptyView(textView);
        // Cleared before the adapter is built, so a recreated view does not show trophies appended
        // for an earlier one.
        data.clear();
        mTrophyLayout.setAdapter(new TrophyAdapter(getActivity(), data, false));
        getMvpPresenter().loadTeamDetail(teamId);
    }


    @Override
    public void showError(String errorMsg) {
        // errorMsg is not shown; the message is always the generic load-failed string.
        mEmptyView.onFailed(getString(R.string.load_failed));
    }

    @Override
    public void showNodataView() {
        mEmptyView.onFailed(getString(R.string.no_data));
    }

    @Override
    public void setupBaseInfo(TeamInfoModel model) {
        mFoundIn.setText(model.founded);
        mArea.setText(model.country + getResources().getString(R.string.stats_dot) + model.city);
        // Capacity is converted with String.valueOf before formatting, so place_array receives two
        // string arguments, venue name then capacity; for example, a capacity of 50000 arrives as
        // "50000".
        mTeamPlace.setText(getString(R.string.place_array, model.venue_name, String.valueOf(model.venue_capacity)));
        mTeamContact.setText(model.telephone);
        mTeamEmail.setText(model.email);
        mTeamAddress.setText(model.address);

    }

    @Override
    public void setTrophy(TeamDetailInfoModel model) {

        // A null or empty trophy list leaves data and the list untouched. Otherwise items go after
        // any already present, since nothing here clears data.
        if (model.trophy_info != null && !(model.trophy_info.isEmpty())) {
            data.addAll(model.trophy_info);
            mTrophyLayout.notifyDataChanged();
        }
    }

    @Override
    public void hideEmpty() {
        mEmptyView.show(false);
    }
}
