/*
 * Lists a team's matches in a RecyclerView and opens a match page when one is tapped. onCreate
 * reads the team id and registers with EventBus, onViewCreated asks the presenter for the list,
 * and the presenter answers through setListView or showEmpty. setListView builds the adapter with
 * this fragment as the row click listener and scrolls to the first match not yet played. Match
 * update events and onResume refresh the rows, and onDestroy unregisters from the bus.
 */
package com.quaderel.news.stats.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quaderel.news.R;
import com.quaderel.news.entity.MatchEntity;
import com.quaderel.news.mvp.base.fragment.MvpFragment;
import com.quaderel.news.stats.contract.MatchListContract;
import com.quaderel.news.stats.adapter.MatchScheduleAdapter;
import com.quaderel.news.stats.presenter.TeamSchedulePresenter;
import com.quaderel.news.view.EmptyView;
import com.quaderel.news.view.recyclerview.BaseLinearLayoutManager;
import com.quaderel.news.view.recyclerview.PinnedHeaderItemDecoration;
import com.quaderel.news.view.recyclerview.SimpleDividerItem1Decoration;
import com.allfootballapp.news.core.event.MatchUpdateEvent;
import com.allfootballapp.news.core.scheme.MatchScheme;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.greenrobot.event.EventBus;

import java.util.List;

@NBSInstrumented
public class TeamFixturesFragment extends MvpFragment<MatchListContract.MatchListView, MatchListContract.MatchListPresenter>
        implements View.OnClickListener, MatchListContract.MatchListView {

    private RecyclerView mListview;
    private EmptyView mEmptyView;
    private BaseLinearLayoutManager layoutManager;
    private MatchScheduleAdapter adapter;
    private String mTeamId;

    @Override
    public MatchListContract.MatchListPresenter createMvpPresenter() {
        return new TeamSchedulePresenter(getRequestTag());
    }

    @Override
    protected void initView(View view) {
        mListview = (RecyclerView) view.findViewById(R.id.listview);
        mEmptyView = (EmptyView) view.findViewById(R.id.view_list_empty_layout);
        layoutManager = new BaseLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mListview.setLayoutManager(layoutManager);
        mEmptyView.showBottom(true);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_team_schedule;
    }

    /**
     * Maps the tapped row view back to its adapter position to get its match; a null match ends
     * the handler early. Any exception while building the intent is only printed, and the exit
     * call runs on every path.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        MatchEntity entity1 = adapter.getMatch(mListview.getChildAdapterPosition(v));
        if (entity1 == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        try {
            Intent intent = new MatchScheme.Builder()
                    .setMatch(MatchEntity.parse(entity1))
                    .setRelateId(entity1.relate_id)
                    .setType(4)
                    .build().toIntent(getActivity());

            if (intent != null) {
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public static TeamFixturesFragment newInstance(String teamId) {
        TeamFixturesFragment fragment = new TeamFixturesFragment();
        Bundle args = new Bundle();
        args.putString("TEAM_ID", teamId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id is read only when the key exists. Registering here pairs with unregistering in
        // onDestroy, so events arrive for the whole life of the fragment, including times it has
        // no view.
        if (getArguments() != null && getArguments().containsKey("TEAM_ID")) {
            mTeamId = getArguments().getString("TEAM_ID");
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getMvpPresenter().loadMatchList(mTeamId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows when the fragment resumes, but only when the adapter exists and holds
        // at least one match.
        if (adapter != null && adapter.getMatches() != null && !adapter.getMatches().isEmpty()) {
            adapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(MatchUpdateEvent event) {
        // Refreshes the list only if the adapter's matches contain an entity equal to one built
        // from the event's match id, as judged by MatchEntity.equals.
        if (adapter != null && adapter.getMatches() != null && adapter.getMatches().contains(new MatchEntity(event.matchId))) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setListView(final List<MatchEntity> datas) {

        // Adds pinned section headers and a divider drawable between rows, then installs a new
        // adapter that sends row clicks to onClick.
        mListview.addItemDecoration(new PinnedHeaderItemDecoration());
        mListview.addItemDecoration(new SimpleDividerItem1Decoration(getResources(), R.drawable.team_player_line_divider));
        adapter = new MatchScheduleAdapter(getActivity(), datas, this);
        mListview.setAdapter(adapter);

        // scroll to the first match that has not been played yet
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getStatus() == null || datas.get(i).getStatus().equals("Played")) {
                continue;
            }
            if (i > 0 && datas.get(i - 1).getStatus() == null) {
                layoutManager.scrollToPositionWithOffset(i - 2, 50);
            } else {
                layoutManager.scrollToPositionWithOffset(i, 50);
            }
            break;
        }
    }

    @Override
    public void showEmpty(boolean empty) {
        // true shows the empty state; false hides the empty view.
        if (empty) {
            mEmptyView.onEmpty();
        } else {
            mEmptyView.show(false);
        }
    }
}
