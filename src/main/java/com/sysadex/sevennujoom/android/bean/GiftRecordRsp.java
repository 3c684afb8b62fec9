/*
 * Paged gift-record response with totals in ext and the records in list.
 */
package com.sysadex.sevennujoom.android.bean;

import java.util.List;

public class GiftRecordRsp  {
    public int code;
    public String loginKey;
    public DataInfoBean dataInfo;

    /**
     * True only for code 0. A response with no code key also leaves the int at 0 and so counts as
     * success.
     */
    public boolean success(){
        return code==0;
    }

    public static class DataInfoBean {
        public int page;
        public ExtBean ext;
        public int total;
        public int pageSize;
        public int pageCount;
        public List<GiftRecordBean> list;

        public static class ExtBean{
            public int fansTotal;
            public int total;   //总收集
            public int goodsTotal;  //剩余赠送
        }
    }
}
