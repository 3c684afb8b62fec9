/*
 * Holds one live host and their room. An instance is filled from a compact JSON object through
 * parseHost or from a row of the host table through setValues, and getValues writes it back.
 * getColumns declares the table's columns in a fixed order, the COLUMN_INDEX positions tell
 * setValues where each of those columns sits in a cursor, and getValues keys the same columns by
 * name, so all three must be changed together. Only part of the fields reach the table; topic,
 * city, room notice, prefixion and the star and diamond counters live only in memory. copy and
 * clone duplicate an existing instance, and a few getters combine fields for display.
 */
package com.sysadex.sevennujoom.android.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.android.helper.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Declaring Cloneable lets clone() below call super.clone().
 */
public class Host extends BaseModel implements Cloneable{
    /**
     * Column names used as keys by getValues and as column names in getColumns; renaming one
     * renames the table column, so rows already stored under the old name would no longer be read
     * into that field.
     */
    public final static String  COLUMN_NAME_SURFING                   = "surfing";
    public final static String  COLUMN_NAME_HEAD_PIC                   = "head_pic";
    public final static String  COLUMN_NAME_ONLINE                    = "online";
    public final static String  COLUMN_NAME_PIC                       = "pic";
    public final static String  COLUMN_NAME_ROOM_ID                   = "room_id";
    public final static String  COLUMN_NAME_START_TIME                = "start_time";
    public final static String  COLUMN_NAME_END_TIME                  = "end_time";
    public final static String  COLUMN_NAME_TAG_NAMES                 = "tag_names";
    public final static String  COLUMN_NAME_TAGS                      = "tags";
    public final static String  COLUMN_NAME_USER_ID                   = "user_id";
    public final static String  COLUMN_NAME_STATE                     = "state";
    public final static String  COLUMN_NAME_HOST_LEVEL                = "host_level";
    public final static String  COLUMN_NAME_GOOD_NUM                  = "good_num";
    public final static String  COLUMN_NAME_SHOW_PRIORITY             = "show_priority";
    public final static String  COLUMN_NAME_IS_FAVORITE               = "is_favorite";
    public final static String  COLUMN_NAME_TYPE                      = "host_type";
    public final static String  COLUMN_NAME_CHAT_ADDRESS              = "chat_address";
    public final static String  COLUMN_NAME_PORT                      = "port";
    public final static String  COLUMN_NAME_JSON_STRING               = "json_string";
    public final static String  COLUMN_NAME_FAVORITE_COUNT            = "favorite_count";
    public final static String  COLUMN_NAME_NICK_NAME                 = "nick_name";
    public final static String  COLUMN_NAME_ORDER_NUM                 = "order_number";
    public final static String  COLUMN_NAME_RECOMMEND_ICON            = "recommend_icon";
    public final static String  COLUMN_NAME_SHOW_TYPE                 = "show_type";
    public final static String  COLUMN_NAME_VIDEO_ADDRESS = "video_address";
    public final static String  COLUMN_NAME_FOLLOW_NUM = "follow_num";
    public final static String  COLUMN_NAME_SCREEN_ORIENTATION ="screen_orientation";
    public final static String  COLUMN_NAME_STATUS ="status";
    public final static String  COLUMN_NAME_RECOMMEND ="recommend";

    /**
     * Cursor positions read by setValues: position N is the Nth column appended in getColumns
     * after super.getColumns(), counting from 1 (surfing is 1, recommend is 29). A new column must
     * be appended in getColumns and given the next position here, or every later read shifts onto
     * the wrong column.
     */
    private final static int     COLUMN_INDEX_SURFING                   = 1;
    private final static int     COLUMN_INDEX_HEAD_PIC                   = 2;
    private final static int     COLUMN_INDEX_ONLINE                    = 3;
    private final static int     COLUMN_INDEX_PIC                       = 4;
    private final static int     COLUMN_INDEX_ROOM_ID                   = 5;
    private final static int     COLUMN_INDEX_START_TIME                = 6;
    private final static int     COLUMN_INDEX_END_TIME                  = 7;
    private final static int     COLUMN_INDEX_TAG_NAMES                 = 8;
    private final static int     COLUMN_INDEX_TAGS                      = 9;
    private final static int     COLUMN_INDEX_USER_ID                   = 10;
    private final static int     COLUMN_INDEX_STATE                     = 11;
    private final static int     COLUMN_INDEX_HOST_LEVEL                = 12;
    private final static int     COLUMN_INDEX_GOOD_NUM                  = 13;
    private final static int     COLUMN_INDEX_SHOW_PRIORITY             = 14;
    private final static int     COLUMN_INDEX_TYPE                      = 15;
    private final static int     COLUMN_INDEX_CHAT_ADDRESS              = 16;
    private final static int     COLUMN_INDEX_PORT                      = 17;
    private final static int     COLUMN_INDEX_IS_FAVORITE               = 18;
    private final static int     COLUMN_INDEX_JSON_STRING               = 19;
    private final static int     COLUMN_INDEX_FAVORITE_COUNT            = 20;
    private final static int     COLUMN_INDEX_NICK_NAME                 = 21;
    private final static int     COLUMN_INDEX_ORDER_NUM                 = 22;

    private final static int     COLUMN_INDEX_RECOMMEND_ICON            = 23;
    private final static int     COLUMN_INDEX_SHOW_TYPE                 = 24;
    private final static int     COLUMN_INDEX_VIDEO_ADDRESS             = 25;
    private final static int     COLUMN_INDEX_FOLLOW_NUM = 26;
    private final static int     COLUMN_INDEX_SCREEN_ORIENTATION =27;
    private final static int     COLUMN_INDEX_STATUS =28;
    private final static int     COLUMN_INDEX_RECOMMEND =29;

    public int                  hangState;

    public int                  starNum;

    public int                  deductionStarNum;

    public int                  mdeductionStarNum;
    /**
     * 收到本月星数
     */
    private int                 monthStarNum;                      // 月星数

    private int push;

    /**
     * 直播话题
     */
    private String              topic;

    /**
     * 所在城市
     */
    private String              city;

    /**
     * 总钻石数
     */
    private String              totalBalance;

    /**
     * 当天收益
     */
    private int                 diamondTodayNum;

    /**
     * 当月收益
     */
    private int                 diamondMonthNum;

    private int                diamondNum;
    private static final long serialVersionUID = 1L;
    /**
     * Starts as an empty list rather than null; it is neither stored in the table nor carried over
     * by copy.
     */
    public List<String> icons = new ArrayList<String>();

    private String chatAddress;
    private String videoAddr;

    private String recommend_icon;

    public int                  favoriteNum;

    /**
     * 共享数
     */
    public int                  sharedNum;

    /**
     * 围观好友
     */
    public String               facuIds;

    /**
     * 主播等级
     */
    private int                 hostLevel;

    /**
     * 主播类型
     */
    private String              type;

    /**
     * 红点优先级
     */
    private String              showPriority;

    /**
     * 房间开始时间
     */
    private long                startTime;

    /**
     * 房间结束时间
     */
    private long                endTime;

    /**
     * 是否收藏
     */
    private boolean               isFavorite;

    private int                 roomId;

    /**
     * 用户id
     */
    private int                 userId;

    /**
     * 女神状态
     */
    private int                 state;

    /**
     * 在线标示
     */
    private int                 online;

    /**
     * 关注数
     */
    private int                 followNum;

    /**
     * 财富级别
     */
    private String              richLevel;

    /**
     * 开播标题
     */
    private String              surfing;

    /**
     * 封面图片
     */
    private String              pic;

    /**
     * 头像
     */
    private String              headPic;

    /**
     * 房间标签名
     */
    private String              tagNames;

    /**
     * 标签id
     */
    private String              tags;

    /**
     * 收藏人数
     */
    private int                 favoriteCount;

    /**
     * 动态前缀
     */
    private String              prefixion;

    /**
     * 直播nick_name
     */
    private String              nickName;

    private int                orderNum;

    private int                 fansLevel;

    public int                  VIP;

    private int                 fansExperience;

    /**
     * 粉丝数
     */
    private int                 fansNum;

    /**
     * Carried over by copy but not written by getValues, so it is lost after a round trip through
     * the table.
     */
    private String              roomNotice;

    private int goodNum;

    public int getMonthStarNum() {
        return monthStarNum;
    }

    public void setMonthStarNum(int monthStarNum) {
        this.monthStarNum = monthStarNum;
    }

    private int monthBalance;

    public int getMonthBalance() {
        return monthBalance;
    }

    public void setMonthBalance(int monthBalance) {
        this.monthBalance = monthBalance;
    }

    public String getRichLevel() {
        return richLevel;
    }

    public void setRichLevel(String richLevel) {
        this.richLevel = richLevel;
    }

    public String getRoomNotice() {
        return roomNotice;
    }

    public void setRoomNotice(String roomNotice) {
        this.roomNotice = roomNotice;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getPush() {
        return push;
    }

    public void setPush(int push) {
        this.push = push;
    }

    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public int getDiamondNum() {
        return diamondNum;
    }

    public void setDiamondNum(int diamondNum) {
        this.diamondNum = diamondNum;
    }

    public int getDiamondTodayNum() {
        return diamondTodayNum;
    }

    public void setDiamondTodayNum(int diamondTodayNum) {
        this.diamondTodayNum = diamondTodayNum;
    }

    public int getDiamondMonthNum() {
        return diamondMonthNum;
    }

    public void setDiamondMonthNum(int diamondMonthNum) {
        this.diamondMonthNum = diamondMonthNum;
    }

    public int getFansLevel() {
        return fansLevel;
    }

    public void setFansLevel(int fansLevel) {
        this.fansLevel = fansLevel;
    }

    public int getFansExperience() {
        return fansExperience;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Whatever StringUtil.isEmpty treats as empty is reported as "0", so callers get a number-like
     * string even before any balance is set.
     */
    public String getTotalBalance() {
        return StringUtil.isEmpty(totalBalance) ? "0" : totalBalance;
    }

    public void setTotalBalance(String totalBalance) {
        this.totalBalance = totalBalance;
    }

    public void setFansExperience(int fansExperience) {
        this.fansExperience = fansExperience;
    }


    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public int getFavoriteNum() {
        return favoriteNum;
    }

    public void setFavoriteNum(int favoriteNum) {
        this.favoriteNum = favoriteNum;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPrefixion() {
        return prefixion;
    }

    public void setPrefixion(String prefixion) {
        this.prefixion = prefixion;
    }

    public String getShowPriority() {
        return showPriority;
    }

    public void setShowPriority(String showPriority) {
        this.showPriority = showPriority;
    }

    public int getHostLevel() {
        return hostLevel;
    }

    public void setHostLevel(int hostLevel) {
        this.hostLevel = hostLevel;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * A PGC host is a signed host of the app, host type "1" like the user type of User.isAHost.
     */
    public boolean isPgc() {
        // The comparison is literal, so a null type, " 1" or "01" does not count as PGC; the null
        // case cannot throw because the literal is the receiver.
        return "1".equals(type);
    }

    public boolean isOnline() {
        // Reads the state field, not the online field; the two are stored, copied and parsed from
        // separate sources and can disagree.
        return state == 1;
    }

    public int getScreenOrientation(){ return screenOrientation;}
    public void setScreenOrientation(int screenOrientation){this.screenOrientation = screenOrientation;}
    private int screenOrientation;

    public Host() {
        // Sets the inherited table field to "host", the table whose columns getColumns declares.
        this.table = "host";

    }

    /**
     * Overwrites only the fields assigned below; type, tags, tagNames, showType, showPriority,
     * followNum, status, recommend, screenOrientation, jsonString and the counters keep this
     * instance's own values. A null argument leaves the instance unchanged.
     */
    public void copy(Host host) {
        if (host != null) {
            this.chatAddress = host.getChatAddress();
            this.endTime = host.getEndTime();
            this.favoriteCount = host.getFavoriteCount();
            this.goodNum = host.getGoodNum();
            this.headPic = host.getHeadPic();
            this.hostLevel = host.getHostLevel();
            this.isFavorite = host.isFavorite();
            this.nickName = host.getNickName();
            this.online = host.getOnline();
            this.orderNum =  host.getOrderNum();
            this.pic = host.getPic();
            this.port = host.getPort();
            this.recommend_icon = host.getRecommendIcon();
            this.roomId = host.getRoomId();
            this.startTime = host.getStartTime();
            this.state = host.getState();
            this.surfing = host.getSurfing();
            this.userId = host.getUserId();
            this.videoAddr = host.getVideoAddr();
            this.prefixion = host.getPrefixion();
            this.roomNotice = host.getRoomNotice();
        }
    }

    public int getRoomId() {
        return (int) roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getUserId() {
        return (int) userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getState() {
        return state;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public String getSurfing() {
        return surfing;
    }

    public void setSurfing(String surfing) {
        this.surfing = surfing;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getVideoAddr() {
        return videoAddr;
    }

    /**
     * Builds a playable address, unlike getVideoAddr, which returns the raw field and may return
     * null. With an empty or null videoAddr the result is "" and prefixion is ignored; otherwise
     * prefixion, when non-empty, is appended after it, e.g. videoAddr "abc" and prefixion "_x"
     * give "abc_x".
     */
    public String videoAddr() {
        String url ="";
        if (!TextUtils.isEmpty(videoAddr)) {
            url =videoAddr;
            if (!TextUtils.isEmpty(prefixion)) {
                url += prefixion;
            }
        }
        return url;
    }

    public void setVideoAddr(String videoAddr) {
        this.videoAddr = videoAddr;
    }
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    /**
     * Stored and read back in the json_string TEXT column, but parseHost does not fill it; it
     * holds only what setJsonString put there.
     */
    private String jsonString;

    private int recommend;

    public int getRecommend(){ return recommend;}

    public void setRecommend(int recommend){       this.recommend = recommend;}

    private String showType;

    private int port;

    public String getChatAddress() {
        return chatAddress;
    }

    public void setChatAddress(String chatAddress) {
        this.chatAddress = chatAddress;
    }

    public int getOrderNum(){return orderNum;}

    public void setOrderNum(int orderNum){this.orderNum = orderNum; }

    public String getRecommendIcon() {
        return recommend_icon;
    }

    public void setRecommendIcon(String recommend_icon) {
        this.recommend_icon = recommend_icon;
    }

    public String getTagNames() {
        return tagNames;
    }

    public void setTagNames(String tagNames) {
        this.tagNames = tagNames;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getHeadPic() {
        return this.headPic;
    }

    public int getGoodNum() {
        return goodNum;
    }

    public void setGoodNum(int goodNum) {
        this.goodNum = goodNum;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getJsonString() {
        return jsonString;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(int count) {
        this.favoriteCount = count;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    private int status;

    /**
     * 改变礼物在本地显示,可以在接受礼物时调用
     */
    public void uptaeWhenRecGift(int diamondNum) {

        // Stays 0 when totalBalance cannot be parsed, so the gift amount then becomes the whole
        // new balance.
        int totalDiamondNum = 0;

        try {
            // A null or non-numeric totalBalance makes parseInt throw; the catch swallows that and
            // the sum starts from 0.
            totalDiamondNum = Integer.parseInt(totalBalance);

        } catch (Exception e) {

        }         
        // Adds the gift to the parsed total and stores it back as text, e.g. totalBalance "120"
        // and diamondNum 30 give "150", while a null totalBalance and diamondNum 30 give "30".
        totalBalance = String.valueOf(totalDiamondNum+=diamondNum);
    }

    /**
     * 获得房间显示的总星数
     */
    public int getShowDayStarNum() {
        // Day total shown in the room, e.g. starNum 40 plus deductionStarNum 5 shows 45.
        return starNum + deductionStarNum;
    }

    /**
     * 获得房间显示的月总星数
     */
    public int getShowMonthStarNum() {
        // Month total shown in the room, e.g. monthStarNum 300 plus mdeductionStarNum 20 shows
        // 320.
        return monthStarNum + mdeductionStarNum;
    }

    /**
     * Writes only the persisted subset, keyed by column name, so the order of the puts does not
     * matter. isFavorite goes in as a Boolean into the INTEGER column declared for it, and
     * setValues reads it back as true for any non-zero value.
     */
    @Override
    protected ContentValues getValues() {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_CHAT_ADDRESS, chatAddress);
        values.put(COLUMN_NAME_VIDEO_ADDRESS, videoAddr);
        values.put(COLUMN_NAME_END_TIME, endTime);
        values.put(COLUMN_NAME_FAVORITE_COUNT, favoriteCount);
        values.put(COLUMN_NAME_GOOD_NUM, goodNum);
        values.put(COLUMN_NAME_HEAD_PIC, headPic);
        values.put(COLUMN_NAME_HOST_LEVEL, hostLevel);
        values.put(COLUMN_NAME_IS_FAVORITE, isFavorite);
        values.put(COLUMN_NAME_JSON_STRING, jsonString);
        values.put(COLUMN_NAME_ONLINE, online);
        values.put(COLUMN_NAME_PIC, pic);
        values.put(COLUMN_NAME_PORT, port);
        values.put(COLUMN_NAME_ROOM_ID, roomId);
        values.put(COLUMN_NAME_SHOW_PRIORITY, showPriority);
        values.put(COLUMN_NAME_START_TIME, startTime);
        values.put(COLUMN_NAME_STATE, state);
        values.put(COLUMN_NAME_SURFING, surfing);
        values.put(COLUMN_NAME_TAGS, tags);
        values.put(COLUMN_NAME_TAG_NAMES, tagNames);
        values.put(COLUMN_NAME_TYPE, this.type);
        values.put(COLUMN_NAME_USER_ID, userId);
        values.put(COLUMN_NAME_NICK_NAME, nickName);
        values.put(COLUMN_NAME_ORDER_NUM, orderNum);
        values.put(COLUMN_NAME_RECOMMEND_ICON, recommend_icon);
        values.put(COLUMN_NAME_SHOW_TYPE, showType);
        values.put(COLUMN_NAME_FOLLOW_NUM, followNum);
        values.put(COLUMN_NAME_SCREEN_ORIENTATION, screenOrientation);
        values.put(COLUMN_NAME_STATUS, status);
        values.put(COLUMN_NAME_RECOMMEND, recommend);
        return values;
    }

    /**
     * Appends this class's column definitions after the inherited ones. Each entry starts with a
     * comma, so super.getColumns() must return at least one definition. The order here fixes the
     * positions COLUMN_INDEX_* refers to.
     */
    @Override
    protected String getColumns() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.getColumns());
        sb.append("," + COLUMN_NAME_SURFING + " VARCHAR(50)");
        sb.append("," + COLUMN_NAME_HEAD_PIC + " VARCHAR(256)");
        sb.append("," + COLUMN_NAME_ONLINE + " INTEGER");
        sb.append("," + COLUMN_NAME_PIC + " VARCHAR(256)");
        sb.append("," + COLUMN_NAME_ROOM_ID + " INTEGER");
        sb.append("," + COLUMN_NAME_START_TIME+ " INTEGER");
        sb.append("," + COLUMN_NAME_END_TIME+ " INTEGER");
        sb.append("," + COLUMN_NAME_TAG_NAMES + " VARCHAR(1024)");
        sb.append("," + COLUMN_NAME_TAGS + " VARCHAR(1024)");
        sb.append("," + COLUMN_NAME_USER_ID + " INTEGER");
        sb.append("," + COLUMN_NAME_STATE + " INTEGER");
        sb.append("," + COLUMN_NAME_HOST_LEVEL+ " INTEGER");
        sb.append("," + COLUMN_NAME_GOOD_NUM+ " INTEGER");
        sb.append("," + COLUMN_NAME_SHOW_PRIORITY + " VARCHAR(50)");
        sb.append("," + COLUMN_NAME_TYPE + " VARCHAR(50)");
        sb.append("," + COLUMN_NAME_CHAT_ADDRESS + " VARCHAR(256)");
        sb.append("," + COLUMN_NAME_PORT + " INTEGER");
        sb.append("," + COLUMN_NAME_IS_FAVORITE + " INTEGER");
        sb.append("," + COLUMN_NAME_JSON_STRING + " TEXT");
        sb.append("," + COLUMN_NAME_FAVORITE_COUNT + " INTEGER");
        sb.append("," + COLUMN_NAME_NICK_NAME + " VARCHAR(256)");
        sb.append("," + COLUMN_NAME_ORDER_NUM + " INTEGER");
        sb.append("," + COLUMN_NAME_RECOMMEND_ICON + " VARCHAR(256)");
        sb.append("," + COLUMN_NAME_SHOW_TYPE + " VARCHAR(50)");
        sb.append("," + COLUMN_NAME_VIDEO_ADDRESS + " VARCHAR(256)");
        sb.append("," + COLUMN_NAME_FOLLOW_NUM + " INTEGER");
        sb.append("," + COLUMN_NAME_SCREEN_ORIENTATION + " INTEGER");
        sb.append("," + COLUMN_NAME_STATUS + " INTEGER");
        sb.append("," + COLUMN_NAME_RECOMMEND + " INTEGER");
        return sb.toString();
    }

    @Override
    protected void setValues(Cursor cursor) {
        // Lets the inherited part read its own columns before this class reads positions 1 to 29.
        super.setValues(cursor);

        this.surfing = cursor.getString(COLUMN_INDEX_SURFING);
        this.headPic = cursor.getString(COLUMN_INDEX_HEAD_PIC);
        this.online = cursor.getInt(COLUMN_INDEX_ONLINE);
        this.pic = cursor.getString(COLUMN_INDEX_PIC);
        this.roomId = cursor.getInt(COLUMN_INDEX_ROOM_ID);
        this.startTime = cursor.getLong(COLUMN_INDEX_START_TIME);
        this.endTime = cursor.getLong(COLUMN_INDEX_END_TIME);
        this.tagNames = cursor.getString(COLUMN_INDEX_TAG_NAMES);
        this.tags = cursor.getString(COLUMN_INDEX_TAGS);
        this.userId = cursor.getInt(COLUMN_INDEX_USER_ID);
        this.state = cursor.getInt(COLUMN_INDEX_STATE);
        this.hostLevel =  cursor.getInt(COLUMN_INDEX_HOST_LEVEL);
        this.goodNum =  cursor.getInt(COLUMN_INDEX_GOOD_NUM);
        this.showPriority = cursor.getString(COLUMN_INDEX_SHOW_PRIORITY);
        this.type = cursor.getString(COLUMN_INDEX_TYPE);
        this.chatAddress = cursor.getString(COLUMN_INDEX_CHAT_ADDRESS);
        this.port = cursor.getInt(COLUMN_INDEX_PORT);
        // Any non-zero stored value becomes true and 0 becomes false.
        this.isFavorite = cursor.getInt(COLUMN_INDEX_IS_FAVORITE)==0?false:true;
        this.jsonString = cursor.getString(COLUMN_INDEX_JSON_STRING);
        this.favoriteCount = cursor.getInt(COLUMN_INDEX_FAVORITE_COUNT);
        this.nickName = cursor.getString(COLUMN_INDEX_NICK_NAME);
        this.orderNum = cursor.getInt(COLUMN_INDEX_ORDER_NUM);
        this.recommend_icon  = cursor.getString(COLUMN_INDEX_RECOMMEND_ICON);
        this.showType = cursor.getString(COLUMN_INDEX_SHOW_TYPE);
        this.videoAddr = cursor.getString(COLUMN_INDEX_VIDEO_ADDRESS);
        this.followNum = cursor.getInt(COLUMN_INDEX_FOLLOW_NUM);
        this.screenOrientation = cursor.getInt(COLUMN_INDEX_SCREEN_ORIENTATION);
        this.status =  cursor.getInt(COLUMN_INDEX_STATUS);
        this.recommend = cursor.getInt(COLUMN_INDEX_RECOMMEND);
    }

    /**
     * Narrows the return type to Host so callers need no cast.
     */
    @Override
    public Host clone() {
        Host o = null;
        try {
            // If super.clone() throws CloneNotSupportedException, the trace is printed and null is
            // returned, so callers must allow for null.
            o = (Host) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Fills this instance in place from one compact JSON object and returns this, so it can be
     * chained after new Host(). String fields come from getString and become null when their key
     * is absent. Fields with no key here, such as type, tags-related display fields not listed, or
     * the counters, keep their current values. A null jobj makes the first call throw
     * NullPointerException.
     */
    public Host parseHost(JSONObject jobj) {
        // The numeric fields use getIntValue, which yields 0 for a missing key.
        setUserId(jobj.getIntValue("hi"));
        setPic(jobj.getString("ci"));
        setRoomId(jobj.getIntValue("ri"));
        setSurfing(jobj.getString("sf"));
        // The "rc" value becomes the raw video address; videoAddr() later joins it with prefixion,
        // which this method does not set.
        setVideoAddr(jobj.getString("rc"));
        setStatus(jobj.getIntValue("is"));
        setNickName(jobj.getString("nn"));
        setShowType(jobj.getString("sti"));
        // The "lst" value is read as a long and goes into endTime; startTime is left untouched.
        setEndTime(jobj.getLongValue("lst"));
        setHostLevel(jobj.getIntValue("le"));
        setHeadPic(jobj.getString("hp"));
        setTags(jobj.getString("gis"));
        setFollowNum(jobj.getIntValue("fc"));
        setTagNames(jobj.getString("sc"));
        setChatAddress(jobj.getString("cc"));
        setRecommend(jobj.getIntValue("rnp"));
        // state and online come from different keys, "st" and "ol"; isOnline() depends only on the
        // "st" value.
        setState(jobj.getIntValue("st"));
        setScreenOrientation(jobj.getIntValue("fs"));
        setOnline(jobj.getIntValue("ol"));
        return this;
    }
}
