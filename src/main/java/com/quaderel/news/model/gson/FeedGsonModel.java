/*
 * Holds one feed item: its text fields, counts, media, and the nested channel, author and quote
 * objects defined inside it. The nested classes only hold public fields and have no behavior.
 * Unlike most types here, nothing in it is parceled, and lists and nested objects stay null when
 * they are never set.
 */
package com.quaderel.news.model.gson;

import com.quaderel.news.model.ImageModel;
import com.quaderel.news.model.ThreadVideoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * An item of a team or player feed: an article, topic, comment, message or social post.
 */
public class FeedGsonModel {
    public String id;
    public String type;
    public String subtype;
    public String url;
    public String title;
    public String description;
    public String content;
    public String created_at;
    public String event;
    /**
     * The counts default to 0 when never set, so a 0 cannot tell a missing count from a real zero.
     */
    public int comments_total;
    public int images_total;
    public int up;
    public ArrayList<ImageModel> images;
    public List<ThreadVideoModel> videos;
    public List<ChannelModel> channels;
    public AuthorModel author;
    public QuoteModel quote;

    public FeedGsonModel() {
    }

    public List<ThreadVideoModel> getVideos() {
        return videos;
    }

    public static class ChannelModel {
        public String id;
        public String name;
        public String source;
        public String avatar;

        public ChannelModel() {
        }
    }

    public static class AuthorModel {
        public String username;
        public String avatar;

        public AuthorModel() {
        }
    }

    public static class QuoteModel {
        public String title;
        public String url;

        public QuoteModel() {
        }
    }
}
