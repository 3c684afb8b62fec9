/*
 * Paged topic response: a status code, a login key, and a dataInfo block that holds the paging
 * counters and the page's topic list.
 */
package com.sysadex.sevennujoom.shortvideo.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class SvAddTopicInfo {
    @JSONField(name = "code")
    public int code;
    @JSONField(name = "loginKey")
    public String loginKey;
    @JSONField(name = "dataInfo")
    public DataInfoBean dataInfo;

    /**
     * Holds the total, the page count, the page size and the page number, with the topics of that
     * page in list, which stays null when the key is missing.
     */
    public static class DataInfoBean {
        @JSONField(name = "total")
        public int total;
        @JSONField(name = "pageCount")
        public int pageCount;
        @JSONField(name = "pageSize")
        public int pageSize;
        @JSONField(name = "page")
        public int page;
        @JSONField(name = "list")
        public List<SvAddTopicBean> list;
    }
}
