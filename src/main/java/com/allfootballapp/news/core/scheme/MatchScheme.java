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
    /** A match known only by its id (0: none); tab is the page tab to open on (-1: the default). */
    public final long matchId;
    public final int tab;
    /** Where the user came from (4: a match list); the result extra the screen hands the match back under. */
    public final int source;
    public final String resultExtraName;

    private MatchScheme(Builder builder) {
        match = builder.match;
        relateId = builder.relateId;
        type = builder.type;
        matchId = builder.matchId;
        tab = builder.tab;
        source = builder.source;
        resultExtraName = builder.resultExtraName;
    }

    public Intent toIntent(Context context) {
        Intent intent = new Intent().setClassName(context, SCREEN)
                .putExtra("match", match)
                .putExtra("relate_id", relateId)
                .putExtra("type", type);
        if (match != null) {
            intent.putExtra("match_id", match.match_id);
        } else if (matchId != 0) {
            intent.putExtra("match_id", matchId);
        }
        if (tab >= 0) {
            intent.putExtra("tab", tab);
        }
        intent.putExtra("source", source);
        if (resultExtraName != null) {
            intent.putExtra("result_extra_name", resultExtraName);
        }
        return intent;
    }

    public static class Builder {
        private MatchModel match;
        private long relateId;
        private int type;
        private long matchId;
        private int tab = -1;
        private int source;
        private String resultExtraName;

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

        /** The match id as the data tables carry it (a number in a string). */
        public Builder setMatchId(String matchId) {
            try {
                this.matchId = Long.parseLong(matchId == null ? "" : matchId.trim());
            } catch (NumberFormatException e) {
                this.matchId = 0;
            }
            return this;
        }

        /** Same as {@link #setMatchId(String)}. */
        public Builder setId(String id) {
            return setMatchId(id);
        }

        public Builder setTab(int tab) {
            this.tab = tab;
            return this;
        }

        public Builder setMatchId(long matchId) {
            this.matchId = matchId;
            return this;
        }

        /** Same as {@link #setTab(int)}. */
        public Builder setTabIndex(int tabIndex) {
            this.tab = tabIndex;
            return this;
        }

        public Builder setSource(int source) {
            this.source = source;
            return this;
        }

        public Builder setResultExtraName(String resultExtraName) {
            this.resultExtraName = resultExtraName;
            return this;
        }

        public MatchScheme build() {
            return new MatchScheme(this);
        }
    }
}
