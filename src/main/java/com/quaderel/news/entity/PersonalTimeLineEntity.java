package com.quaderel.news.entity;

import java.util.List;

/**
 * One page of a user's timeline from /users/timeline/{id}. next is the URL of the following page,
 * empty or null on the last one.
 */
public class PersonalTimeLineEntity {
    public long id;
    public String username;
    public String next;
    public List<TimeLineListEntity> timeline;

    public PersonalTimeLineEntity() {
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }
}
