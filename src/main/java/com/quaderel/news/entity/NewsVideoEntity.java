package com.quaderel.news.entity;

/**
 * A news video with its details.
 * Callers so far only pass it through contract methods and read none of its values.
 */
public class NewsVideoEntity {
    public NewsVideoEntity() {
    }
}
