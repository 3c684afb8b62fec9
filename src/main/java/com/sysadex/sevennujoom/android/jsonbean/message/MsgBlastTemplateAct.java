/*
 * Room message with five int blast counters read from short keys. remainder, baseNum and
 * specialNum share their names with BlastActivityEntrance.BlastDataInfoBean but come from
 * different keys: rmd, bum and spm here, versus remainder, base_num and special_num there.
 */
package com.sysadex.sevennujoom.android.jsonbean.message;

import com.alibaba.fastjson.annotation.JSONField;

public class MsgBlastTemplateAct extends RoomMessage {
    @JSONField(name = "chn")
    private int curHostNum;
    @JSONField(name = "rmd")
    private int remainder;
    @JSONField(name = "bum")
    private int baseNum;
    @JSONField(name = "spm")
    private int specialNum;
    /**
     * increaseNum is read from "num", not from a key that resembles its name; any absent key
     * leaves 0.
     */
    @JSONField(name = "num")
    private int increaseNum;

    public int getCurHostNum() {
        return curHostNum;
    }

    public void setCurHostNum(int curHostNum) {
        this.curHostNum = curHostNum;
    }

    public int getRemainder() {
        return remainder;
    }

    public void setRemainder(int remainder) {
        this.remainder = remainder;
    }

    public int getBaseNum() {
        return baseNum;
    }

    public void setBaseNum(int baseNum) {
        this.baseNum = baseNum;
    }

    public int getSpecialNum() {
        return specialNum;
    }

    public void setSpecialNum(int specialNum) {
        this.specialNum = specialNum;
    }

    public int getIncreaseNum() {
        return increaseNum;
    }

    public void setIncreaseNum(int increaseNum) {
        this.increaseNum = increaseNum;
    }
}
