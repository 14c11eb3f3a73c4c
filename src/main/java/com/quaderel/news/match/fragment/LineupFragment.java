/*
 * Shows one match's line-ups, requested once from the presenter when the tab is first both visible
 * and laid out. The presenter answers through the view callbacks. onShowTeam stores a team model,
 * and showViews passes it to buildLineupList, so only a team answer that came first reaches the
 * rows; otherwise null is passed. showViews redraws the pitch when the presenter's check passes
 * and rebuilds the list from empty each time. The list holds the starters, then a labelled
 * substitutes block. Rows arrive from the presenter as LineupListEntity pairs filling columns A
 * and B. A row of type 1 shows no numbers and links no player.
 */
package com.quaderel.news.match.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.allfootballapp.news.core.scheme.PlayerScheme;
import com.android.volley.VolleyError;
import com.quaderel.news.R;
import com.quaderel.news.match.contract.LineupContract;
import com.quaderel.news.match.model.lineup.LineupListEntity;
import com.quaderel.news.match.model.lineup.LineupMatchPersonDataModel;
import com.quaderel.news.match.model.lineup.LineupMatchPersonModel;
import com.quaderel.news.match.model.lineup.LineupPersonModel;
import com.quaderel.news.match.model.preview.TeamModel;
import com.quaderel.news.match.presenter.LineupPresenter;
import com.quaderel.news.match.view.LineupsEventView;
import com.quaderel.news.match.view.LineupsItemView;
import com.quaderel.news.match.view.LineupsView;
import com.quaderel.news.mvp.base.fragment.BaseLazyFragment;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * The line-ups tab of the match page: both elevens on the pitch (only when every starter has a
 * position), then the two-column list of starters and of substitutes. A tapped name opens the
 * player.
 */
public class LineupFragment extends BaseLazyFragment<LineupContract.LineupView, LineupContract.LineupPresenter>
        implements LineupContract.LineupView {
    /**
     * Argument key under which newInstance stores the match id for onCreate to read back.
     */
    private static final String MATCH_ID = "MATCH_ID";

    private String mMatchId;
    /**
     * Set on the first load so later visibility changes do not reload; the retry button reloads
     * without it.
     */
    private boolean mLoaded;
    private EmptyView mEmptyView;
    private LineupsView mPitch;
    private LinearLayout mList;
    /**
     * Null until onShowTeam runs; it is passed as is to buildLineupList.
     */
    private TeamModel mTeam;

    public static LineupFragment newInstance(String matchId) {
        LineupFragment fragment = new LineupFragment();
        Bundle args = new Bundle();
        args.putString(MATCH_ID, matchId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Read from the arguments so the id is still there when the system recreates the
            // fragment.
            mMatchId = getArguments().getString(MATCH_ID);
        }
    }

    @Override
    public LineupContract.LineupPresenter createMvpPresenter() {
        return new LineupPresenter(getRequestTag());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_match_lineup;
    }

    @Override
    protected void initView(View view) {
        mEmptyView = (EmptyView) view.findViewById(R.id.view_list_empty_layout);
        mPitch = (LineupsView) view.findViewById(R.id.lineups_view);
        mList = (LinearLayout) view.findViewById(R.id.ll_lineup_list);
        // isPrepared is set only once the views are found. lazyLoad is called here because the tab
        // may already be visible before its view exists.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void lazyLoad() {
        // All three must hold: the tab is visible, its views exist, and it has not loaded yet.
        if (!isVisible || !isPrepared || mLoaded) {
            return;
        }
        mLoaded = true;
        mEmptyView.show(true);
        getMvpPresenter().loadLineup(mMatchId);
    }

    @Override
    public void onEmpty() {
        mEmptyView.onEmpty();
    }

    @Override
    public void onError(VolleyError error) {
        // A disabled network gets its own message; any other error gets the generic failure text.
        String message = AppUtils.isNetworkDisabled(error) ? getString(R.string.network_disable) : getString(R.string.request_fail);
        mEmptyView.showNothingData(R.drawable.no_network, message, getString(R.string.refresh_retry));
        // Retry asks the presenter again directly, bypassing lazyLoad and its mLoaded guard.
        mEmptyView.setOnRefresh(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyView.show(true);
                getMvpPresenter().loadLineup(mMatchId);
            }
        });
    }

    @Override
    public void onShowTeam(TeamModel teamModel) {
        mTeam = teamModel;
    }

    @Override
    public void hideLoadingView() {
        mEmptyView.show(false);
    }

    @Override
    public void showViews(LineupMatchPersonModel model) {
        LineupMatchPersonDataModel data = model.data;
        mEmptyView.show(false);
        // When the presenter's check fails, the pitch is hidden and only the two-column list is
        // shown.
        if (getMvpPresenter().checkPersonSelected(data)) {
            mPitch.setVisibility(View.VISIBLE);
            // The pitch is emptied first so a second answer does not stack players. The home
            // starters go in before the away ones, and only the away ones get the away flag.
            mPitch.removeAllViews();
            addStarters(data.home.start, false);
            addStarters(data.away.start, true);
        } else {
            mPitch.setVisibility(View.GONE);
        }
        // The list is rebuilt from empty on every answer.
        mList.removeAllViews();
        // A missing side becomes an empty list, so buildLineupList always gets two non-null lists.
        List<LineupPersonModel> homeStart = data.home == null ? null : data.home.start;
        List<LineupPersonModel> awayStart = data.away == null ? null : data.away.start;
        addRows(getMvpPresenter().buildLineupList(mTeam, orEmpty(homeStart), orEmpty(awayStart)));
        List<LineupPersonModel> homeSub = data.home == null ? null : data.home.sub;
        List<LineupPersonModel> awaySub = data.away == null ? null : data.away.sub;
        // The substitutes block, label included, appears only if at least one side has a
        // substitute.
        if ((homeSub != null && !homeSub.isEmpty()) || (awaySub != null && !awaySub.isEmpty())) {
            TextView label = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_lineup_label, mList, false);
            label.setText(R.string.lineup_substitutes);
            mList.addView(label);
            List<LineupListEntity> rows = getMvpPresenter().buildLineupList(mTeam, orEmpty(homeSub), orEmpty(awaySub));
            // A leading type 1 row is dropped because the label just added already heads this
            // block. E.g. rows [type 1, pair] become [pair].
            if (rows != null && !rows.isEmpty() && rows.get(0).type == 1) {
                rows.remove(0);
            }
            addRows(rows);
        }
    }

    private static List<LineupPersonModel> orEmpty(List<LineupPersonModel> list) {
        // A new empty list is returned for null each time, so no list is shared between calls.
        return list == null ? new ArrayList<LineupPersonModel>() : list;
    }

    private void addStarters(List<LineupPersonModel> starters, boolean away) {
        for (LineupPersonModel person : starters) {
            LineupsItemView item = new LineupsItemView(getContext(), person, away);
            mPitch.addView(item, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            // A player without events gets only his own marker.
            if (person.events == null) {
                continue;
            }
            // Slots count from 1 and stop after 2, so at most two event markers are placed per
            // player, from the item's coordinates. E.g. three events draw only the first two.
            int slot = 1;
            for (String event : person.events) {
                if (slot > 2) {
                    break;
                }
                mPitch.addView(new LineupsEventView(getContext(), item.getPersonX(), item.getPersonY(), away, slot++, event),
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    private void addRows(List<LineupListEntity> rows) {
        // A null row list adds nothing.
        if (rows == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (LineupListEntity row : rows) {
            View view = inflater.inflate(R.layout.item_lineup_row, mList, false);
            TextView aNumber = (TextView) view.findViewById(R.id.tv_a_number);
            TextView aName = (TextView) view.findViewById(R.id.tv_a_name);
            TextView bNumber = (TextView) view.findViewById(R.id.tv_b_number);
            TextView bName = (TextView) view.findViewById(R.id.tv_b_name);
            // Type 1 rows keep their names but show blank numbers and get no tap handler.
            aNumber.setText(row.type == 1 ? "" : row.aNumber);
            bNumber.setText(row.type == 1 ? "" : row.bNumber);
            aName.setText(row.aName);
            bName.setText(row.bName);
            if (row.type != 1) {
                bindPlayer(aName, row.personAId);
                bindPlayer(bName, row.personBId);
            }
            mList.addView(view);
        }
    }

    private void bindPlayer(TextView name, final String personId) {
        // An empty id or "0" leaves the name without a tap handler.
        if (TextUtils.isEmpty(personId) || "0".equals(personId)) {
            return;
        }
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new PlayerScheme.PlayerSchemeBuilder().setId(personId).build().toIntent(getContext());
                // The built intent may be null, in which case the tap does nothing.
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });
    }
}
