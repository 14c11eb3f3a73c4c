package com.quaderel.news.entity;

/**
 * The server's answer when a news video is added to favourites.
 * Callers so far only pass it through contract methods and read none of its values.
 */
public class FavouriteEntity {
    public FavouriteEntity() {
    }
}
