/*
 * Carries a chat room's open state, speaking rights and the user's identity in the room from one
 * component to another by flattening them into a Parcel. The nested rooms holder is a Parcelable
 * of its own, so it is written with its class name and needs a class loader when it is read. The
 * field order in writeToParcel and in the Parcel constructor must stay the same. A new field has
 * to go in at the same position in both methods, or every value read after it shifts.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * State of a match's chat room. state: 1 open, 2 closed (logs: history still shown); speech
 * says whether the user may talk. peer_* describe the user in the room.
 */
public class ChatRoomStateModel implements Parcelable {
    public int state;
    public boolean logs;
    public boolean speech;
    public int chatroom_id;
    public String message;
    public RoomsModel rooms;
    public int peer_id;
    public String peer_name;
    public String peer_avatar;
    public String peer_team_icon;
    public String peer_color;
    public String peer_white;

    public ChatRoomStateModel() {
    }

    /**
     * Wraps the room list; a null list is written as null and comes back null from
     * createStringArrayList.
     */
    public static class RoomsModel implements Parcelable {
        public List<String> list;

        public RoomsModel() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeStringList(this.list);
        }

        protected RoomsModel(Parcel in) {
            this.list = in.createStringArrayList();
        }

        public static final Creator<RoomsModel> CREATOR = new Creator<RoomsModel>() {
            @Override
            public RoomsModel createFromParcel(Parcel source) {
                return new RoomsModel(source);
            }

            @Override
            public RoomsModel[] newArray(int size) {
                return new RoomsModel[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.state);
        // Each boolean becomes one byte, 1 for true and 0 for false; on the read side any nonzero
        // byte counts as true.
        dest.writeByte(this.logs ? (byte) 1 : (byte) 0);
        dest.writeByte(this.speech ? (byte) 1 : (byte) 0);
        dest.writeInt(this.chatroom_id);
        dest.writeString(this.message);
        // Writes the nested object's class name followed by its data; a null rooms field is
        // written as a null marker and reads back as null.
        dest.writeParcelable(this.rooms, flags);
        dest.writeInt(this.peer_id);
        dest.writeString(this.peer_name);
        dest.writeString(this.peer_avatar);
        dest.writeString(this.peer_team_icon);
        dest.writeString(this.peer_color);
        dest.writeString(this.peer_white);
    }

    protected ChatRoomStateModel(Parcel in) {
        this.state = in.readInt();
        this.logs = in.readByte() != 0;
        this.speech = in.readByte() != 0;
        this.chatroom_id = in.readInt();
        this.message = in.readString();
        // RoomsModel's class loader lets the nested class be found when the parcel is read in
        // another process or context.
        this.rooms = in.readParcelable(RoomsModel.class.getClassLoader());
        this.peer_id = in.readInt();
        this.peer_name = in.readString();
        this.peer_avatar = in.readString();
        this.peer_team_icon = in.readString();
        this.peer_color = in.readString();
        this.peer_white = in.readString();
    }

    public static final Creator<ChatRoomStateModel> CREATOR = new Creator<ChatRoomStateModel>() {
        @Override
        public ChatRoomStateModel createFromParcel(Parcel source) {
            return new ChatRoomStateModel(source);
        }

        @Override
        public ChatRoomStateModel[] newArray(int size) {
            return new ChatRoomStateModel[size];
        }
    };
}
