/*
 * Describes one download for the download screen: dialog and button text, file url and name,
 * notification text, a market link, and ad details such as pictures, size and download count.
 * Callers fill the private fields through setters and the public fields directly. The whole object
 * then travels as a Parcel. writeToParcel and the Parcel constructor cover all eighteen fields,
 * private and public, in the same order.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the download screen downloads: an app of an ad (is_ad) or an upgrade of this app.
 */
public class DownloadModel implements Parcelable {
    private String title;
    private String desc;
    private String url;
    /**
     * upgrade and market_upgrade are two separate flags; each is parcelled as a single byte.
     */
    private boolean upgrade;
    private String notificationTitle;
    private String notificationDesc;
    private String filename;
    private String market_url;
    private boolean market_upgrade;
    private String confirm_button;
    private String cancel_button;
    /**
     * Unlike the private fields above, these are public and have no accessors.
     */
    public String pageId;
    public String ct;
    public boolean is_ad;
    public String introduce_picture;
    public String icon_picture;
    /**
     * file_size and downloads are kept as strings; nothing here parses them into numbers.
     */
    public String file_size;
    public String downloads;

    public DownloadModel() {
    }

    /**
     * Of the private fields, only title, desc, url and market_url have getters.
     */
    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    public String getMarket_url() {
        return market_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUpgrade(boolean upgrade) {
        this.upgrade = upgrade;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public void setNotificationDesc(String notificationDesc) {
        this.notificationDesc = notificationDesc;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setMarket_url(String market_url) {
        this.market_url = market_url;
    }

    public void setMarket_upgrade(boolean market_upgrade) {
        this.market_upgrade = market_upgrade;
    }

    public void setConfirm_button(String confirm_button) {
        this.confirm_button = confirm_button;
    }

    public void setCancel_button(String cancel_button) {
        this.cancel_button = cancel_button;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The eleven private fields are written first and the seven public ones after them, in
     * declaration order; the Parcel constructor must read in exactly this sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeString(this.url);
        // Booleans are written as 1 or 0 in one byte; any nonzero byte reads back as true.
        dest.writeByte(this.upgrade ? (byte) 1 : (byte) 0);
        dest.writeString(this.notificationTitle);
        dest.writeString(this.notificationDesc);
        dest.writeString(this.filename);
        dest.writeString(this.market_url);
        dest.writeByte(this.market_upgrade ? (byte) 1 : (byte) 0);
        dest.writeString(this.confirm_button);
        dest.writeString(this.cancel_button);
        dest.writeString(this.pageId);
        dest.writeString(this.ct);
        // is_ad sits among the strings, so moving its write without its read would throw off every
        // string after it.
        dest.writeByte(this.is_ad ? (byte) 1 : (byte) 0);
        dest.writeString(this.introduce_picture);
        dest.writeString(this.icon_picture);
        dest.writeString(this.file_size);
        dest.writeString(this.downloads);
    }

    /**
     * Reads mirror writeToParcel field by field; a null string comes back as null.
     */
    protected DownloadModel(Parcel in) {
        this.title = in.readString();
        this.desc = in.readString();
        this.url = in.readString();
        this.upgrade = in.readByte() != 0;
        this.notificationTitle = in.readString();
        this.notificationDesc = in.readString();
        this.filename = in.readString();
        this.market_url = in.readString();
        this.market_upgrade = in.readByte() != 0;
        this.confirm_button = in.readString();
        this.cancel_button = in.readString();
        this.pageId = in.readString();
        this.ct = in.readString();
        this.is_ad = in.readByte() != 0;
        this.introduce_picture = in.readString();
        this.icon_picture = in.readString();
        this.file_size = in.readString();
        this.downloads = in.readString();
    }

    /**
     * Creator that Parcel uses to rebuild the model through the protected constructor.
     */
    public static final Creator<DownloadModel> CREATOR = new Creator<DownloadModel>() {
        @Override
        public DownloadModel createFromParcel(Parcel source) {
            return new DownloadModel(source);
        }

        @Override
        public DownloadModel[] newArray(int size) {
            return new DownloadModel[size];
        }
    };
}
