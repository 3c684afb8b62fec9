/*
 * Mirrors a paged JSON response whose dataInfo holds page counters, an ext flag_num and a list of
 * ListBean entries with short field names. Each ListBean keeps the raw "ex" string. When fastjson
 * sets it through setEx, the string is also parsed into a Data object, so callers can read exdata
 * directly.
 */
package com.sysadex.sevennujoom.home.jsonbean;

import com.alibaba.fastjson.annotation.JSONField;
import com.sysadex.sevennujoom.android.helper.JsonUtils;

import java.util.List;

public class MsgYouJsonBean {

    public int code;
    public String loginKey;
    public DataInfoBean dataInfo;

    public static class Data {
        public String ci;
        public int fs;
        public String ui;
        public String vi;
    }

    public static class DataInfoBean {

        public int page;
        public int pageSize;
        public int total;
        public int pageCount;
        public ExtBean ext;
        public List<ListBean> list;

        public static class ExtBean {
            public long flag_num;
        }

        public static class ListBean {

            public String ud;
            public String nk;
            public String hp;
            public String ct;
            public long dt;
            public int nt;
            public int st;
            public String pc;
            public String pct;
            public int nd;

            private String extra;

            /**
             * fastjson maps the short JSON keys hg and sfg onto these readable field names.
             */
            @JSONField(name = "hg")
            public int headgearId;
            @JSONField(name = "sfg")
            public int shineSign;

            // Parsed form of the "ex" JSON string
            public Data exdata;


            public String getEx() {
                return extra;
            }

            /**
             * Stores the raw text and re-parses it into exdata on each call, so reading ex back
             * returns the unparsed string.
             */
            public void setEx(String extra) {
                this.extra = extra;
                this.exdata = JsonUtils.parseObject(extra, Data.class);
            }
        }
    }
}
