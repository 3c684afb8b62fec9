/*
 * Represents a user inside a live room and extends the user-attribute type it inherits from. Many
 * setters form groups that fill one field, e.g. setNk, setNn and setUserName all write userName,
 * so several key spellings end in a single value and the last call wins. setUatr and setUserAttr
 * also copy the vip value and badges from the given attribute object into inherited state. equals,
 * hashCode and isSameUser rest only on userId and userType, ignoring every other field.
 */
package com.sysadex.sevennujoom.android.bean;

import com.sysadex.sevennujoom.android.jsonbean.UserAtrrBean;

import java.io.Serializable;

public class RoomUser extends UserAtrrBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Values for userType; the field starts at "0", the same as TYPE_USER, and together with
     * userId it decides equality.
     */
    public static final String TYPE_USER = "0";
    public static final String TYPE_GUEST = "1";
    public static final String TYPE_BOT = "2";

    /**
     * Values for adminType, held as strings; the field starts at "0", the same as ADMIN_TYPE_USER.
     */
    public static final String ADMIN_TYPE_USER = "0";// 用户
    public static final String ADMIN_TYPE_ANCHOR = "1";// 主播
    public static final String ADMIN_TYPE_RANGER = "2";
    public static final String ADMIN_TYPE_ADMIN = "3";// 管理员
    public static final String ADMIN_TYPE_OP = "4";

    /**
     * Setters named by short keys write the long-named fields: setUid, setNn/setNk, setHp/setPic,
     * setFl, setFls, setUl, setUls/setUs, setHl, setMt/setTm, setRt, setUt/setUtp, setRut/setAt,
     * setSf/setSurf, setRtc/setWrk, setTc/setCst, setRtfc/setTotalFansGift, setIa into roomAdmin,
     * setIsc into showCar and setCid into car. Getters differ: getUid, getNn, getHl, getUl and
     * getRt read the long fields, while getFl, getFls, getHp, getMt, getUt, getSf, getRut, getRtc,
     * getTc, getUls, getRtfc, getCid, getUa, getVl, isIa and isc return their own short-named
     * fields, which those setters leave untouched.
     */
    private String userId;
    private String uid;
    private String userName;// 用户昵称
    private String nn;
    private String headPic;// 头像
    private String hp;
    private int fansLevel;// 粉丝等级
    private int fl;
    private boolean isSelf;

    private int vl;
    /**
     * getUserAttr returns this field, but setUserAttr stores into uatr instead; the ua field is
     * likewise separate from setUa, which also writes uatr.
     */
    private UserAtrrBean userAttr;// 扩展属性

    private UserAtrrBean ua;

    private UserAtrrBean uatr;

    private long roomCost;
    private long rtc;

    private boolean ia;

    private int fansScore;// 粉丝积分
    private int fls;

    private int richLevel;// 富豪等级
    private int richScore;
    private int ul;
    private int uls;

    private int bt;// 粉丝章
    private boolean isc;
    private String car;// 坐骑名字

    private String cid;

    private String muteTime;
    private String mt;

    private String requestType;
    private String rt;

    private String userType = "0";// 0：登录用户 1：游客 2：系统话题榜里假用户
    private String ut;
    private String adminType = "0";// 0：普通用户 1：主播 2：当前管理员 3:管理员
    private String rut;
    private boolean roomAdmin;// 是否为房管

    private String sf;
    private String surfing;// 冲浪标记

    private int hostLevel;
    private int hl;

    private int totalDiamond;
    private int rtfc;
    private boolean showCar;// 坐骑
    private int tc;
    private int totalCost;// 累计给主播花得钻石

    /**
     * Sets nothing beyond the field defaults: userType and adminType "0", unReadMsgCount 0 and
     * onLine true.
     */
    public RoomUser() {

    }

    /**
     * Public mutable fields outside the getter/setter scheme, starting at 0 unread messages and
     * online.
     */
    public int unReadMsgCount = 0;// 未读的消息数

    public boolean onLine = true;

    public String getAdminType() {
        return adminType;
    }

    public int getBt() {
        return bt;
    }

    public String getCar() {
        return car;
    }

    public String getCid() {
        return cid;
    }

    public int getFansLevel() {
        return fansLevel;
    }

    public int getFansScore() {
        return fansScore;
    }

    public int getFl() {
        return fl;
    }

    public int getFls() {
        return fls;
    }

    public String getHeadPic() {
        return headPic;
    }

    public int getHl() {
        return hostLevel;
    }

    public int getHostLevel() {
        return hostLevel;
    }

    public String getHp() {
        return hp;
    }

    public String getMt() {
        return mt;
    }

    public String getMuteTime() {
        return muteTime;
    }

    public String getNn() {
        return userName;
    }

    public String getRequestType() {
        return requestType;
    }

    public int getRichLevel() {
        return richLevel;
    }

    public int getRichScore() {
        return richScore;
    }

    public long getRoomCost() {
        return roomCost;
    }

    public String getRt() {
        return requestType;
    }

    public long getRtc() {
        return rtc;
    }

    public int getRtfc() {
        return rtfc;
    }

    public String getRut() {
        return rut;
    }

    public String getSf() {
        return sf;
    }

    public String getSurfing() {
        return surfing;
    }

    public int getTc() {
        return tc;
    }

    public int getTotalCost() {
        return totalCost;
    }

    public int getTotalDiamond() {
        return totalDiamond;
    }

    public UserAtrrBean getUa() {
        return ua;
    }

    public UserAtrrBean getUatr() {
        return uatr;
    }

    public String getUid() {
        return userId;
    }

    public int getUl() {
        return richLevel;
    }

    public int getUls() {
        return uls;
    }

    public UserAtrrBean getUserAttr() {
        return userAttr;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserType() {
        return userType;
    }

    public String getUt() {
        return ut;
    }

    public int getVl() {
        return vl;
    }

    public boolean isIa() {
        return ia;
    }

    public boolean isRoomAdmin() {
        return roomAdmin;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public boolean isShowCar() {
        return showCar;
    }

    /**
     * Overrides only to delegate to the inherited isVip, so the answer depends entirely on
     * UserAtrrBean's logic.
     */
    @Override
    public boolean isVip() {
        return super.isVip();
    }

    public boolean isc() {
        return isc;
    }

    public void setAdminType(String adminType) {
        this.adminType = adminType;
    }

    /**
     * setAt and setRut both overwrite adminType, so whichever is called last wins.
     */
    public void setAt(String adminType) {
        this.adminType = adminType;
    }

    public void setBt(int bt) {
        this.bt = bt;
    }

    public void setCar(String car) {
        this.car = car;
    }

    public void setCid(String car) {
        this.car = car;
    }

    public void setCst(int totalCost) {
        this.totalCost = totalCost;
    }

    public void setFansLevel(int fansLevel) {
        this.fansLevel = fansLevel;
    }

    public void setFansScore(int fansScore) {
        this.fansScore = fansScore;
    }

    public void setFl(int fansLevel) {
        this.fansLevel = fansLevel;
    }

    public void setFls(int fansScore) {
        this.fansScore = fansScore;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setHl(int hostLevel) {
        this.hostLevel = hostLevel;
    }

    public void setHostLevel(int hostLevel) {
        this.hostLevel = hostLevel;
    }

    public void setHp(String headPic) {
        this.headPic = headPic;
    }

    public void setIa(boolean roomAdmin) {
        this.roomAdmin = roomAdmin;
    }

    public void setIsc(boolean showCar) {
        this.showCar = showCar;
    }

    public void setMt(String muteTime) {
        this.muteTime = muteTime;
    }

    public void setMuteTime(String muteTime) {
        this.muteTime = muteTime;
    }

    public void setNk(String userName) {
        this.userName = userName;
    }

    public void setNn(String userName) {
        this.userName = userName;
    }

    public void setPic(String headPic) {
        this.headPic = headPic;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public void setRichLevel(int richLevel) {
        this.richLevel = richLevel;
    }

    public void setRichScore(int richScore) {
        this.richScore = richScore;
    }

    public void setRoomAdmin(boolean roomAdmin) {
        this.roomAdmin = roomAdmin;
    }

    public void setRoomCost(long roomCost) {
        this.roomCost = roomCost;
    }

    public void setRt(String requestType) {
        this.requestType = requestType;
    }

    public void setRtc(long roomCost) {
        this.roomCost = roomCost;
    }

    public void setRtfc(int totalDiamond) {
        this.totalDiamond = totalDiamond;
    }

    public void setRut(String adminType) {
        this.adminType = adminType;
    }

    public void setSelf(boolean isSelf) {
        this.isSelf = isSelf;
    }

    public void setSf(String surfing) {
        this.surfing = surfing;
    }

    public void setShowCar(boolean showCar) {
        this.showCar = showCar;
    }

    public void setSurf(String surfing) {
        this.surfing = surfing;
    }

    public void setSurfing(String surfing) {
        this.surfing = surfing;
    }

    public void setTc(int totalCost) {
        this.totalCost = totalCost;
    }

    public void setTm(String muteTime) {
        this.muteTime = muteTime;
    }

    public void setTotalCost(int totalCost) {
        this.totalCost = totalCost;
    }

    public void setTotalDiamond(int totalDiamond) {
        this.totalDiamond = totalDiamond;
    }

    public void setTotalFansGift(int totalDiamond) {
        this.totalDiamond = totalDiamond;
    }

    /**
     * Stores into uatr only; unlike setUatr it does not copy the vip value or badges, so the
     * inherited state keeps its old values.
     */
    public void setUa(UserAtrrBean uatr) {
        this.uatr = uatr;
    }

    /**
     * The argument must be non-null: its vip value and badges are read right away and pushed
     * through the inherited setters, so the superclass view matches the stored attribute object.
     */
    public void setUatr(UserAtrrBean uatr) {
        this.uatr = uatr;
        setVipValue(uatr.getVipValue());
        setBadges(uatr.getBadges());
    }

    public void setUid(String userId) {
        this.userId = userId;
    }

    public void setUl(int richLevel) {
        this.richLevel = richLevel;
    }

    public void setUls(int richScore) {
        this.richScore = richScore;
    }

    public void setUs(int richScore) {
        this.richScore = richScore;
    }

    /**
     * Does the same as setUatr, including the non-null requirement; userAttr itself is not
     * written.
     */
    public void setUserAttr(UserAtrrBean uatr) {
        this.uatr = uatr;
        setVipValue(this.uatr.getVipValue());
        setBadges(this.uatr.getBadges());
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setUt(String userType) {
        this.userType = userType;
    }

    public void setUtp(String userType) {
        this.userType = userType;
    }

    /**
     * Writes the inherited vipValue field directly, without going through setVipValue.
     */
    public void setVl(int vipValue) {
        this.vipValue = vipValue;
    }

    public void setWrk(long roomCost) {
        this.roomCost = roomCost;
    }

    /**
     * 用户id以及类型一致的对象认为其相同
     */
    public static boolean isSameUser(RoomUser obj1, RoomUser obj2) {
        // Both arguments must be non-null, else the result is false. Example: userId "42" with
        // type "0" against userId "42" with type "1" gives false because the types differ, while
        // the same id and type give true whatever the names or levels.
        if (obj1 != null && obj2 != null
                && obj1.getUserType().equals(obj2.getUserType()) && obj1.getUserId().equals(obj2.getUserId())) {
            return true;
        }
        return false;

    }

    /**
     * Null-safe on both fields: two users with a null userId and the same userType are equal. The
     * check requires the exact same class, so a subclass instance never equals a plain RoomUser.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        RoomUser other = (RoomUser) obj;
        if (userId == null) {
            if (other.userId != null)
                return false;
        } else if (!userId.equals(other.userId))
            return false;
        if (userType == null) {
            if (other.userType != null)
                return false;
        } else if (!userType.equals(other.userType))
            return false;
        return true;
    }

    /**
     * Mixes the same two fields as equals, so equal users hash alike, as HashSet and HashMap
     * require. Example: userId null and userType "0" give 31*(31*1+0)+48 = 1009.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((userId == null) ? 0 : userId.hashCode());
        result = prime * result
                + ((userType == null) ? 0 : userType.hashCode());
        return result;
    }
}
