package com.allfootballapp.news.core.scheme;

import android.content.Context;
import android.content.Intent;

import com.allfootballapp.news.core.model.MatchModel;

/**
 * Opens the match screen for a match: the match itself, the id of the item it was reached from
 * (relateId) and the kind of page (type: 3 a programme, 4 a match).
 */
public class MatchScheme {
    static final String SCREEN = "com.quaderel.news.match.activity.TournamentDetailActivity";
    public final MatchModel match;
    public final long relateId;
    public final int type;

    private MatchScheme(Builder builder) {
        match = builder.match;
        relateId = builder.relateId;
        type = builder.type;
    }

    public Intent toIntent(Context context) {
        Intent intent = new Intent().setClassName(context, SCREEN)
                .putExtra("match", match)
                .putExtra("relate_id", relateId)
                .putExtra("type", type);
        if (match != null) {
            intent.putExtra("match_id", match.match_id);
        }
        return intent;
    }

    public static class Builder {
        private MatchModel match;
        private long relateId;
        private int type;

        public Builder setMatch(MatchModel match) {
            this.match = match;
            return this;
        }

        public Builder setRelateId(long relateId) {
            this.relateId = relateId;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public MatchScheme build() {
            return new MatchScheme(this);
        }
    }
}
