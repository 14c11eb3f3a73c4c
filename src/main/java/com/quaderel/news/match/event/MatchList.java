/*
 * Carries a list of matches; PlayingPresenter posts it on the EventBus after polling.
 */
package com.quaderel.news.match.event;

import com.quaderel.news.entity.MatchEntity;

import java.util.List;

public class MatchList {
    public List<MatchEntity> matches;
    public MatchList(List<MatchEntity> matches) {
        this.matches = matches;
    }
}
