/*
 * Holds the current user's family membership as returned by the server. Private fields are bound
 * from JSON keys of the same names and exposed only through plain getters and setters. The role
 * constants name the numbers stored in status, so callers can compare getStatus() against them
 * instead of raw values. Nothing here validates or derives values: each getter returns exactly
 * what was parsed or last set.
 */
package com.sysadex.sevennujoom.optimize.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 我所属的家族信息
 */
public class FamilyInfo {
    //用户身份
    //用户角色，0-成员，4-直播达人，8-副族长，10-族长
    /**
     * 0-成员，
     */
    public static final int UNION_MEMBER = 0;

    /**
     * 4-直播达人
     */
    public static final int UNION_OLD_HEAD = 4;

    /**
     * 8-副族长
     */
    public static final int UNION_VICE_PRESIDENT = 8;

    /**
     * 10-族长
     */
    public static final int UNION_PRESIDENT = 10;

    @JSONField(name = "source")
    private int source;//签约状态,0-未审核 1-审核中 2-已审核
    @JSONField(name = "titleTime")
    private long titleTime;
    /**
     * totalBalance and lackOfBalance are separate ints from the response; the class never computes
     * one from the other.
     */
    @JSONField(name = "totalBalance")
    private int totalBalance;

    @JSONField(name = "lackOfBalance")
    private int lackOfBalance;

    /**
     * createTime is kept as a raw long exactly as received.
     */
    @JSONField(name = "createTime")
    private long createTime;
    /**
     * 用户ID
     */
    @JSONField(name = "createUserId")
    private int createUserId;

    @JSONField(name = "userLevel")
    private int userLevel;
    /**
     * Role codes 0, 4, 8 and 10 match the UNION_ constants above. The value 500 has no constant,
     * so a switch over the constants does not cover it.
     */
    @JSONField(name = "status")
    private int status;//用戶角色，仅仅在通过当前接口获取有意义，0-主播，4-直播达人，8-副族长，10-族长，500-审核中
    /**
     * Do not confuse this with status: duties holds the membership state, status holds the role,
     * and the two use different number sets.
     */
    @JSONField(name = "duties")
    private int duties;//职责,用户在家族中的状态,900-家族成员
    @JSONField(name = "familyDesc")
    private String familyDesc;//父族介绍
    @JSONField(name = "familyId")
    private int familyId;
    @JSONField(name = "familyName")
    private String familyName;
    /**
     * familyNo is kept apart from familyId. Both are ints bound from their own keys, and neither
     * is derived from the other.
     */
    @JSONField(name = "familyNo")
    private int familyNo; //familyNo
    @JSONField(name = "familyState")
    private int familyState;//familyState 0
    @JSONField(name = "level")
    private int level;//父族等级
    @JSONField(name = "badgeUrl")
    private String badgeUrl;

    /**
     * Null when the response has no badgeUrl key, since the getter returns the field unchanged.
     */
    public String getBadgeUrl() {
        return badgeUrl;
    }

    public void setBadgeUrl(String badgeUrl) {
        this.badgeUrl = badgeUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(int createUserId) {
        this.createUserId = createUserId;
    }

    public String getFamilyDesc() {
        return familyDesc;
    }

    public void setFamilyDesc(String familyDesc) {
        this.familyDesc = familyDesc;
    }

    public int getFamilyId() {
        return familyId;
    }

    public void setFamilyId(int familyId) {
        this.familyId = familyId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public int getFamilyNo() {
        return familyNo;
    }

    public void setFamilyNo(int familyNo) {
        this.familyNo = familyNo;
    }

    public int getFamilyState() {
        return familyState;
    }

    public void setFamilyState(int familyState) {
        this.familyState = familyState;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public int getDuties() {
        return duties;
    }

    public void setDuties(int duties) {
        this.duties = duties;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public long getTitleTime() {
        return titleTime;
    }

    public void setTitleTime(long titleTime) {
        this.titleTime = titleTime;
    }

    public int getLackOfBalance() {
        return lackOfBalance;
    }

    public void setLackOfBalance(int lackOfBalance) {
        this.lackOfBalance = lackOfBalance;
    }

    public int getTotalBalance() {
        return totalBalance;
    }

    public void setTotalBalance(int totalBalance) {
        this.totalBalance = totalBalance;
    }

    /**
     * Returns the role code as parsed. Compare it with the UNION_ constants rather than with
     * literal numbers.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
