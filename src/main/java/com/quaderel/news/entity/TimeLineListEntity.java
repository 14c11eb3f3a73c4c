package com.quaderel.news.entity;

/**
 * One timeline row. type says what it is ("article", "comment", "topic", ...); article or comment
 * is set to match.
 */
public class TimeLineListEntity {
    public String type;
    public Article article;
    public Comment comment;

    public TimeLineListEntity() {
    }

    /**
     * The article a row points to: opened through its scheme, or by id when the scheme is empty.
     */
    public static class Article {
        public long id;
        public String scheme;
        public String title;

        public Article() {
        }
    }

    /**
     * The comment a row points to, opened through its scheme.
     */
    public static class Comment {
        public String scheme;
        public String content;

        public Comment() {
        }
    }
}
