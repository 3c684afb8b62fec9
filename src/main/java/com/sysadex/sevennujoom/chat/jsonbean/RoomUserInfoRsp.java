/*
 * Response wrapper holding a status code and one RoomUserInfo under dataInfo.
 */
package com.sysadex.sevennujoom.chat.jsonbean;

import com.alibaba.fastjson.annotation.JSONField;

public class RoomUserInfoRsp {

    @JSONField(name = "code")
    int code;

    @JSONField(name = "dataInfo")
    public RoomUserInfo dataInfo;
}
