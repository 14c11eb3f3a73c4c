package com.quaderel.news.moduleservice.feed;

import android.support.v4.app.Fragment;

/**
 * The follow tab that the feed module hands to the main screen.
 */
public interface IFeedService {
    Fragment getFeedFragment();

    String getBaseFeedClassName();
}
