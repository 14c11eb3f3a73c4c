package com.quaderel.news.feed.applike;

import android.support.v4.app.Fragment;

import com.quaderel.news.feed.fragment.BaseFeedFragment;
import com.quaderel.news.moduleservice.feed.IFeedService;

public class FeedServiceImpl implements IFeedService {
    @Override
    public Fragment getFeedFragment() {
        // Builds a new BaseFeedFragment with a null argument on every call.
        return BaseFeedFragment.newInstance(null);
    }

    @Override
    public String getBaseFeedClassName() {
        return BaseFeedFragment.class.getName();
    }
}
