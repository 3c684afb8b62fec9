/*
 * Holds a parsed paged response: dataInfo carries page counters, an ext block with a long
 * flag_num, and a list of MailMessageBean entries.
 */
package com.sysadex.sevennujoom.home.jsonbean;

import com.sysadex.sevennujoom.android.bean.MailMessageBean;

import java.util.List;

public class MsgSystemJsonBean {

    public int code;
    public String loginKey;
    public DataInfoBean dataInfo;

    public static class DataInfoBean {
        public int page;
        public int pageSize;
        public int total;
        public int pageCount;
        public ExtBean ext;
        public List<MailMessageBean> list;

        public static class ExtBean {
            public long flag_num;

        }

    }
}
