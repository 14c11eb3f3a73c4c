/*
 * Holds one row of a match list: a match with its teams, score, status and kickoff, plus the
 * program, ad and item fields that other kinds of rows use, all as public fields with optional
 * getters and setters. It travels between Android components as a Parcelable, where the parcel
 * constructor must read exactly what writeToParcel writes, field by field and in the same order.
 * Equality and hashing use only match_id, so lists and sets treat two rows with the same id as the
 * same match. parse copies the match-related fields into a MatchModel, and getSortTimestamp
 * derives a sort key from start_play the first time it is needed.
 */
package com.quaderel.news.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.quaderel.news.model.AdMatchModel;
import com.quaderel.news.model.AdModel;
import com.quaderel.news.model.RedirectModel;
import com.allfootballapp.news.core.model.MatchAnalysisModel;
import com.allfootballapp.news.core.model.MatchModel;
import com.allfootballapp.news.core.model.MatchOddsModel;
import com.allfootballapp.news.core.model.MatchSKModel;
import com.ralvador.ads.sdk.model.AdsModel;
import com.facebook.ads.NativeBannerAd;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

public class MatchEntity implements Parcelable, Serializable {
  public    String                relate_type;   //关联类型
   public    long                  relate_id;     //关联id
   public    long                  match_id;      //比赛id
   public    String                team_A_name;   //主队名称
   public    int                   team_A_id;     //主队id
   public    String                team_B_name;   //客队名称
   public    int                   team_B_id;     //客队id
   public    String                status;        //比赛状态
   public    String                fs_A;         //	主队进球
   public    String                fs_B;         //	客队进球
   public    String                start_play;   //比赛时间
   public    String                playing_time; //	进行的时间
   public    String                competition_name; //	赛事名称
   public    String                TVList;            //直播电视台
   public    String                videoFlag;         //是否有集锦
   public    String                webLivingFlag;     //是否有直播源
   public    String                favorite;          //是否有收藏
   public    String                existsAlarm;       //是否有提醒
   public    String                requestDate;       //操作需要传入数据
   public    String                content;
   public    String                gameweek;        //	轮次
   public    String                round_name;       //	轮次名称
   /**
    * Kept as text; parse turns only the exact string "true" into true, so null, "True" or "false"
    * all become false there.
    */
   public    String                suretime = "true";        //	确定时间(默认为true)
   public    int                   alarmDelay;         //提醒设置
   public    String                date_utc;           //日期
    public String                   program_summary;
    public String                   program_logo;
    public String                   program_name;
    public String                   program_background;
    public String                   time_utc;
    public String                   end_utc;
    public String                   online_num;
    public String                   team_B_logo;
    public String                   team_A_logo;
    public String                   url;
    public AdModel.AdImageModel     img_url;
    public int                      position;
    public String                   adClickUrl;
    public boolean                  animation;
    public String                   highlight;//直播间显示
    public AdMatchModel             adMatchModel;
    public AdsModel                 adsModel;
    public boolean                  isSelfAd;
    /**
     * Not written to the parcel, so an instance rebuilt from a Parcel always has this null even
     * when isFaceBookAd was true.
     */
    public NativeBannerAd nativeBarAd;
    public boolean isFaceBookAd;

    //--------------------
    public long                     sort_timestamp;
    public MatchSKModel matchSK;
    public MatchOddsModel matchOdds;
    public MatchAnalysisModel matchAnalysis;
    public String                   lottery_url;
    public String                   soc_url;
    public String                   match_prediction;
    public String                   tv_source;

    //--------------------- ITEM
    public String                   icon;
    public String                   title;
    public String                   desc;
    public int                      limit;
    public String                   color;

    public String round;
    public String playing_show_time;
    public RedirectModel redirect_middle;
    public RedirectModel redirect_right;
    public int itemType;
    public String moduleTitle;
    public String moduleProperty;
    /**
     * Nested rows are parceled recursively through CREATOR; a null list is written as a null
     * marker and read back as null, not as an empty list.
     */
    public List<MatchEntity> moreMatchList;
    public String groupName;

    public String getDate_utc() {
        return date_utc;
    }

    public void setDate_utc(String date_utc) {
        this.date_utc = date_utc;
    }

    public int getAlarmDelay() {
        return alarmDelay;
    }

    public void setAlarmDelay(int alarmDelay) {
        this.alarmDelay = alarmDelay;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getMatch_id() {
        return match_id;
    }

    public void setMatch_id(long match_id) {
        this.match_id = match_id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setNativeBarAd(NativeBannerAd nativeBarAd) {
        this.nativeBarAd = nativeBarAd;
    }

    public String getTeam_A_name() {
        return team_A_name;
    }

    public void setTeam_A_name(String team_A_name) {
        this.team_A_name = team_A_name;
    }

    public int getTeam_A_id() {
        return team_A_id;
    }

    public void setTeam_A_id(int team_A_id) {
        this.team_A_id = team_A_id;
    }

    public String getTeam_B_name() {
        return team_B_name;
    }

    public void setTeam_B_name(String team_B_name) {
        this.team_B_name = team_B_name;
    }

    public int getTeam_B_id() {
        return team_B_id;
    }

    public void setTeam_B_id(int team_B_id) {
        this.team_B_id = team_B_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFs_A() {
        return fs_A;
    }

    public void setFs_A(String fs_A) {
        this.fs_A = fs_A;
    }

    public String getFs_B() {
        return fs_B;
    }

    public void setFs_B(String fs_B) {
        this.fs_B = fs_B;
    }

    public String getStart_play() {
        return start_play;
    }

    public void setStart_play(String start_play) {
        this.start_play = start_play;
    }

    public String getPlaying_time() {
        return playing_time;
    }

    public void setPlaying_time(String playing_time) {
        this.playing_time = playing_time;
    }

    public String getCompetition_name() {
        return competition_name;
    }

    public void setCompetition_name(String competition_name) {
        this.competition_name = competition_name;
    }

    public String getHighlight() {
        return highlight;
    }

    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }

    public String getTVList() {
        return TVList;
    }

    public void setTVList(String TVList) {
        this.TVList = TVList;
    }

    public String getVideoFlag() {
        return videoFlag;
    }

    public void setVideoFlag(String videoFlag) {
        this.videoFlag = videoFlag;
    }

    /**
     * Returns the same raw string as getFavorite, not a boolean, so callers must interpret its
     * content themselves.
     */
    public String isFavorite() {
        return favorite;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }


    /**
     * Same raw string as getExistsAlarm; it is not converted to a boolean.
     */
    public String isExistsAlarm() {
        return existsAlarm;
    }

    public String getWebLivingFlag() {
        return webLivingFlag;
    }

    public void setWebLivingFlag(String webLivingFlag) {
        this.webLivingFlag = webLivingFlag;
    }

    public String getFavorite() {
        return favorite;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    public String getExistsAlarm() {
        return existsAlarm;
    }

    public void setExistsAlarm(String existsAlarm) {
        this.existsAlarm = existsAlarm;
    }

    public String getGameweek() {
        return gameweek;
    }

    public void setGameweek(String gameweek) {
        this.gameweek = gameweek;
    }

    public String getRound_name() {
        return round_name;
    }

    public void setRound_name(String round_name) {
        this.round_name = round_name;
    }

    public String getSuretime() {
        return suretime;
    }

    public void setSuretime(String suretime) {
        this.suretime = suretime;
    }

    public boolean isAnimation() {
        return animation;
    }

    public void setAnimation(boolean animation) {
        this.animation = animation;
    }

    public String getTeam_B_logo() {
        return team_B_logo;
    }

    public void setTeam_B_logo(String team_B_logo) {
        this.team_B_logo = team_B_logo;
    }

    public String getTeam_A_logo() {
        return team_A_logo;
    }

    public void setTeam_A_logo(String team_A_logo) {
        this.team_A_logo = team_A_logo;
    }

    public String getTv_source() {
        return tv_source;
    }

    public void setTv_source(String tv_source) {
        this.tv_source = tv_source;
    }

    /**
     * Computes the value at most once per instance: only while the stored value is 0 and
     * start_play has text. A parse failure leaves it at 0, so each later call parses again, and a
     * null or empty start_play always yields 0 without parsing.
     */
    public long getSortTimestamp(){
        if(sort_timestamp == 0 && !TextUtils.isEmpty(start_play)){
            // A new formatter on every call keeps SimpleDateFormat's mutable state out of shared
            // use between threads.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // start_play is read as UTC, so the result does not depend on the device's time zone.
            format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
            try {
                // Milliseconds are divided by 1000 with integer division, so a time that parses to
                // 90,500 ms is stored as 90; parsing reads from the start of the string, so extra
                // text after the seconds is ignored.
                sort_timestamp = format.parse(start_play).getTime()/1000;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return sort_timestamp;
    }

    public void setSort_timestamp(long sort_timestamp) {
        this.sort_timestamp = sort_timestamp;
    }


    public MatchEntity() {
    }

    public MatchEntity(long match_id) {
        this.match_id = match_id;
    }

    /**
     * Accepts either a boxed Long or another MatchEntity and compares only match_id; every other
     * field is ignored, so rows that differ in score or status still count as equal.
     */
    @Override
    public boolean equals(Object tmp) {
        if(tmp == null){
            return false;
        }

        // The cast unboxes the Long, so passing a Long holding the same id as match_id returns
        // true.
        if(tmp instanceof Long){
            return match_id == (long)tmp;
        } else if (tmp instanceof MatchEntity) {
            return match_id == ((MatchEntity)tmp).match_id;
        }

        return false;
    }

    /**
     * Same formula as Long.hashCode, so equal ids give equal hashes, as equals requires; for
     * example, an id with high word 1 and low word 2 hashes to 1 XOR 2 = 3.
     */
    @Override
    public int hashCode() {
        return (int) (match_id ^ (match_id >>> 32));
    }

    /**
     * Used both by the framework when unparceling and by the parcel constructor to rebuild
     * moreMatchList.
     */
    public static final Creator<MatchEntity> CREATOR = new Creator<MatchEntity>() {
        @Override
        public MatchEntity createFromParcel(Parcel in) {
            return new MatchEntity(in);
        }

        @Override
        public MatchEntity[] newArray(int size) {
            return new MatchEntity[size];
        }
    };

    /**
     * Sets only these two fields; all others keep their defaults, and suretime is still "true"
     * from its initializer.
     */
    public MatchEntity(String relate_type, String content) {
        this.relate_type = relate_type;
        this.content = content;
    }

    /**
     * The field initializer for suretime runs first, but the value read here replaces it, so a
     * null that was written comes back as null. Any field added to the class must be read here at
     * the same position where writeToParcel writes it, or every later field is read from the wrong
     * bytes.
     */
    protected MatchEntity(Parcel in) {
        relate_type = in.readString();
        relate_id = in.readLong();
        match_id = in.readLong();
        team_A_name = in.readString();
        team_A_id = in.readInt();
        team_B_name = in.readString();
        team_B_id = in.readInt();
        status = in.readString();
        fs_A = in.readString();
        fs_B = in.readString();
        start_play = in.readString();
        playing_time = in.readString();
        competition_name = in.readString();
        TVList = in.readString();
        videoFlag = in.readString();
        webLivingFlag = in.readString();
        favorite = in.readString();
        existsAlarm = in.readString();
        requestDate = in.readString();
        content = in.readString();
        gameweek = in.readString();
        round_name = in.readString();
        suretime = in.readString();
        alarmDelay = in.readInt();
        date_utc = in.readString();
        program_summary = in.readString();
        program_logo = in.readString();
        program_name = in.readString();
        program_background = in.readString();
        time_utc = in.readString();
        end_utc = in.readString();
        online_num = in.readString();
        team_B_logo = in.readString();
        team_A_logo = in.readString();
        url = in.readString();
        // Nested parcelables need their own class loader so their CREATOR can be found when
        // reading.
        img_url = in.readParcelable(AdModel.AdImageModel.class.getClassLoader());
        position = in.readInt();
        adClickUrl = in.readString();
        // Booleans travel as one byte, 1 for true and 0 for false, matching the writes in
        // writeToParcel.
        animation = in.readByte() != 0;
        highlight = in.readString();
        adMatchModel = in.readParcelable(AdMatchModel.class.getClassLoader());
        adsModel = in.readParcelable(AdsModel.class.getClassLoader());
        isSelfAd = in.readByte() != 0;
        isFaceBookAd = in.readByte() != 0;
        sort_timestamp = in.readLong();
        matchSK = in.readParcelable(MatchSKModel.class.getClassLoader());
        matchOdds = in.readParcelable(MatchOddsModel.class.getClassLoader());
        matchAnalysis = in.readParcelable(MatchAnalysisModel.class.getClassLoader());
        lottery_url = in.readString();
        soc_url = in.readString();
        match_prediction = in.readString();
        tv_source = in.readString();
        icon = in.readString();
        title = in.readString();
        desc = in.readString();
        limit = in.readInt();
        color = in.readString();
        round = in.readString();
        playing_show_time = in.readString();
        redirect_middle = in.readParcelable(RedirectModel.class.getClassLoader());
        redirect_right = in.readParcelable(RedirectModel.class.getClassLoader());
        itemType = in.readInt();
        moduleTitle = in.readString();
        moduleProperty = in.readString();
        // Reads the typed list written by writeTypedList, building each element through CREATOR.
        moreMatchList = in.createTypedArrayList(CREATOR);
        groupName = in.readString();
    }

    /**
     * Returns null for null input; otherwise builds a new MatchModel from the match, program,
     * team, link and analysis fields, leaving ad and item fields behind. Nested objects such as
     * matchOdds are assigned by reference, so both objects share them.
     */
    public static MatchModel parse(final MatchEntity m) {
        if (m == null) {
            return null;
        }

        MatchModel model = new MatchModel();
        model.setMatch_id(m.match_id);
        model.setCompetition_name(m.competition_name);
        // fs_A, fs_B and playing_time are text here but ints in MatchModel; a null or non-numeric
        // value such as "-" throws, is swallowed, and that setter is skipped, so the model keeps
        // its own value for that field.
        try {
            model.setFs_A(Integer.parseInt(m.fs_A));
        } catch (Exception e) {
        }
        try {
            model.setFs_B(Integer.parseInt(m.fs_B));
        } catch (Exception e) {
        }
        try {
            model.setMinute(Integer.parseInt(m.playing_time));
        } catch (Exception e) {
        }
        model.setStart_play(m.start_play);
        model.setStatus(m.status);
        model.setTeam_A_id(m.team_A_id);
        model.setTeam_A_name(m.team_A_name);
        model.setTeam_B_id(m.team_B_id);
        model.setTeam_B_name(m.team_B_name);
        // Maps to true only for the exact text "true"; for example, "TRUE" maps to false.
        model.setSuretime("true".equals(m.suretime));
        model.program_background = m.program_background;
        model.program_logo = m.program_logo;
        model.program_name = m.program_name;
        model.program_summary = m.program_summary;
        model.competition_name = m.competition_name;
        model.favorite = m.favorite;
        model.online_num = m.online_num;
        model.relate_type = m.relate_type;
        // The long id becomes its decimal text, so 42 becomes "42".
        model.relate_id = m.relate_id + "";
        model.match_id = m.match_id;
        model.team_A_logo = m.team_A_logo;
        model.team_B_logo = m.team_B_logo;
        model.matchAnalysis = m.matchAnalysis;
        model.matchOdds = m.matchOdds;
        model.matchSK = m.matchSK;
        model.lottery_url = m.lottery_url;
        model.soc_url = m.soc_url;
        model.tv_source = m.tv_source;
        return model;
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 比赛：比赛状态，除此分组
     */
    public static final String MATCH = "match";
    public static final String OWN_MATCH = "own_match";
    public static final String HEAD = "head";
    public static final String AD = "ad";
    public static final String PROGRAM = "program";
    /**
     * 分组
     */
    public final static int SECTION = 1;
    public final static int UP_SETION = 2;
    public final static int TYPE_PROGRAM = 3;
    /**
     * 比赛
     */
    public final static int TYPE_MATCH = 4;

    /**
     * The write order here is the contract read back by the parcel constructor; both must change
     * together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(relate_type);
        dest.writeLong(relate_id);
        dest.writeLong(match_id);
        dest.writeString(team_A_name);
        dest.writeInt(team_A_id);
        dest.writeString(team_B_name);
        dest.writeInt(team_B_id);
        dest.writeString(status);
        dest.writeString(fs_A);
        dest.writeString(fs_B);
        dest.writeString(start_play);
        dest.writeString(playing_time);
        dest.writeString(competition_name);
        dest.writeString(TVList);
        dest.writeString(videoFlag);
        dest.writeString(webLivingFlag);
        dest.writeString(favorite);
        dest.writeString(existsAlarm);
        dest.writeString(requestDate);
        dest.writeString(content);
        dest.writeString(gameweek);
        dest.writeString(round_name);
        dest.writeString(suretime);
        dest.writeInt(alarmDelay);
        dest.writeString(date_utc);
        dest.writeString(program_summary);
        dest.writeString(program_logo);
        dest.writeString(program_name);
        dest.writeString(program_background);
        dest.writeString(time_utc);
        dest.writeString(end_utc);
        dest.writeString(online_num);
        dest.writeString(team_B_logo);
        dest.writeString(team_A_logo);
        dest.writeString(url);
        // Each nested parcelable is written together with its class name, which is how the reader
        // knows what to rebuild, and a null is written as a null marker.
        dest.writeParcelable(img_url, flags);
        dest.writeInt(position);
        dest.writeString(adClickUrl);
        dest.writeByte((byte) (animation ? 1 : 0));
        dest.writeString(highlight);
        dest.writeParcelable(adMatchModel, flags);
        dest.writeParcelable(adsModel, flags);
        dest.writeByte((byte) (isSelfAd ? 1 : 0));
        dest.writeByte((byte) (isFaceBookAd ? 1 : 0));
        dest.writeLong(sort_timestamp);
        dest.writeParcelable(matchSK, flags);
        dest.writeParcelable(matchOdds, flags);
        dest.writeParcelable(matchAnalysis, flags);
        dest.writeString(lottery_url);
        dest.writeString(soc_url);
        dest.writeString(match_prediction);
        dest.writeString(tv_source);
        dest.writeString(icon);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeInt(limit);
        dest.writeString(color);
        dest.writeString(round);
        dest.writeString(playing_show_time);
        dest.writeParcelable(redirect_middle, flags);
        dest.writeParcelable(redirect_right, flags);
        dest.writeInt(itemType);
        dest.writeString(moduleTitle);
        dest.writeString(moduleProperty);
        // Writes the list length followed by each element; a null list is written as length -1.
        dest.writeTypedList(moreMatchList);
        dest.writeString(groupName);
    }
}
