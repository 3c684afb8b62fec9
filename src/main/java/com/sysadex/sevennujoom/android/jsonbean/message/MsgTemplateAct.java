/*
 * Room message holding two counts read from the hrm and chm keys, exposed through plain getters
 * and setters.
 */
package com.sysadex.sevennujoom.android.jsonbean.message;

import com.alibaba.fastjson.annotation.JSONField;

public class MsgTemplateAct extends RoomMessage {

    // 全平台直播间人数 直播间登陆用户排名
    @JSONField(name = "hrm")
    private int hostRankNum;
    /**
     * Bound to the chm key; fastjson fills it alongside hrm when parsing.
     */
    @JSONField(name = "chm")
    private int curHostNum;

    public int getHostRankNum() {
        return hostRankNum;
    }

    public void setHostRankNum(int hostRankNum) {
        this.hostRankNum = hostRankNum;
    }

    public int getCurHostNum() {
        return curHostNum;
    }

    public void setCurHostNum(int curHostNum) {
        this.curHostNum = curHostNum;
    }

}
