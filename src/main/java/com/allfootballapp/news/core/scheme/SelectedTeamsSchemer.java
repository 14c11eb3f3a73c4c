package com.allfootballapp.news.core.scheme;

import android.content.Context;
import android.content.Intent;

import com.allfootballapp.news.core.model.FeedChannelModel;

import java.util.ArrayList;

/**
 * Opens the selected-teams screen (confirm the teams picked in the guide and choose the home team)
 * with the picked channels; index 0 of the list is a null slot for the home team.
 */
public class SelectedTeamsSchemer {
    static final String SCREEN = "com.quaderel.news.feed.activity.SelectedTeamsActivity";
    private static final String EXTRA_CHANNELS = "channels";
    private static final String EXTRA_FROM_GUIDE = "from_guide";
    public final ArrayList<FeedChannelModel> channels;
    public final boolean fromGuide;

    private SelectedTeamsSchemer(Builder builder) {
        channels = builder.channels;
        fromGuide = builder.fromGuide;
    }

    /** The schemer an intent of {@link #toIntent} carries. */
    public static SelectedTeamsSchemer from(Intent intent) {
        return new Builder().setChannels(intent.<FeedChannelModel>getParcelableArrayListExtra(EXTRA_CHANNELS))
                .setFromGuide(intent.getBooleanExtra(EXTRA_FROM_GUIDE, false)).build();
    }

    public Intent toIntent(Context context) {
        return new Intent().setClassName(context, SCREEN)
                .putParcelableArrayListExtra(EXTRA_CHANNELS, channels)
                .putExtra(EXTRA_FROM_GUIDE, fromGuide);
    }

    public static class Builder {
        private ArrayList<FeedChannelModel> channels;
        private boolean fromGuide;

        public Builder setChannels(ArrayList<FeedChannelModel> channels) {
            this.channels = channels;
            return this;
        }

        public Builder setFromGuide(boolean fromGuide) {
            this.fromGuide = fromGuide;
            return this;
        }

        public SelectedTeamsSchemer build() {
            return new SelectedTeamsSchemer(this);
        }
    }
}
