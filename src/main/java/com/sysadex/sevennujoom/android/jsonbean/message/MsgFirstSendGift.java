/*
 * Room message with a user id, a fan level and a first-time flag mapped from short keys, plus two
 * public fan-score ints.
 */
package com.sysadex.sevennujoom.android.jsonbean.message;

import com.alibaba.fastjson.annotation.JSONField;

public class MsgFirstSendGift extends RoomMessage {
    @JSONField(name = "uid")
    private int     userId;
    @JSONField(name = "fl")
    private int     fansLevel;
    @JSONField(name = "if")
    private boolean isFirst;

    /**
     * True when fansLevel is a multiple of 10: 20 gives true, 15 gives false, and 0, the value
     * when "fl" is missing, also gives true.
     */
    public boolean levelIsTen(){
      return  fansLevel % 10 == 0;
    }

    @JSONField(name = "fs")
    public int     fansScore;
    @JSONField(name = "tfs")
    public int     todayFansScore;

    public int getFansLevel() {
        return fansLevel;
    }

    public void setFansLevel(int fansLevel) {
        this.fansLevel = fansLevel;
    }

    public boolean isIsFirst() {
        return isFirst;
    }

    public void setIsFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
