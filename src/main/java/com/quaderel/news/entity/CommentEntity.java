package com.quaderel.news.entity;

/**
 * One comment of an article.
 * Callers so far only pass it through contract methods and read none of its values.
 */
public class CommentEntity {
    public CommentEntity() {
    }
}
