/*
 * Response listing entries for a badge: a total and entries with a user name, avatar, task type,
 * time string and gold amount.
 */
package com.sysadex.sevennujoom.android.bean;

import java.util.List;

/**
 * 收入入口红点对象
 */
public class InviteEntranceRed {

    public int code;
    public String loginKey;
    public DataInfoBean dataInfo;

    public static class DataInfoBean {
        public int total;
        public List<ListBean> list;

        public static class ListBean {
            public int id;
            public String nickName;
            public String headPic;
            public int taskType;
            public String time;
            public int goldNum;
        }
    }
}
