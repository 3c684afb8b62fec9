/*
 * Response wrapper holding a status code and a list of ChatRoomUser entries under dataInfo.
 */
package com.sysadex.sevennujoom.chat.jsonbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class RoomUserRsp {

    @JSONField(name = "code")
    public int code;

    @JSONField(name = "dataInfo")
    public List<ChatRoomUser> dataInfo;
}
