package com.quaderel.news.model;

import com.quaderel.news.entity.MatchEntity;

/**
 * Reply of the recommended-match request.
 */
public class FeedMatchModel {
    public MatchEntity data;

    public FeedMatchModel() {
    }
}
