/*
 * Chat-room block of the user-center payload; with no @JSONField mappings, every field binds to a
 * JSON key of the same name.
 */
package com.sysadex.sevennujoom.android.jsonbean;

public class UserCenterInfoChat {
    public int     handType;
    /** 服务器的连接地址 */
    public String  liveServerAddress;
    /** 1:启用,上层是隐藏的,且没开直播，0：不启用，0：开启状态，1：不开启状态 */
    public int     roomState;
    /** 客服端为普通 */
    public String  liveServerPrefixion;
    public int     isPublic;
    public int     sub;
    /** 直播间ID, 创建一个空的 */
    public String  roomId;
    public int     userNumber;
    public int     roomType;
    /** 客服端为col */
    public String  liveClientPrefixion;
    public int     roomLiveId;
    public int     userId;
    /** 房间默认喜爱的值 */
    public int     favoriteNum;
    public long    createTime;
    public int     maxUser;
    public String  desc;
    public int     handFlag;
    public String  roomName;
    /** 多少路 */
    public int     roomShowPriority;
    /** 客服端为flv */
    public String  liveClientAddress;
    public int     prioritySort;
}
