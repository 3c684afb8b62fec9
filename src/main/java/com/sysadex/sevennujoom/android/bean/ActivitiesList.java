package com.sysadex.sevennujoom.android.bean;

/**
 * Both timestamps come from the server.
 */
public class ActivitiesList {
    public int acType; //活动类型：1：主播周星  2：观众周星
    public int acId; //活动ID
    public long startTime;//活动开始的时间戳
    public long currentTime; //时间戳
}
