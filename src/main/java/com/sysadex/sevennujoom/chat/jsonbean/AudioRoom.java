/*
 * Room listing entry filled by fastjson from short keys. Besides plain fields it offers a mic-type
 * check, equality by roomId, and a CountryInfo parsed on demand from the cty string.
 */
package com.sysadex.sevennujoom.chat.jsonbean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.sysadex.sevennujoom.android.bean.CountryInfo;
import com.sysadex.sevennujoom.android.helper.JsonUtils;

public class AudioRoom {
    public static final int TYPE_TOP = 2;
    public static final int TYPE_RECOMMEND = 2;

    @JSONField(name = "rid")
    public String roomId;

    @JSONField(name = "uid")
    public String userId;

    @JSONField(name = "rmn")
    public String roomName;

    @JSONField(name = "rpp")
    public String headPic;

    @JSONField(name = "un")
    public int onlineNum;

    @JSONField(name = "bfv")
    public boolean isFavorite;

    // 房主等级
    @JSONField(name = "fl")
    public int unionLevel;

    @JSONField(name = "rrc")
    public int recommend;//是否推荐

    // 房主名称
    @JSONField(name = "nk")
    public String owerName;

    // 房主贡献
    @JSONField(name = "con")
    public int contribution;

    // 工会房主ID
    @JSONField(name = "puid")
    public int unionOwnerId;

    // 工会房主昵称
    @JSONField(name = "punk")
    public String unionOwnerNickname;

    // 是否发光
    @JSONField(name = "sfg")
    public int shineSign;

    @JSONField(name = "rds")
    public String roomDesc;

    // 国家代码
    @JSONField(name = "cty")
    public String cty;

    @JSONField(name = "fnt")
    public String guildNotice;

    @JSONField(name = "hg")
    public int headgearId;

    @JSONField(name = "rtt")
    public short roomType;


    @JSONField(name = "push")
    public int push;

    @JSONField(name = "top")
    public int top;

    @JSONField(name = "rt")
    public short micType;

    // 房间最大座位数
    @JSONField(name = "mxu")
    public int capacity;

    @JSONField(name = "mc")
    public boolean hasMicPermission;

    /**
     * Cache for getCountryInfo; it stays null until a non-empty cty is parsed.
     */
    private CountryInfo countryInfo;


    /**
     * 是否是自由房间
     */
    public boolean isRoomFree() {
        // micType is read from rt. Only 2 counts as free, so an absent rt (default 0) returns
        // false.
        return micType == 2;
    }

    @Override
    public boolean equals(Object o) {
        // Rooms match when this roomId is non-null and equals the other's, letting entries from
        // separate responses compare equal. Arguments that are not AudioRoom objects fall back to
        // Object identity.
        if (o instanceof AudioRoom) {
            return roomId != null && roomId.equals(((AudioRoom) o).roomId);
        }

        return super.equals(o);
    }

    public CountryInfo getCountryInfo() {
        // Parses only while the cache is still null, so a later change to cty is not picked up
        // once a result is stored. A null or empty cty yields null.
        if (countryInfo == null && !TextUtils.isEmpty(cty)) {
            countryInfo = JsonUtils.parseObject(cty, CountryInfo.class);
        }
        return countryInfo;
    }

}
