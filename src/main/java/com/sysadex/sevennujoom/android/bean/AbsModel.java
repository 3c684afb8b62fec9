package com.sysadex.sevennujoom.android.bean;

import com.sysadex.sevennujoom.optimize.bean.FamilyInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the account model (User): the profile that the login reply (dataInfo) gives by name,
 * the VIP value and badges copied from the user attributes, and the state that the app keeps for
 * the account while it runs (worn headgear, union, owned faces, home page flags).
 */
public abstract class AbsModel implements Serializable {

    /**
     * Fixed, so a model serialized before a compatible field change still reads back.
     */
    private static final long serialVersionUID = 1L;

    private String nickName;
    private String headPic;
    private String password;
    private String tpTokenSecret;

    /**
     * The room number that the user's room is reached by.
     */
    private String surfing;

    /**
     * The cover picture of the user's live room.
     */
    private String poster;

    /**
     * 1: the live start needs the server's start data first (audio, link and token).
     */
    private int roomType;

    private int userLevel;

    /**
     * The VIP value of the user attributes: 1 VIP, 2 SVIP, 0 none.
     */
    private int vipValue;

    /**
     * The badge ids of the user attributes.
     */
    private List<String> badges;

    /**
     * The new-star tab that the user belongs to, 0 for none.
     */
    private int newstarId;

    /**
     * Whether the user may start a UGC live: the server's code and its message (a text in the app
     * languages, see UgcStartLiveRule).
     */
    private int ugcLiveCode;
    private String ugcLiveMessage;

    /**
     * The headgear that the user wears, null for none.
     */
    public HeadgearBean headGear;

    /**
     * The union (family) that the user belongs to, null for none.
     */
    public FamilyInfo familyInfo;

    /**
     * The ids of the faces that the user owns.
     */
    public List<Integer> faceList = new ArrayList<Integer>();

    /**
     * Each flag stays false until something sets it.
     */
    public boolean firstDay;
    public boolean firstAppLogin;
    public boolean beInvited;
    public boolean showInviteEntrance;
    public boolean haveChatRoom;

    /**
     * A signed host of the app (user type 1).
     */
    public abstract boolean isAHost();

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getTpTokenSecret() {
        return tpTokenSecret;
    }

    public void setTpTokenSecret(String tpTokenSecret) {
        this.tpTokenSecret = tpTokenSecret;
    }

    public String getSurfing() {
        return surfing;
    }

    public void setSurfing(String surfing) {
        this.surfing = surfing;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public int getVipValue() {
        return vipValue;
    }

    public void setVipValue(int vipValue) {
        this.vipValue = vipValue;
    }

    /**
     * Only 1 counts. An SVIP (2) is not also VIP here, so a check for either status needs both
     * methods.
     */
    public boolean isVip() {
        return vipValue == 1;
    }

    public boolean isSvip() {
        return vipValue == 2;
    }

    /**
     * Null until set; no empty list is made for it.
     */
    public List<String> getBadges() {
        return badges;
    }

    public void setBadges(List<String> badges) {
        this.badges = badges;
    }

    public int getNewstarId() {
        return newstarId;
    }

    public void setNewstarId(int newstarId) {
        this.newstarId = newstarId;
    }

    public int getUgcLiveCode() {
        return ugcLiveCode;
    }

    public void setUgcLiveCode(int ugcLiveCode) {
        this.ugcLiveCode = ugcLiveCode;
    }

    public String getUgcLiveMessage() {
        return ugcLiveMessage;
    }

    public void setUgcLiveMessage(String ugcLiveMessage) {
        this.ugcLiveMessage = ugcLiveMessage;
    }

    /**
     * PGC hosts are the app's signed hosts, as opposed to users who go live from the UGC side.
     */
    public boolean isPgcHost() {
        // Gives the same answer as isAHost, so every signed host (user type 1) counts as a PGC
        // host.
        return isAHost();
    }

    /**
     * Whether the user is a member of the union whose guild room (the union's id) this is.
     */
    public boolean isUnionUser(Integer unionId) {
        // A null id or a user with no union gives false before familyId is read.
        return unionId != null && familyInfo != null && familyInfo.getFamilyId() == unionId;
    }

    /**
     * A worn headgear: its goods id and the end of its time, in epoch milliseconds.
     */
    public static class HeadgearBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private int id;

        /**
         * Epoch milliseconds, so it compares directly with System.currentTimeMillis().
         */
        public long deadlineTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * The headgear in use, which is this one's id.
         */
        public int getUseId() {
            // The same value as getId.
            return id;
        }
    }
}
