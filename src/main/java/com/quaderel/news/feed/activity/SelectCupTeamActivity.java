/*
 * Builds the grid and its views, then has a WorldCupPresenter load the country list. The presenter
 * answers through notifyAdapter with the teams and the index already picked. A save goes out
 * through setMyTeam, and setTeamSuccess then closes the screen. The picked index is shared state:
 * taps and notifyAdapter write it, and the grid adapter reads it on every redraw. That is why each
 * write is paired with fresh data or a data-change call.
 */
package com.quaderel.news.feed.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;

import com.quaderel.news.feed.R;
import com.quaderel.news.feed.contract.worldcup.WorldCupView;
import com.quaderel.news.feed.presenter.WorldCupPresenter;
import com.quaderel.news.model.CountryTeamModel;
import com.quaderel.news.util.AppUtils;

import java.util.List;

/**
 * The "pick my World Cup team" screen, opened from the World Cup page's my-team row: a grid of
 * countries (SelectCupTeamGridAdapter highlights the picked one), save posts the pick.
 * No anonymous classes here: the grid adapter is the class SelectCupTeamGridAdapter.
 */
public class SelectCupTeamActivity extends FragmentActivity implements WorldCupView {
    /** The picked cell, -1 for none. Read by SelectCupTeamGridAdapter. */
    int mGridviewIndex = -1;
    private Views mHolder;
    private WorldCupPresenter mPresenter;

    /** The views of the screen. */
    static class Views {
        SelectCupTeamGridAdapter adapter;
        GridView grid;
        View empty;
        View progress;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_cup_team);
        mHolder = new Views();
        mHolder.grid = (GridView) findViewById(R.id.follow_grid);
        mHolder.empty = findViewById(R.id.follow_empty);
        mHolder.progress = findViewById(R.id.follow_progress);
        // The activity is passed twice: once as the owner of mGridviewIndex that the adapter
        // reads, and once as the Context it inflates with.
        mHolder.adapter = new SelectCupTeamGridAdapter(this, this);
        mHolder.grid.setAdapter(mHolder.adapter);
        // Storing the tapped position and then calling notifyDataSetChanged redraws every cell.
        // The old cell loses its highlight and the new one gains it, so only one cell stays
        // marked.
        mHolder.grid.setOnItemClickListener((parent, view, position, id) -> {
            mGridviewIndex = position;
            mHolder.adapter.notifyDataSetChanged();
        });
        findViewById(R.id.follow_title_back).setOnClickListener(v -> finish());
        findViewById(R.id.follow_title_save).setOnClickListener(v -> {
            // Before the first tap or load the index is still -1. The toast replaces the request,
            // so nothing is posted.
            if (mGridviewIndex < 0) {
                AppUtils.showToast(getString(R.string.choose_one_team));
            } else {
                // The grid position is passed, not a team id. The presenter has to map it to a
                // team in the list it loaded.
                mPresenter.setMyTeam(mGridviewIndex);
            }
        });
        // The tag includes this instance's identity hash, so requests from two open copies of the
        // screen carry different tags.
        mPresenter = new WorldCupPresenter("SelectCupTeamActivity@" + System.identityHashCode(this));
        mPresenter.attachView(this);
        // The load starts only after attachView, so the presenter already has this view for its
        // callbacks.
        mPresenter.loadCountryList();
    }

    @Override
    protected void onDestroy() {
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after every finish, including the one in setTeamSuccess. Using activity_no for both
        // enter and exit suppresses the default transition.
        overridePendingTransition(com.quaderel.news.businessbase.R.anim.activity_no,
                com.quaderel.news.businessbase.R.anim.activity_no);
    }

    @Override
    public void notifyAdapter(List<CountryTeamModel> data, int selected) {
        // The index is set before the data is handed over, so the adapter already sees the
        // presenter's pick when it draws the new list.
        mGridviewIndex = selected;
        mHolder.adapter.setData(data);
    }

    @Override
    public void showEmptyView(boolean show) {
        mHolder.empty.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showProgress() {
        mHolder.progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissProgress() {
        mHolder.progress.setVisibility(View.GONE);
    }

    @Override
    public void setTeamSuccess() {
        finish();
    }
}
