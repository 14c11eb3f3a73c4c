/*
 * Wraps a list of matches. The list stays null until it is set, so callers must check it before
 * iterating.
 */
package com.quaderel.news.entity;

import java.util.List;

/**
 * A team's fixtures from /data/team/schedule/{id}.
 */
public class FixturesMatchListEntity {
    private List<MatchEntity> list;

    public FixturesMatchListEntity() {
    }

    public List<MatchEntity> getList() {
        return list;
    }

    public void setList(List<MatchEntity> list) {
        this.list = list;
    }
}
