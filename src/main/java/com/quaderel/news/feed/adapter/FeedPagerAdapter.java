/*
 * Supplies one fragment page per channel: itemType 1 gives a CupFeedFragment, and any other type
 * gives a NewsFeedFragment built from the channel's team id, channel id and position. When the
 * data set changes, getItemPosition pushes the current channel ids into each news fragment and
 * marks it for recreation, while the cup fragment's position is left to the base class.
 */
package com.quaderel.news.feed.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.quaderel.news.feed.fragment.CupFeedFragment;
import com.quaderel.news.feed.fragment.NewsFeedFragment;
import com.quaderel.news.view.RtlFragmentStatePagerAdapter;
import com.allfootballapp.news.core.model.FeedChannelModel;

import java.util.ArrayList;
import java.util.List;

public class FeedPagerAdapter extends RtlFragmentStatePagerAdapter {
    private List<FeedChannelModel> channels;

    /**
     * When a different list is given, it is copied into this adapter's list, which may be the very
     * list passed to the constructor. The same instance is not copied, because clear() would empty
     * it, but a refresh is still requested.
     */
    public void setChannels(List<FeedChannelModel> channels) {
        if (this.channels == null) {
            this.channels = new ArrayList<>();
        }
        if (this.channels != channels) {
            this.channels.clear();
            this.channels.addAll(channels);
        }
        notifyDataSetChanged();
    }

    public FeedPagerAdapter(Context context, FragmentManager fm, List<FeedChannelModel> channels) {
        super(context, fm);
        this.channels = channels;
    }

    @Override
    public Fragment getRtlItem(int position) {
        if (channels.get(position).itemType == 1) {
            // The cup page takes no channel data.
            return CupFeedFragment.newInstance();
        } else {
            return NewsFeedFragment.newInstance(channels.get(position).team_id, channels.get(position).channel_id, position);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        if (object instanceof CupFeedFragment) {
            // The cup fragment's position is handled by the base class.
            return super.getItemPosition(object);
        }
        // News fragments are refreshed with their channel's current data and always recreated
        NewsFeedFragment newsFragment = (NewsFeedFragment) object;
        int position = newsFragment.getPosition();
        // A fragment whose stored position is past the new list is left unchanged. For example, if
        // 5 channels shrink to 3, the fragment at position 4 gets no update.
        if (newsFragment != null && position < channels.size()) {
            newsFragment.update(channels.get(newsFragment.getPosition()).channel_id, channels.get(newsFragment.getPosition()).team_id);
        }
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return channels == null ? 0 : channels.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Pages have no titles.
        return null;
    }
}
