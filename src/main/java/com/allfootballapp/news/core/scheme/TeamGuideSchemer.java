package com.allfootballapp.news.core.scheme;

import android.content.Context;
import android.content.Intent;

import com.quaderel.news.model.TeamGuideModel;

/**
 * Opens the team guide (pick the teams to follow) with the clubs of a TeamGuideModel; the guide
 * screen reads them back with {@link #from(Intent)}.
 */
public class TeamGuideSchemer {
    static final String SCREEN = "com.quaderel.news.feed.activity.TeamGuideActivity";
    private static final String EXTRA_MODEL = "team_guide_model";
    public final TeamGuideModel result;

    private TeamGuideSchemer(TeamGuideModel result) {
        this.result = result;
    }

    public static TeamGuideSchemer from(Intent intent) {
        return new TeamGuideSchemer(intent == null ? null : (TeamGuideModel) intent.getParcelableExtra(EXTRA_MODEL));
    }

    public Intent toIntent(Context context) {
        return new Intent().setClassName(context, SCREEN).putExtra(EXTRA_MODEL, result);
    }

    public static class Builder {
        private TeamGuideModel model;

        public Builder setModel(TeamGuideModel model) {
            this.model = model;
            return this;
        }

        public TeamGuideSchemer build() {
            return new TeamGuideSchemer(model);
        }
    }
}
