/*
 * Passes the picked teams and a from-guide flag to the team catalogue and back. toIntent writes
 * them as extras, and the screen rebuilds an equal schemer with from(Intent). Both methods use the
 * same key constants, so changing the key on one side alone breaks the round trip.
 */
package com.allfootballapp.news.core.scheme;

import android.content.Context;
import android.content.Intent;

import com.quaderel.news.model.FeedDataListModel;

import java.util.ArrayList;

/**
 * Opens the team catalogue (browse competitions and add teams) with the teams already picked.
 */
public class TeamListSchemer {
    static final String SCREEN = "com.quaderel.news.feed.activity.TeamListActivity";
    private static final String EXTRA_TEAMS = "teams";
    private static final String EXTRA_FROM_GUIDE = "from_guide";
    public final ArrayList<FeedDataListModel> teams;
    public final boolean fromGuide;

    private TeamListSchemer(Builder builder) {
        teams = builder.teams;
        fromGuide = builder.fromGuide;
    }

    /** The schemer an intent of {@link #toIntent} carries. */
    public static TeamListSchemer from(Intent intent) {
        // The intent must not be null. A missing list reads back as null, and a missing flag reads
        // back as false.
        return new Builder().setTeams(intent.<FeedDataListModel>getParcelableArrayListExtra(EXTRA_TEAMS))
                .setFromGuide(intent.getBooleanExtra(EXTRA_FROM_GUIDE, false)).build();
    }

    public Intent toIntent(Context context) {
        // The list is written as a parcelable array list; a null list is written as a null extra.
        return new Intent().setClassName(context, SCREEN)
                .putParcelableArrayListExtra(EXTRA_TEAMS, teams)
                .putExtra(EXTRA_FROM_GUIDE, fromGuide);
    }

    public static class Builder {
        private ArrayList<FeedDataListModel> teams;
        private boolean fromGuide;

        public Builder setTeams(ArrayList<FeedDataListModel> teams) {
            this.teams = teams;
            return this;
        }

        public Builder setFromGuide(boolean fromGuide) {
            this.fromGuide = fromGuide;
            return this;
        }

        public TeamListSchemer build() {
            return new TeamListSchemer(this);
        }
    }
}
