package com.quaderel.news.entity;

/**
 * The server's answer when a news video is added to or taken out of favourites: whether it is
 * now a favourite.
 */
public class FavouriteEntity {
    public boolean is_favourite;

    public FavouriteEntity() {
    }
}
