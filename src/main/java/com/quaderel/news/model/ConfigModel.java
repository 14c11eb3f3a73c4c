/*
 * Holds the configuration block as public fields, with small nested Parcelable sections for
 * comments, the player, the browser, the chat room, the default tab and the World Cup.
 * writeToParcel writes every field in the order it is declared, and the Parcel constructor reads
 * them back in that same order. Each nested section is rebuilt through its own CREATOR, which is
 * found through that section's class loader. Booleans travel as one byte each, and a null section
 * or null string comes back as null.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The "config" block of the global configuration. Flags the app only stores are kept as the
 * server sends them (strings); the ones it tests are booleans or ints.
 */
public class ConfigModel implements Parcelable {
    /**
     * The three upload limits are plain ints; their units are not set in this class.
     */
    public int gif_max_size;
    public int max_upload_files;
    public int max_upload_files_size;
    public CommentModel comment;
    public int match_refresh_interval;
    public int chat_connect_timeout;
    public PlayerModel player;
    /**
     * trace and room_trace share one type but are parcelled as two separate nested objects, so
     * they can hold different switches and limits.
     */
    public ConfigTraceModel trace;
    public ConfigTraceModel room_trace;
    public String default_scheme;
    public FakeBrowserModel fake_browser;
    public ChatroomModel chatroom;
    public DefaultTabModel default_tab;
    public boolean is_show_share_guide;
    public String share_guide_tips;
    public String share_guide_scheme;
    public String match_gamble;
    public String sliding_menu_head_url;
    public String match_lottery;
    public String soc_is_open;
    public String open_coach;
    public boolean money_open;
    public WorldCupModel world_cup;
    public String google_play_review;
    public String up_device_info;
    /**
     * An int flag rather than a boolean, so it travels as a full int and can hold values other
     * than 0 and 1.
     */
    public int team_theme_is_open;
    public boolean groupchat_is_open;
    public boolean tool_version;
    /**
     * The only long field. It is written with writeLong and read with readLong; changing its type
     * on one side only would throw off every read after it.
     */
    public long relate_news_interval;

    public ConfigModel() {
    }

    /**
     * Holds one setting as a string, written and read with a single string call.
     */
    public static class CommentModel implements Parcelable {
        public String image_support;

        public CommentModel() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.image_support);
        }

        protected CommentModel(Parcel in) {
            this.image_support = in.readString();
        }

        public static final Creator<CommentModel> CREATOR = new Creator<CommentModel>() {
            @Override
            public CommentModel createFromParcel(Parcel source) {
                return new CommentModel(source);
            }

            @Override
            public CommentModel[] newArray(int size) {
                return new CommentModel[size];
            }
        };
    }

    /**
     * Patterns of the live and ad player urls.
     */
    public static class PlayerModel implements Parcelable {
        /**
         * live and ad are written in that order and must be read back in that order.
         */
        public String live;
        public String ad;

        public PlayerModel() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.live);
            dest.writeString(this.ad);
        }

        protected PlayerModel(Parcel in) {
            this.live = in.readString();
            this.ad = in.readString();
        }

        public static final Creator<PlayerModel> CREATOR = new Creator<PlayerModel>() {
            @Override
            public PlayerModel createFromParcel(Parcel source) {
                return new PlayerModel(source);
            }

            @Override
            public PlayerModel[] newArray(int size) {
                return new PlayerModel[size];
            }
        };
    }

    /**
     * Two flags, one per area, each parcelled as a single byte, news first and chat room second.
     */
    public static class FakeBrowserModel implements Parcelable {
        public boolean android_news;
        public boolean android_chatroom;

        public FakeBrowserModel() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte(this.android_news ? (byte) 1 : (byte) 0);
            dest.writeByte(this.android_chatroom ? (byte) 1 : (byte) 0);
        }

        protected FakeBrowserModel(Parcel in) {
            this.android_news = in.readByte() != 0;
            this.android_chatroom = in.readByte() != 0;
        }

        public static final Creator<FakeBrowserModel> CREATOR = new Creator<FakeBrowserModel>() {
            @Override
            public FakeBrowserModel createFromParcel(Parcel source) {
                return new FakeBrowserModel(source);
            }

            @Override
            public FakeBrowserModel[] newArray(int size) {
                return new FakeBrowserModel[size];
            }
        };
    }

    /**
     * The link type stays a string; a null value is written and read back as null.
     */
    public static class ChatroomModel implements Parcelable {
        public String android_link_type;

        public ChatroomModel() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.android_link_type);
        }

        protected ChatroomModel(Parcel in) {
            this.android_link_type = in.readString();
        }

        public static final Creator<ChatroomModel> CREATOR = new Creator<ChatroomModel>() {
            @Override
            public ChatroomModel createFromParcel(Parcel source) {
                return new ChatroomModel(source);
            }

            @Override
            public ChatroomModel[] newArray(int size) {
                return new ChatroomModel[size];
            }
        };
    }

    public static class DefaultTabModel implements Parcelable {
        /**
         * Both values are ints, is_remember included, and are parcelled as two ints in declaration
         * order.
         */
        public int is_remember;
        public int default_tab;

        public DefaultTabModel() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.is_remember);
            dest.writeInt(this.default_tab);
        }

        protected DefaultTabModel(Parcel in) {
            this.is_remember = in.readInt();
            this.default_tab = in.readInt();
        }

        public static final Creator<DefaultTabModel> CREATOR = new Creator<DefaultTabModel>() {
            @Override
            public DefaultTabModel createFromParcel(Parcel source) {
                return new DefaultTabModel(source);
            }

            @Override
            public DefaultTabModel[] newArray(int size) {
                return new DefaultTabModel[size];
            }
        };
    }

    /**
     * Holds one flag as a Parcelable of its own, so a null world_cup section and a section with
     * open set to false stay two different states after a parcel round trip.
     */
    public static class WorldCupModel implements Parcelable {
        public boolean open;

        public WorldCupModel() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte(this.open ? (byte) 1 : (byte) 0);
        }

        protected WorldCupModel(Parcel in) {
            this.open = in.readByte() != 0;
        }

        public static final Creator<WorldCupModel> CREATOR = new Creator<WorldCupModel>() {
            @Override
            public WorldCupModel createFromParcel(Parcel source) {
                return new WorldCupModel(source);
            }

            @Override
            public WorldCupModel[] newArray(int size) {
                return new WorldCupModel[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of the writes is a contract with the Parcel constructor: for example, swapping the
     * two ints max_upload_files and max_upload_files_size here but not there would make each value
     * come back in the other's field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.gif_max_size);
        dest.writeInt(this.max_upload_files);
        dest.writeInt(this.max_upload_files_size);
        // writeParcelable writes the nested class name and then the section's own fields; a
        // missing section is written as a null marker.
        dest.writeParcelable(this.comment, flags);
        dest.writeInt(this.match_refresh_interval);
        dest.writeInt(this.chat_connect_timeout);
        dest.writeParcelable(this.player, flags);
        dest.writeParcelable(this.trace, flags);
        dest.writeParcelable(this.room_trace, flags);
        dest.writeString(this.default_scheme);
        dest.writeParcelable(this.fake_browser, flags);
        dest.writeParcelable(this.chatroom, flags);
        dest.writeParcelable(this.default_tab, flags);
        // Booleans go out as 1 or 0 in a single byte.
        dest.writeByte(this.is_show_share_guide ? (byte) 1 : (byte) 0);
        dest.writeString(this.share_guide_tips);
        dest.writeString(this.share_guide_scheme);
        dest.writeString(this.match_gamble);
        dest.writeString(this.sliding_menu_head_url);
        dest.writeString(this.match_lottery);
        dest.writeString(this.soc_is_open);
        dest.writeString(this.open_coach);
        dest.writeByte(this.money_open ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.world_cup, flags);
        dest.writeString(this.google_play_review);
        dest.writeString(this.up_device_info);
        dest.writeInt(this.team_theme_is_open);
        dest.writeByte(this.groupchat_is_open ? (byte) 1 : (byte) 0);
        dest.writeByte(this.tool_version ? (byte) 1 : (byte) 0);
        dest.writeLong(this.relate_news_interval);
    }

    /**
     * Reads mirror writeToParcel one by one; a single read out of place shifts every later field,
     * and a misplaced string or nested read can corrupt the rest of the parcel.
     */
    protected ConfigModel(Parcel in) {
        this.gif_max_size = in.readInt();
        this.max_upload_files = in.readInt();
        this.max_upload_files_size = in.readInt();
        // Each nested read passes its class's loader so the named class can be loaded even in a
        // context that does not know it.
        this.comment = in.readParcelable(CommentModel.class.getClassLoader());
        this.match_refresh_interval = in.readInt();
        this.chat_connect_timeout = in.readInt();
        this.player = in.readParcelable(PlayerModel.class.getClassLoader());
        this.trace = in.readParcelable(ConfigTraceModel.class.getClassLoader());
        // Uses the same loader as trace because both fields are ConfigTraceModel.
        this.room_trace = in.readParcelable(ConfigTraceModel.class.getClassLoader());
        this.default_scheme = in.readString();
        this.fake_browser = in.readParcelable(FakeBrowserModel.class.getClassLoader());
        this.chatroom = in.readParcelable(ChatroomModel.class.getClassLoader());
        this.default_tab = in.readParcelable(DefaultTabModel.class.getClassLoader());
        this.is_show_share_guide = in.readByte() != 0;
        this.share_guide_tips = in.readString();
        this.share_guide_scheme = in.readString();
        this.match_gamble = in.readString();
        this.sliding_menu_head_url = in.readString();
        this.match_lottery = in.readString();
        this.soc_is_open = in.readString();
        this.open_coach = in.readString();
        this.money_open = in.readByte() != 0;
        this.world_cup = in.readParcelable(WorldCupModel.class.getClassLoader());
        this.google_play_review = in.readString();
        this.up_device_info = in.readString();
        this.team_theme_is_open = in.readInt();
        this.groupchat_is_open = in.readByte() != 0;
        this.tool_version = in.readByte() != 0;
        // Last value read, matching the final writeLong.
        this.relate_news_interval = in.readLong();
    }

    /**
     * Creator that Parcel uses to rebuild the whole configuration through the protected
     * constructor.
     */
    public static final Creator<ConfigModel> CREATOR = new Creator<ConfigModel>() {
        @Override
        public ConfigModel createFromParcel(Parcel source) {
            return new ConfigModel(source);
        }

        @Override
        public ConfigModel[] newArray(int size) {
            return new ConfigModel[size];
        }
    };
}
