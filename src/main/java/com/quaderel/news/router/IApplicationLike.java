package com.quaderel.news.router;

/**
 * A module's entry: created by Router.registerComponent, which calls onCreate.
 */
public interface IApplicationLike {
    void onCreate();

    void onStop();
}
