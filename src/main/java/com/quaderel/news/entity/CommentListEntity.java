package com.quaderel.news.entity;

/**
 * A page of an article's comments.
 * Callers so far only pass it through contract methods and read none of its values.
 */
public class CommentListEntity {
    public CommentListEntity() {
    }
}
