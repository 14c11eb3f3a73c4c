/*
 * Holds one chat-room message and converts it between three forms: Android Parcels, fastjson text,
 * and hand-built org.json payloads. Callers build a message from the no-arg constructor, the
 * timestamp constructor, or the UserEntity constructor, and parse() builds one from JSON. The four
 * JSON builders pick different key sets from the same public fields. writeToParcel and the Parcel
 * constructor must list fields in exactly the same order. The nested RaceEntity lists carry race
 * data through every form; toJsonArray converts them into nested arrays.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.quaderel.news.entity.UserEntity;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.List;

import org.json.JSONObject;

@NBSInstrumented
public class MessageModel implements Parcelable{

    /**
     * Values for the type field. The field's own comment confirms that TYPE_SEND (0) means sent
     * and TYPE_RECEIVE (1) means received.
     */
    public static final int TYPE_SEND = 0;
    public static final int TYPE_RECEIVE = 1;
    public static final int TYPE_TIMELINE = 2;
    public static final int TYPE_SEND_EMOJI = 3;
    public static final int TYPE_RECEIVE_EMOJI = 4;
    public static final int TYPE_SEND_GRAPHIC = 5;
    public static final int TYPE_RECEIVE_GRAPHIC = 6;
    public static final int TYPE_TOP = 7;

    /**
     * Values for sendStatus. A new instance starts at SEND_STATUS_SUCCESS because of the field
     * initializer.
     */
    public static final int SEND_STATUS_SENDING = 0;
    public static final int SEND_STATUS_SUCCESS = 1;
    public static final int SEND_STATUS_FAILED = 2;

    //soc
    public static final String UNIT_SOC = "soc";

    //coin
    public static final String UNIT_COIN = "coin";

    // msg type
    public interface MESSAGE_TYPE {
        /**
         * Values compared against message_type. isRaceMessage returns true only for one of these
         * four strings.
         */
        String RACE_QUESTION = "question";
        String RACE_ANSWER = "answer";
        String RACE_RESULT = "result";
        String RACE_CLOSE = "close";
    }

    /**
     * Unlike the other fields these two are private, so fastjson and callers reach them through
     * their getters and setters. They are parcelled after image.
     */
    private String live_medal_url;//直播间勋章url
    private String admin_medal_url;//管理员勋章url

    /**
     * Holds one of the TYPE_ constants.
     */
    public int type;//1：收到，0: 发送
    /**
     * Only the Parcel constructor overwrites this default. The JSON builders never write it, so a
     * message rebuilt by parse keeps SEND_STATUS_SUCCESS unless the JSON carries a matching key.
     */
    public int sendStatus = SEND_STATUS_SUCCESS;//1成功，2失败
    /**
     * parse() sets this from its argument after reading the JSON. Of the builders here, only
     * toJsonString writes it out.
     */
    public int messageId;
    public String userName;
    public String avatar;
    public String message;
    public long timestamp;
    public long receiptTimestamp;
    public int medal;//勋章
    public String medal_url;
    public String gender;//性别
    public String uuid;
    public String udid;
    public String userid;
    public String team_icon;//球队图标

    /**
     * The race fields are kept as strings even where they hold counts or IDs. They are copied
     * as-is into generateMessage and toJsonString.
     */
    public String message_type; // 消息分类：question/answer/result/close
    public String last_total; // 押注总硬币
    public String period_id; // 庄家轮次
    public String qid; // 题目ID
    public String q_number; // 第几题
    public String q_total; // 庄家轮次押注题目总数
    public String question; // 题目
    public String answer; // 答案
    public int chat_room_type;
    /**
     * May be null. In that case toJsonArray gives null and the JSON key is dropped, and the Parcel
     * write and read give null back.
     */
    public List<RaceEntity> answer_list; // 答案列表
    public List<RaceEntity> answer_yes_list; // 押中答案列表
    public String tips; // 提示文案
    public String unit; // 现金soc/金币coin

    //用于发送和接收图文表情或纯文本清空
    public int emojiType;//0：纯文本，1：表情，2：图文

    /**
     * Carried only through the Parcel; none of the JSON builders in this class write it.
     */
    public String localMegId;
    public String peer_id;//说话群组ID

    public String color;//背景色
    public String white;//头像辉光

    public String role_type;//角色身份 0:普通用户 ，1：账号，2：主播

    /**
     * Image attachment for a message. It is parcelled as its own Parcelable and never appears in
     * any of the JSON builders here.
     */
    public static class ImageEntity implements Parcelable{
        public String url;//图片链接
        public int width;
        public int height;
        public String type;//图片类型	类型： pic/gif

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The Parcel constructor below reads these four values in this same order.
            dest.writeString(this.url);
            dest.writeInt(this.width);
            dest.writeInt(this.height);
            dest.writeString(this.type);
        }

        public ImageEntity() {
        }

        protected ImageEntity(Parcel in) {
            this.url = in.readString();
            this.width = in.readInt();
            this.height = in.readInt();
            this.type = in.readString();
        }

        public static final Creator<ImageEntity> CREATOR = new Creator<ImageEntity>() {
            @Override
            public ImageEntity createFromParcel(Parcel source) {
                return new ImageEntity(source);
            }

            @Override
            public ImageEntity[] newArray(int size) {
                return new ImageEntity[size];
            }
        };
    }

    /**
     * Travels only through the Parcel, where a null value round-trips as null.
     */
    public ImageEntity image;

    public int getEmojiType() {
        return emojiType;
    }

    public void setEmojiType(int emojiType) {
        this.emojiType = emojiType;
    }

    public String getLive_medal_url() {
        return live_medal_url;
    }

    public void setLive_medal_url(String live_medal_url) {
        this.live_medal_url = live_medal_url;
    }

    public String getAdmin_medal_url() {
        return admin_medal_url;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getTeam_icon() {
        return team_icon;
    }

    public void setTeam_icon(String team_icon) {
        this.team_icon = team_icon;
    }

    public void setAdmin_medal_url(String admin_medal_url) {
        this.admin_medal_url = admin_medal_url;
    }

    /**
     * Leaves every field at its default except sendStatus, which stays SEND_STATUS_SUCCESS.
     */
    public MessageModel() {
    }

    /**
     * Sets only these three fields. Everything else keeps its default: sendStatus is
     * SEND_STATUS_SUCCESS, and every string is null.
     */
    public MessageModel(long timestamp, int type, String uuid) {
        this.timestamp = timestamp;
        this.type = type;
        this.uuid = uuid;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setImage(ImageEntity image) {
        this.image = image;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getReceiptTimestamp() {
        return receiptTimestamp;
    }

    public void setReceiptTimestamp(long receiptTimestamp) {
        this.receiptTimestamp = receiptTimestamp;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public int getMedal() {
        return medal;
    }

    public void setMedal(int medal) {
        this.medal = medal;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMedal_url() {
        return medal_url;
    }

    public void setMedal_url(String medal_url) {
        this.medal_url = medal_url;
    }

    /**
     * Despite the getter name, this reads the plain color field, as the setter below writes it.
     */
    public String getPeer_color() {
        return color;
    }

    public void setPeer_color(String color) {
        this.color = color;
    }

    public String getPeer_white() {
        return white;
    }

    public void setPeer_white(String white) {
        this.white = white;
    }

    @Override
    public String toString() {
        // Serializes the whole object with fastjson. If fastjson throws JSONException, this
        // returns null rather than a string, so callers that concatenate or log it must expect
        // null.
        try {
            return JSON.toJSONString(this);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same output as the static generateMessage, applied to this instance.
     */
    public String generateMessage(){
        return generateMessage(this);
    }

    /**
     * Builds a smaller payload with seven keys. group_id and match_id come from the arguments
     * rather than from fields. org.json's put drops a key when its value is null, so a message
     * with a null avatar yields six keys.
     */
    public String generateMessageReport(String group_id, String match_id) {
        JSONObject object = new JSONObject();
        try {
            object.put("username", userName);
            object.put("avatar", avatar);
            object.put("message", message);
            object.put("medal", medal);
            object.put("timestamp", timestamp);
            object.put("group_id", group_id);
            object.put("match_id", match_id);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        // object is always a JSONObject here, so the NBSJSONObjectInstrumentation.toString branch
        // produces the result.
        return !(object instanceof JSONObject) ? object.toString() : NBSJSONObjectInstrumentation.toString(object);
    }

    /**
     * model must be non-null, because every field is read directly. Null string fields are left
     * out of the result rather than written as null. If put throws partway through, the catch
     * keeps the keys added so far and skips the rest.
     */
    public static String generateMessage(MessageModel model) {
        JSONObject object = new JSONObject();
        try {
            object.put("username", model.userName);
            object.put("avatar", model.avatar);
            object.put("message", model.message);
            object.put("medal", model.medal);
            object.put("timestamp", model.timestamp);
            object.put("gender", model.gender);
            object.put("uuid", model.uuid);
            object.put("peer_id", model.peer_id);
            object.put("emoji_type", model.emojiType);
            object.put("medal_url", model.medal_url);
            object.put("team_icon", model.team_icon);
            object.put("userid", model.userid);
            object.put("color", model.color);
            object.put("white", model.white);
            object.put("role_type", model.role_type);

            // These race keys also appear in toJsonString, so both payloads carry the same race
            // data.
            object.put("message_type", model.message_type);
            object.put("last_total", model.last_total);
            object.put("period_id", model.period_id);
            object.put("qid", model.qid);
            object.put("q_number", model.q_number);
            object.put("q_total", model.q_total);
            object.put("question", model.question);
            object.put("answer", model.answer);
            object.put("chat_room_type", model.chat_room_type);
            // Passing the converted JSONArray, rather than a fastjson string, makes answer_list
            // appear as a nested array instead of a quoted string.
            object.put("answer_list", toJsonArray(model.answer_list));
            object.put("answer_yes_list", toJsonArray(model.answer_yes_list));
            object.put("tips", model.tips);
            object.put("unit", model.unit);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        // As in generateMessageReport, the instrumentation branch is the one taken.
        return !(object instanceof JSONObject) ? object.toString() : NBSJSONObjectInstrumentation.toString(object);
    }

    /**
     * Differs from generateMessage in three ways: it adds messageId, it leaves out color and
     * white, and a null model gives an empty string.
     */
    public static String toJsonString(MessageModel model) {

        // Returns early so that a null model yields "" rather than reaching the field reads below.
        if (model == null) {
            return "";
        }
        
        JSONObject object = new JSONObject();
        try {
            // messageId is written only by this builder, so it is the only payload that carries
            // the ID.
            object.put("messageId", model.messageId);
            object.put("message", model.message);
            object.put("username", model.userName);
            object.put("avatar", model.avatar);
            object.put("medal", model.medal);
            object.put("timestamp", model.timestamp);
            object.put("gender", model.gender);
            object.put("uuid", model.uuid);
            object.put("peer_id", model.peer_id);
            object.put("emoji_type", model.emojiType);
            object.put("medal_url", model.medal_url);
            object.put("team_icon", model.team_icon);
            object.put("userid", model.userid);
            // role_type set to "" by the UserEntity constructor is kept as an empty string,
            // whereas a null role_type would drop the key.
            object.put("role_type", model.role_type);

            object.put("message_type", model.message_type);
            object.put("last_total", model.last_total);
            object.put("period_id", model.period_id);
            object.put("qid", model.qid);
            object.put("q_number", model.q_number);
            object.put("q_total", model.q_total);
            object.put("question", model.question);
            object.put("answer", model.answer);
            object.put("chat_room_type", model.chat_room_type);
            object.put("answer_list", toJsonArray(model.answer_list));
            object.put("answer_yes_list", toJsonArray(model.answer_yes_list));
            object.put("tips", model.tips);
            object.put("unit", model.unit);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return !(object instanceof JSONObject) ? object.toString() : NBSJSONObjectInstrumentation.toString(object);
    }

    /**
     * Round-trips the list through fastjson text into an org.json JSONArray so it nests inside the
     * org.json object. A null list gives null, so put removes the key. An empty list gives []. A
     * parse failure throws JSONException to the caller's catch.
     */
    private static Object toJsonArray(List<RaceEntity> list) throws org.json.JSONException {
        return list == null ? null : new org.json.JSONArray(JSON.toJSONString(list));
    }

    /**
     * fastjson fills the fields from the JSON. The messageId argument then overrides any ID in the
     * text. On JSONException the stack trace is printed and null is returned, so callers must
     * null-check.
     */
    public static MessageModel parse(String json, int messageId){
        try {
            MessageModel message = JSON.parseObject(json, MessageModel.class);
            // Runs after parsing, so the caller's ID always wins over any messageId key in the
            // JSON.
            message.setMessageId(messageId);
            return message;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * entity must be non-null. The timestamp is taken from the current clock at construction, not
     * from the entity.
     */
    public MessageModel(UserEntity entity, String msg,String peer_id,String uuid){
        this.avatar=entity.getAvatar();
        this.userName=entity.getUsername();
        this.gender = entity.getGender();
        this.timestamp = System.currentTimeMillis();
        this.medal = entity.getMedal_id();
        this.message = msg;
        this.peer_id = peer_id;//说话群组ID
        this.uuid = uuid;
        // String.valueOf turns the entity's numeric ID into text; for example, an ID of 42 becomes
        // "42".
        this.userid = String.valueOf(entity.getId());
        this.team_icon = entity.getTeam_icon();
        // Set to an empty string rather than left null, so the JSON builders still emit a
        // role_type key.
        this.role_type = "";
    }

    /**
     * TextUtils.equals accepts null, so a message with no message_type returns false instead of
     * throwing.
     */
    public boolean isRaceMessage() {
        if(TextUtils.equals(MESSAGE_TYPE.RACE_QUESTION,message_type)
                ||TextUtils.equals(MESSAGE_TYPE.RACE_ANSWER,message_type)
                ||TextUtils.equals(MESSAGE_TYPE.RACE_RESULT,message_type)
                ||TextUtils.equals(MESSAGE_TYPE.RACE_CLOSE,message_type)){
            return true;
        }
        return false;
    }

    /**
     * 对战默认选项
     */
    public static class RaceEntity implements Parcelable {
        /**
         * All values are strings, including counts, amounts and percentages, so callers parse them
         * if they need numbers.
         */
        private String item; //编号 ABCD等
        private String option; // 选项内容
        private String nums; // 押注数量
        private String display;
        private String avatar;
        private String username;
        private String amount; //硬币数量
        private String unit; //coin/soc
        private String percent; //百分比

        /**
         * Equality depends only on username. Two entries with different options but the same
         * username are equal, and two entries whose usernames are both null are also equal. List
         * contains, indexOf and remove therefore match entries by username alone.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof RaceEntity) {
                return TextUtils.equals(username, ((RaceEntity) obj).getUsername());
            }

            return false;
        }

        public String getItem() {
            return item;
        }

        public void setItem(String item) {
            this.item = item;
        }

        public String getOption() {
            return option;
        }

        public void setOption(String option) {
            this.option = option;
        }

        public String getNums() {
            return nums;
        }

        public void setNums(String nums) {
            this.nums = nums;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getDisplay() {
            return display;
        }

        public void setDisplay(String display) {
            this.display = display;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getPercent() {
            return percent;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The Parcel constructor reads these nine strings in this exact order. Any new field
            // must be added at the same position in both places.
            dest.writeString(this.item);
            dest.writeString(this.option);
            dest.writeString(this.nums);
            dest.writeString(this.display);
            dest.writeString(this.avatar);
            dest.writeString(this.username);
            dest.writeString(this.amount);
            dest.writeString(this.unit);
            dest.writeString(this.percent);
        }

        public RaceEntity() {
        }

        protected RaceEntity(Parcel in) {
            this.item = in.readString();
            this.option = in.readString();
            this.nums = in.readString();
            this.display = in.readString();
            this.avatar = in.readString();
            this.username = in.readString();
            this.amount = in.readString();
            this.unit = in.readString();
            this.percent = in.readString();
        }

        /**
         * Used by MessageModel's Parcel constructor to rebuild answer_list and answer_yes_list.
         */
        public static final Parcelable.Creator<RaceEntity> CREATOR = new Parcelable.Creator<RaceEntity>() {
            @Override
            public RaceEntity createFromParcel(Parcel source) {
                return new RaceEntity(source);
            }

            @Override
            public RaceEntity[] newArray(int size) {
                return new RaceEntity[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every write here is paired with a read at the same position in the Parcel constructor.
        // Inserting, removing or reordering a field on only one side would shift every value that
        // follows it.
        dest.writeInt(this.type);
        dest.writeInt(this.sendStatus);
        dest.writeInt(this.messageId);
        dest.writeString(this.userName);
        dest.writeString(this.message);
        dest.writeString(this.avatar);
        dest.writeLong(this.timestamp);
        dest.writeLong(this.receiptTimestamp);
        dest.writeInt(this.medal);
        dest.writeString(this.medal_url);
        dest.writeString(this.gender);
        dest.writeString(this.uuid);
        dest.writeString(this.udid);
        dest.writeString(this.userid);
        dest.writeString(this.team_icon);

        dest.writeString(this.localMegId);

        dest.writeString(this.peer_id);

        dest.writeString(this.color);
        dest.writeString(this.white);
        dest.writeString(this.role_type);
        dest.writeInt(this.emojiType);

        // writeParcelable accepts null, so a message without an image round-trips with image still
        // null.
        dest.writeParcelable(this.image, flags);
        dest.writeString(this.live_medal_url);
        dest.writeString(this.admin_medal_url);

        dest.writeString(this.message_type);
        dest.writeString(this.last_total);
        dest.writeString(this.period_id);
        dest.writeString(this.qid);
        dest.writeString(this.q_number);
        dest.writeString(this.q_total);
        dest.writeString(this.question);
        dest.writeString(this.answer);
        dest.writeInt(this.chat_room_type);
        // writeTypedList writes a null list as a marker, which createTypedArrayList turns back
        // into null rather than an empty list.
        dest.writeTypedList(this.answer_list);
        dest.writeTypedList(this.answer_yes_list);
        dest.writeString(this.tips);
        dest.writeString(this.unit);
    }

    /**
     * Mirrors writeToParcel field by field, including the position of emojiType after role_type
     * and of the two private medal URLs after image.
     */
    protected MessageModel(Parcel in) {
        this.type = in.readInt();
        this.sendStatus = in.readInt();
        this.messageId = in.readInt();
        this.userName = in.readString();
        this.message = in.readString();
        this.avatar = in.readString();
        this.timestamp = in.readLong();
        this.receiptTimestamp = in.readLong();
        this.medal = in.readInt();
        this.medal_url = in.readString();
        this.gender = in.readString();
        this.uuid = in.readString();
        this.udid = in.readString();
        this.userid = in.readString();
        this.team_icon = in.readString();

        this.localMegId = in.readString();

        this.peer_id = in.readString();

        this.color = in.readString();
        this.white = in.readString();
        this.role_type = in.readString();
        this.emojiType = in.readInt();

        // ImageEntity's class loader is passed so the nested Parcelable can be found when it is
        // read back.
        this.image = in.readParcelable(ImageEntity.class.getClassLoader());
        this.live_medal_url = in.readString();
        this.admin_medal_url = in.readString();

        this.message_type = in.readString();
        this.last_total = in.readString();
        this.period_id = in.readString();
        this.qid = in.readString();
        this.q_number = in.readString();
        this.q_total = in.readString();
        this.question = in.readString();
        this.answer = in.readString();
        this.chat_room_type = in.readInt();
        // RaceEntity.CREATOR rebuilds each element in the same order it was written.
        this.answer_list = in.createTypedArrayList(RaceEntity.CREATOR);
        this.answer_yes_list = in.createTypedArrayList(RaceEntity.CREATOR);
        this.tips = in.readString();
        this.unit = in.readString();
    }

    /**
     * Lets Android recreate a MessageModel from a Parcel, for example when it is passed in an
     * Intent or Bundle.
     */
    public static final Creator<MessageModel> CREATOR = new Creator<MessageModel>() {
        @Override
        public MessageModel createFromParcel(Parcel source) {
            return new MessageModel(source);
        }

        @Override
        public MessageModel[] newArray(int size) {
            return new MessageModel[size];
        }
    };
}
