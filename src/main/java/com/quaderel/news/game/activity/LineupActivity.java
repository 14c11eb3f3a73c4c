/*
 * Data flows from LineupPresenterImpl into the callbacks. The team list fills the team row and the
 * budget, a team's players replace the player row, and failures show in the empty view. The
 * progress dialog covers only the first load. Setting a player takes two steps: the pitch place is
 * locked while FlyView animates the picture, and only when the animation ends is the player set
 * there and the place unlocked.
 */
package com.quaderel.news.game.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.quaderel.news.R;
import com.quaderel.news.game.contract.LineupContract;
import com.quaderel.news.game.model.TeamAndPlayerListModel;
import com.quaderel.news.game.presenter.LineupPresenterImpl;
import com.quaderel.news.game.view.BattleArrayEditView;
import com.quaderel.news.game.view.BattleItemView;
import com.quaderel.news.game.view.FlyView;
import com.quaderel.news.game.view.ProgressContentDialog;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.view.EmptyView;

import java.util.List;

/**
 * The lineup game (quaderel:///lineup): the pitch with its eleven places, the budget and the
 * teams of the game. A tap on a team lists its players; with a place on the pitch checked, a tap
 * on a player flies the player's picture there and sets the player on that place.
 */
public class LineupActivity extends Activity implements LineupContract.LineupView {
    private LineupPresenterImpl mPresenter;
    private ProgressContentDialog mProgressDialog;
    private BattleArrayEditView mPitch;
    private FlyView mFlyView;
    private TextView mMoneyView;
    private LinearLayout mTeamsLayout;
    private LinearLayout mPlayersLayout;
    private EmptyView mEmptyView;
    private List<TeamAndPlayerListModel.TeamsEntity> mTeams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lineup);
        mPitch = (BattleArrayEditView) findViewById(R.id.lineup_pitch);
        mFlyView = (FlyView) findViewById(R.id.lineup_fly);
        mMoneyView = (TextView) findViewById(R.id.lineup_money);
        mTeamsLayout = (LinearLayout) findViewById(R.id.lineup_teams);
        mPlayersLayout = (LinearLayout) findViewById(R.id.lineup_players);
        mEmptyView = (EmptyView) findViewById(R.id.lineup_empty);

        mProgressDialog = new ProgressContentDialog(this, getString(R.string.loading));
        mProgressDialog.show();
        // The tag joins the class name and the identity hash, so each instance's requests carry
        // their own tag.
        mPresenter = new LineupPresenterImpl(getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(this)));
        mPresenter.attachView(this);
        mPresenter.loadLineup();
    }

    @Override
    protected void onDestroy() {
        mPresenter.detachView();
        // Dismissed here too, because the activity may close before the first load answers.
        mProgressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void requestTeamAndPlayerListOk(TeamAndPlayerListModel model) {
        mProgressDialog.dismiss();
        // model.money fills the placeholder of the lineup_money string.
        mMoneyView.setText(getString(R.string.lineup_money, model.money));
        mTeams = model.getTeams();
        // Cleared first, so a later answer replaces the team row instead of appending to it.
        mTeamsLayout.removeAllViews();
        for (final TeamAndPlayerListModel.TeamsEntity team : mTeams) {
            BattleItemView item = new BattleItemView(this);
            item.player.setImageURI(team.getTeam_img());
            item.name.setText(team.getTeam_name());
            // Each item captures its own team's id. The answer comes back in
            // requestPlayerListByTeamIdOk, or in the error callback with that id.
            item.setOnClickListener(v -> mPresenter.loadPlayerList(team.getTeam_id()));
            mTeamsLayout.addView(item);
        }
    }

    @Override
    public void requestTeamAndPlayerListError(VolleyError error) {
        mProgressDialog.dismiss();
        mEmptyView.showNothingData(0, getString(R.string.request_message_fail), null);
    }

    @Override
    public void requestPlayerListByTeamIdOk(List<TeamAndPlayerListModel.PlayersEntity> list) {
        mPlayersLayout.removeAllViews();
        for (final TeamAndPlayerListModel.PlayersEntity player : list) {
            final BattleItemView item = new BattleItemView(this);
            item.player.setImageURI(player.getPerson_img());
            item.name.setText(player.getName());
            // FlyView and the pitch take the player's picture from the icon's drawing cache.
            item.iconLayout.setDrawingCacheEnabled(true);
            item.setOnClickListener(v -> flyOntoPitch(item, player));
            mPlayersLayout.addView(item);
        }
    }

    /** Flies the player's picture onto the checked place, then sets the player there. */
    private void flyOntoPitch(final BattleItemView item, final TeamAndPlayerListModel.PlayersEntity player) {
        // Does nothing without a checked place, or while a flight is already running, so two quick
        // taps can't fly two pictures at once.
        if (!mPitch.isCheckElement() || mFlyView.isFlying()) {
            return;
        }
        BattleArrayEditView.PlayerElement place = mPitch.getCurrentElement();
        int[] pitch = new int[2];
        mPitch.getLocationOnScreen(pitch);
        // The place on screen, less the status bar, as FlyView places its start.
        int targetY = pitch[1] - AppUtils.getStatusBarHeight(this) + place.getTop();
        // Stays locked for the whole flight and is unlocked in onAnimationEnd, after the player
        // has been set.
        mPitch.lockCurrentElement(true);
        mFlyView.fly(item.iconLayout, targetY, pitch[0] + place.getLeft(), new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Reads the icon's drawing cache, which was enabled when the player item was
                // built.
                mPitch.setPlayerHeadImageAndName(item.iconLayout.getDrawingCache(), player.getName(), player);
                mPitch.lockCurrentElement(false);
            }
        });
    }

    @Override
    public void requestPlayerListByTeamIdError(VolleyError error, int teamId) {
        // Falls back to the numeric id when no team matches; if several teams match, the loop
        // keeps the last one.
        String name = String.valueOf(teamId);
        for (TeamAndPlayerListModel.TeamsEntity team : mTeams) {
            if (team.getTeam_id() == teamId) {
                name = team.getTeam_name();
            }
        }
        mEmptyView.showNothingData(0, getString(R.string.lineup_players_failed, name), null);
    }

    @Override
    public void showEmptyView(boolean isShow) {
        mEmptyView.show(isShow);
    }
}
