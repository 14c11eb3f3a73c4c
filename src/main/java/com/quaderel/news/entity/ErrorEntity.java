/*
 * Holds a server error's code and message and passes them between components as a Parcelable. The
 * parcel constructor reads errCode and then message, the same order writeToParcel writes them.
 * Changing one order without the other would read the fields back at the wrong types.
 */
package com.quaderel.news.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Error body the server sends with a failed request, parsed with fastjson. errCode stays 0 when
 * the body has none.
 */
public class ErrorEntity implements Parcelable {
    /**
     * Rebuilds instances through the protected parcel constructor, and makes arrays for typed
     * parcel reads.
     */
    public static final Creator<ErrorEntity> CREATOR = new Creator<ErrorEntity>() {
        @Override
        public ErrorEntity createFromParcel(Parcel in) {
            return new ErrorEntity(in);
        }

        @Override
        public ErrorEntity[] newArray(int size) {
            return new ErrorEntity[size];
        }
    };
    private int errCode;
    private String message;

    public ErrorEntity() {
    }

    protected ErrorEntity(Parcel in) {
        errCode = in.readInt();
        message = in.readString();
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errCode);
        dest.writeString(message);
    }
}
