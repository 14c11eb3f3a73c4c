/*
 * Forwards a click on the view it is attached to as fling(false) on the owning tournament detail
 * activity, wrapped between the NBS instrumentation enter and exit calls so that the click is
 * recorded as a user action.
 */
package com.quaderel.news.match.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TournamentDetailClickListener implements android.view.View.OnClickListener {
    final TournamentDetailActivity tournamentDetailActivity;

    TournamentDetailClickListener(TournamentDetailActivity tournamentdetailactivity) {
        tournamentDetailActivity = tournamentdetailactivity;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        tournamentDetailActivity.fling(false);
        NBSActionInstrumentation.onClickEventExit();
    }
}
