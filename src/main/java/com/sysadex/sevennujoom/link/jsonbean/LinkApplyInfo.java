/*
 * Plain data holder for one link applicant: id, picture, level, name, head gear, vip flags, last
 * time, refusal count and room.
 */
package com.sysadex.sevennujoom.link.jsonbean;

public class LinkApplyInfo {
    public int userId;
    public String headPic;
    /**
     * 等级
     */
    public int level;
    public String name;

    /***
     * 头饰
     */
    public int headGear;

    public int vip;

    public int svip;
    public long lastTime;

    /**
     * 主播拒绝次数
     */
    public int refuseCount;
    public int roomId;

}
