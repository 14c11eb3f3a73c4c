/*
 * Carries unread counts and passes them between components as a Parcelable. The parcel constructor
 * and writeToParcel handle all eight fields in one shared order: follow, mention, quote, message,
 * up, coins, money, soc. That order mixes ints and strings, so a field added or moved in one
 * method must be changed the same way in the other, or every later value is read at the wrong
 * type.
 */
package com.quaderel.news.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Unread counts from /users/notify. Quote, up and mention come as text and callers parse them;
 * follow and message are plain numbers, and so are the badge counts coins, money and soc.
 */
public class NotifyEntity implements Parcelable {
    public static final Creator<NotifyEntity> CREATOR = new Creator<NotifyEntity>() {
        @Override
        public NotifyEntity createFromParcel(Parcel in) {
            return new NotifyEntity(in);
        }

        @Override
        public NotifyEntity[] newArray(int size) {
            return new NotifyEntity[size];
        }
    };
    /**
     * The three badge counts are public and read directly; the other five fields go through
     * getters and setters.
     */
    public int coins;
    public int money;
    public int soc;
    private int follow;
    /**
     * These text counts may be null, and writeString and readString carry a null through the
     * parcel unchanged.
     */
    private String mention;
    private String quote;
    private int message;
    private String up;

    public NotifyEntity() {
    }

    protected NotifyEntity(Parcel in) {
        follow = in.readInt();
        mention = in.readString();
        quote = in.readString();
        message = in.readInt();
        up = in.readString();
        // The badge counts come last, after up, matching their place in writeToParcel.
        coins = in.readInt();
        money = in.readInt();
        soc = in.readInt();
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public String getMention() {
        return mention;
    }

    public void setMention(String mention) {
        this.mention = mention;
    }

    public String getQuote() {
        return quote;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    public int getMessage() {
        return message;
    }

    public void setMessage(int message) {
        this.message = message;
    }

    public String getUp() {
        return up;
    }

    public void setUp(String up) {
        this.up = up;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order NotifyEntity(Parcel) reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(follow);
        dest.writeString(mention);
        dest.writeString(quote);
        dest.writeInt(message);
        dest.writeString(up);
        dest.writeInt(coins);
        dest.writeInt(money);
        dest.writeInt(soc);
    }
}
