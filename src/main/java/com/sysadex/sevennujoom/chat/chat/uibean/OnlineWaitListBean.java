/*
 * Holds a response with a code, a loginKey and a list of entries, each with VIP level, headgear
 * id, picture and user id. @JSONField maps the JSON key "headGear" to headgearId.
 */
package com.sysadex.sevennujoom.chat.chat.uibean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class OnlineWaitListBean implements Serializable {

    public int code;
    public String loginKey;
    public List<DataInfoBean> dataInfo;

    public static class DataInfoBean implements Serializable {

        public int currentVip;
        @JSONField(name = "headGear")
        public int headgearId;
        public String headPic;
        public int userId;
    }
}
