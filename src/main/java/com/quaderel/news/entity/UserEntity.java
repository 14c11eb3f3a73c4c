/*
 * Holds one user's profile, counters, flags and nested social, notification, region and team
 * objects, and carries them between Android components as a Parcelable. CREATOR hands each Parcel
 * to the protected constructor, which reads fields in exactly the sequence writeToParcel writes
 * them, so the two lists must always change together. Identity rests on the numeric id alone:
 * equals and hashCode ignore every other field. update copies a fixed subset of fields from
 * another instance onto this one and leaves the rest as they were.
 */
package com.quaderel.news.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.quaderel.news.model.RegionModel;
import com.allfootballapp.news.core.model.MajorTeamGsonModel;

import java.util.List;

public class UserEntity implements Parcelable {
    /**
     * Rebuilds instances from a Parcel through the protected constructor; newArray only allocates
     * an array of the requested size filled with nulls.
     */
    public static final Creator<UserEntity> CREATOR = new Creator<UserEntity>() {
        @Override
        public UserEntity createFromParcel(Parcel in) {
            return new UserEntity(in);
        }

        @Override
        public UserEntity[] newArray(int size) {
            return new UserEntity[size];
        }
    };
    /**
     * String values for gender; setGender accepts any string or null, so callers comparing against
     * these constants must handle other values.
     */
    public static final String GENDER_FEMALE = "female";
    public static final String GENDER_MALE = "male";
    public static final String GENDER_SECRET = "secret";
    public static final int MEDAL_GROUP_OWNER = 1;
    private String access_token;
    /**
     * These public fields can be read or written directly, bypassing the accessors; all three are
     * still carried through the Parcel and copied by update.
     */
    public boolean can_comment_pic;
    private ErrorEntity error;
    public int followers_total;
    public int following_total;
    private boolean follow_flag;
    private String gender;
    private MajorTeamGsonModel hometeam;
    private long id;
    private String introduction;
    private boolean is_root;
    private String logined;
    private String logined_at;
    private boolean group_flag;
    private String medal_desc;
    /**
     * Starts at 0, which differs from MEDAL_GROUP_OWNER, so a new instance never matches that
     * constant until a medal id is set.
     */
    private int medal_id = 0;
    private String email;
    private NotifyEntity notify;
    private String phone_number;
    private int post_total;
    private RegionModel region;
    private SocialsListEntity socials;
    private int up_total;
    private String username;
    private String avatar;
    private String mask;
    private String nickname;
    private int item_id;
    private String team_icon;
    private List<OrnamentEntity> user_icons;
    private int player_id;

    /**
     * Leaves reference fields null, numbers at 0 and flags false.
     */
    public UserEntity() {
    }

    /**
     * Reads fields in the same order and types that writeToParcel writes them; a mismatch shifts
     * every later read and gives wrong values or an exception. Each boolean comes from one byte,
     * nonzero meaning true. Nested Parcelables are read with their own class loaders and come back
     * null where null was written, and user_icons comes back null when a null list was written.
     */
    protected UserEntity(Parcel in) {
        id = in.readLong();
        username = in.readString();
        phone_number = in.readString();
        medal_id = in.readInt();
        medal_desc = in.readString();
        logined_at = in.readString();
        avatar = in.readString();
        socials = in.readParcelable(SocialsListEntity.class.getClassLoader());
        logined = in.readString();
        notify = in.readParcelable(NotifyEntity.class.getClassLoader());
        error = in.readParcelable(ErrorEntity.class.getClassLoader());
        is_root = in.readByte() != 0;
        mask = in.readString();
        nickname = in.readString();
        email = in.readString();
        access_token = in.readString();
        introduction = in.readString();
        hometeam = in.readParcelable(MajorTeamGsonModel.class.getClassLoader());
        follow_flag = in.readByte() != 0;
        group_flag = in.readByte() != 0;
        up_total = in.readInt();
        gender = in.readString();
        following_total = in.readInt();
        followers_total = in.readInt();
        region = in.readParcelable(RegionModel.class.getClassLoader());
        item_id = in.readInt();
        team_icon = in.readString();
        can_comment_pic = in.readByte() != 0;
        post_total = in.readInt();
        player_id = in.readInt();
        user_icons = in.createTypedArrayList(OrnamentEntity.CREATOR);
    }

    public int getPlayer_id() {
        return player_id;
    }

    public void setPlayer_id(int player_id) {
        this.player_id = player_id;
    }

    public void setCan_comment_pic(boolean can_comment_pic) {
        this.can_comment_pic = can_comment_pic;
    }

    public int getPost_total() {
        return post_total;
    }

    public void setPost_total(int post_total) {
        this.post_total = post_total;
    }

    public boolean is_root() {
        return this.is_root;
    }

    public void setIs_root(boolean is_root) {
        this.is_root = is_root;
    }

    public String getPhone_number() {
        return this.phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getGender() {
        return this.gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getIntroduction() {
        return this.introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getUp_total() {
        return this.up_total;
    }

    public void setUp_total(int up_total) {
        this.up_total = up_total;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUsername() {
        return this.username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getLogined_at() {
        return this.logined_at;
    }

    public void setLogined_at(String logined_at) {
        this.logined_at = logined_at;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public ErrorEntity getError() {
        return this.error;
    }

    public void setError(ErrorEntity error) {
        this.error = error;
    }

    public int getMedal_id() {
        return this.medal_id;
    }

    public void setMedal_id(int medal_id) {
        this.medal_id = medal_id;
    }

    public String getMedal_desc() {
        return this.medal_desc;
    }

    public void setMedal_desc(String medal_desc) {
        this.medal_desc = medal_desc;
    }

    public SocialsListEntity getSocials() {
        return this.socials;
    }

    public void setSocials(SocialsListEntity socials) {
        this.socials = socials;
    }

    public NotifyEntity getNotify() {
        return this.notify;
    }

    public void setNotify(NotifyEntity notify) {
        this.notify = notify;
    }

    public String getLogined() {
        return this.logined;
    }

    public void setLogined(String logined) {
        this.logined = logined;
    }

    public String getMask() {
        return this.mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public int getFollowing_total() {
        return following_total;
    }

    public void setFollowing_total(int following_total) {
        this.following_total = following_total;
    }

    public int getFollowers_total() {
        return followers_total;
    }

    public void setFollowers_total(int followers_total) {
        this.followers_total = followers_total;
    }

    public RegionModel getRegion() {
        return region;
    }

    public void setRegion(RegionModel region) {
        this.region = region;
    }

    public boolean isGroup_flag() {
        return group_flag;
    }

    public void setGroup_flag(boolean group_flag) {
        this.group_flag = group_flag;
    }

    /**
     * True only when socials exists, has a Facebook entry, and that entry's nickname is neither
     * null nor empty; an entry whose nickname is empty counts as not bound.
     */
    public boolean isFacebookSocialBinding() {
        return this.socials != null && socials.getFacebook() != null && !TextUtils.isEmpty(socials.getFacebook().getNickname());
    }

    /**
     * Same three-step check as the Facebook variant, applied to the Twitter entry.
     */
    public boolean isTwitterSocialBinding() {
        return this.socials != null && socials.getTwitter() != null && !TextUtils.isEmpty(socials.getTwitter().getNickname());
    }

    /**
     * Same three-step check as the Facebook variant, applied to the Google entry.
     */
    public boolean isGoogleSocialBinding() {
        return this.socials != null && socials.getGoogle() != null && !TextUtils.isEmpty(socials.getGoogle().getNickname());
    }

    public MajorTeamGsonModel getHometeam() {
        return hometeam;
    }

    public void setHometeam(MajorTeamGsonModel hometeam) {
        this.hometeam = hometeam;
    }

    public boolean isFollow_flag() {
        return follow_flag;
    }

    public void setFollow_flag(boolean follow_flag) {
        this.follow_flag = follow_flag;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public boolean equals(Object o) {
        // Matches any UserEntity, subclasses included, whose id equals this one, whatever its
        // other fields hold.
        if (o == null || !(o instanceof UserEntity)) {
            return false;
        } else {
            return this.id == ((UserEntity) o).id;
        }
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its high and low halves, consistent with
        // equals. For id 0x100000002 the halves are 1 and 2, giving 3. Because update can
        // overwrite id, an instance used as a key in a hash-based set or map must not be updated
        // there, or it stays filed under its old hash.
        return (int) (id ^ (id >>> 32));
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public void setTeam_icon(String team_icon) {
        this.team_icon = team_icon;
    }

    public int getItem_id() {
        return item_id;
    }

    public String getTeam_icon() {
        return team_icon;
    }

    public List<OrnamentEntity> getUser_icons() {
        return user_icons;
    }

    public void setUser_icons(List<OrnamentEntity> user_icons) {
        this.user_icons = user_icons;
    }

    /**
     * A null argument leaves this object unchanged. Only the assigned fields are replaced, id
     * among them; access_token, error, is_root, logined, mask, nickname, item_id, team_icon,
     * user_icons and player_id keep their current values. Reference fields such as region,
     * hometeam, notify and socials end up pointing at the same objects as the source, so later
     * changes to those objects show through both instances.
     */
    public void update(UserEntity userEntity) {
        if (userEntity == null) {
            return;
        }
        this.gender = userEntity.gender;
        this.medal_desc = userEntity.medal_desc;
        this.username = userEntity.username;
        this.id = userEntity.id;
        this.medal_id = userEntity.medal_id;
        this.phone_number = userEntity.phone_number;
        this.avatar = userEntity.avatar;
        this.logined_at = userEntity.logined_at;
        this.email = userEntity.email;
        this.up_total = userEntity.up_total;
        this.followers_total = userEntity.followers_total;
        this.following_total = userEntity.following_total;
        this.post_total = userEntity.post_total;
        this.region = userEntity.region;
        this.hometeam = userEntity.hometeam;
        this.follow_flag = userEntity.follow_flag;
        this.group_flag = userEntity.group_flag;
        this.introduction = userEntity.introduction;
        this.notify = userEntity.notify;
        this.socials = userEntity.socials;
        this.can_comment_pic = userEntity.can_comment_pic;
    }

    /**
     * Returns 0, declaring no special objects such as file descriptors in the flattened form.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(username);
        dest.writeString(phone_number);
        dest.writeInt(medal_id);
        dest.writeString(medal_desc);
        dest.writeString(logined_at);
        dest.writeString(avatar);
        dest.writeParcelable(socials, flags);
        dest.writeString(logined);
        dest.writeParcelable(notify, flags);
        dest.writeParcelable(error, flags);
        dest.writeByte((byte) (is_root ? 1 : 0));
        dest.writeString(mask);
        dest.writeString(nickname);
        dest.writeString(email);
        dest.writeString(access_token);
        dest.writeString(introduction);
        dest.writeParcelable(hometeam, flags);
        dest.writeByte((byte) (follow_flag ? 1 : 0));
        dest.writeByte((byte) (group_flag ? 1 : 0));
        dest.writeInt(up_total);
        dest.writeString(gender);
        dest.writeInt(following_total);
        dest.writeInt(followers_total);
        dest.writeParcelable(region, flags);
        dest.writeInt(item_id);
        dest.writeString(team_icon);
        dest.writeByte((byte) (can_comment_pic ? 1 : 0));
        dest.writeInt(post_total);
        dest.writeInt(player_id);
        dest.writeTypedList(user_icons);
    }
}
