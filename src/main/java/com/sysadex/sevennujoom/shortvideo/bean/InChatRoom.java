/*
 * Response wrapper read by fastjson: a status code, a login key, and a list of room ids under
 * "dataInfo".
 */
package com.sysadex.sevennujoom.shortvideo.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class InChatRoom {
    public static class ShortChatRoom{
        public int roomId;
    }

    /**
     * Each list entry holds only a roomId.
     */
    @JSONField(name = "dataInfo")
    public List<ShortChatRoom> ids;

    @JSONField(name = "loginKey")
    public String loginKey;

    @JSONField(name = "code")
    public int code;
}
