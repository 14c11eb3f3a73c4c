package com.quaderel.news.entity;

/**
 * An article of a news column (its id, and its address: a web page or an app link); the column
 * page also builds one by hand as its header.
 */
public class NewsEntity {
    private long id;
    private String url;
    private boolean is_follow;
    private String title;
    private String description;
    private String avatar;
    private String litpic;

    public NewsEntity() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLitpic() {
        return litpic;
    }

    public void setLitpic(String litpic) {
        this.litpic = litpic;
    }
}
