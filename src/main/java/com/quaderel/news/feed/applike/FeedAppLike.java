/*
 * Registers a FeedServiceImpl with the Router singleton under IFeedService's simple class name in
 * onCreate, and removes that entry in onStop.
 */
package com.quaderel.news.feed.applike;

import com.quaderel.news.moduleservice.feed.IFeedService;
import com.quaderel.news.router.IApplicationLike;
import com.quaderel.news.router.Router;

public class FeedAppLike implements IApplicationLike {
    Router router;

    public FeedAppLike() {
        super();
        router = Router.getInstance();
    }

    @Override
    public void onCreate() {
        router.addService(IFeedService.class.getSimpleName(), new FeedServiceImpl());
    }

    @Override
    public void onStop() {
        router.removeService(IFeedService.class.getSimpleName());
    }
}
