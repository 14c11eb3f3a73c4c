/*
 * Holds one media entry's url, pixel size, video flag and video url, read through plain getters.
 * It is a Parcelable so it can travel inside FeedAlbumModel's typed list. Fields are written and
 * read in one fixed order: url, width, height, is_video and video_url.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture or video of a feed item's media; is_video is "true" for a video.
 */
public class FeedAbumPicModel implements Parcelable {
    public String url;
    public int width;
    public int height;
    /**
     * Stored as text rather than a boolean, so any test of it compares strings.
     */
    public String is_video;
    public String video_url;

    public FeedAbumPicModel() {
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getIs_video() {
        return is_video;
    }

    public String getVideo_url() {
        return video_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.is_video);
        dest.writeString(this.video_url);
    }

    /**
     * Reads in the exact order writeToParcel writes; swapping width and height here would still
     * load, since both are ints, but would silently flip the picture's size.
     */
    protected FeedAbumPicModel(Parcel in) {
        this.url = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.is_video = in.readString();
        this.video_url = in.readString();
    }

    public static final Creator<FeedAbumPicModel> CREATOR = new Creator<FeedAbumPicModel>() {
        @Override
        public FeedAbumPicModel createFromParcel(Parcel source) {
            return new FeedAbumPicModel(source);
        }

        @Override
        public FeedAbumPicModel[] newArray(int size) {
            return new FeedAbumPicModel[size];
        }
    };
}
