/*
 * Groups the three social accounts of a user and parcels them. Each account is a nested
 * SocialEntity that holds only a nickname. The outer parcel writes facebook, twitter and google
 * with writeParcelable and reads them back in that order with readParcelable. Because of this, an
 * account that was null is still null after the round trip.
 */
package com.quaderel.news.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The social accounts bound to a user. An account that is not bound is null, or has an empty
 * nickname.
 */
public class SocialsListEntity implements Parcelable {
    public static final Creator<SocialsListEntity> CREATOR = new Creator<SocialsListEntity>() {
        @Override
        public SocialsListEntity createFromParcel(Parcel in) {
            return new SocialsListEntity(in);
        }

        @Override
        public SocialsListEntity[] newArray(int size) {
            return new SocialsListEntity[size];
        }
    };
    private SocialEntity facebook;
    private SocialEntity twitter;
    private SocialEntity google;

    public SocialsListEntity() {
    }

    protected SocialsListEntity(Parcel in) {
        // readParcelable uses the given class loader to find SocialEntity from the class name that
        // writeParcelable stored. A null that was written comes back as null.
        facebook = in.readParcelable(SocialEntity.class.getClassLoader());
        twitter = in.readParcelable(SocialEntity.class.getClassLoader());
        google = in.readParcelable(SocialEntity.class.getClassLoader());
    }

    public SocialEntity getFacebook() {
        return facebook;
    }

    public void setFacebook(SocialEntity facebook) {
        this.facebook = facebook;
    }

    public SocialEntity getTwitter() {
        return twitter;
    }

    public void setTwitter(SocialEntity twitter) {
        this.twitter = twitter;
    }

    public SocialEntity getGoogle() {
        return google;
    }

    public void setGoogle(SocialEntity google) {
        this.google = google;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must keep the constructor's order of facebook, twitter, google, or the accounts are
        // swapped when read back.
        dest.writeParcelable(facebook, flags);
        dest.writeParcelable(twitter, flags);
        dest.writeParcelable(google, flags);
    }

    /**
     * One bound social account, known by the nickname it has on that network.
     */
    public static class SocialEntity implements Parcelable {
        /**
         * Rebuilds an account through the protected constructor, which readParcelable in the outer
         * class relies on.
         */
        public static final Creator<SocialEntity> CREATOR = new Creator<SocialEntity>() {
            @Override
            public SocialEntity createFromParcel(Parcel in) {
                return new SocialEntity(in);
            }

            @Override
            public SocialEntity[] newArray(int size) {
                return new SocialEntity[size];
            }
        };
        /**
         * The account's only state. A null nickname survives the parcel, because writeString and
         * readString pass null through.
         */
        private String nickname;

        public SocialEntity() {
        }

        protected SocialEntity(Parcel in) {
            nickname = in.readString();
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(nickname);
        }
    }
}
