package com.quaderel.news.listener;

import android.content.Context;
import android.content.Intent;

import com.allfootballapp.news.core.scheme.TeamScheme;

/**
 * Opens the team page when the view it is set on is tapped.
 */
public class TeamOnTouchListener extends TapOpenListener {
    public TeamOnTouchListener(String teamId, Context context) {
        super(teamId, context);
    }

    @Override
    Intent buildIntent(Context context, String teamId) {
        return new TeamScheme.Builder().setTeamId(teamId).build().toIntent(context);
    }
}
