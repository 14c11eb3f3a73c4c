package com.quaderel.news.entity;

/**
 * The server's answer to an up-vote of a comment.
 * Callers so far only pass it through contract methods and read none of its values.
 */
public class CommentReturnEntity {
    public CommentReturnEntity() {
    }
}
