/*
 * Receives FloatingTextView's button-visibility, padding and title-visibility callbacks for the
 * tournament detail activity it holds; each of the three callbacks has an empty body, so none of
 * these changes runs any code.
 */
package com.quaderel.news.match.activity;

import android.support.design.widget.FloatingTextView;

class TournamentDetailFloatingListener implements FloatingTextView.FloatingTextViewListener {
    final TournamentDetailActivity tournamentDetailActivity;

    TournamentDetailFloatingListener(TournamentDetailActivity tournamentdetailactivity) {
        tournamentDetailActivity = tournamentdetailactivity;
    }

    @Override
    public void onButtonVisibleChanged(boolean flag) {
    }

    @Override
    public void onPaddingChanged(int i) {
    }

    @Override
    public void onTitleVisibleChanged(boolean flag) {
    }
}
