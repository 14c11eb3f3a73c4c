package com.quaderel.news.news.animator;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Item animator of the news list: rows fade in when inserted and out when removed; the durations
 * are set by the list.
 */
public class NewsItemAnimator extends DefaultItemAnimator {
    public NewsItemAnimator() {
        // Rebinding a row in place (a read title turning grey) should not flash it.
        setSupportsChangeAnimations(false);
    }
}
