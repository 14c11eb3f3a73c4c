package com.quaderel.news.entity;

/**
 * A decoration (pendant) shown with the comments.
 * Callers so far only pass it through contract methods and read none of its values.
 */
public class PendantEntity {
    public PendantEntity() {
    }
}
