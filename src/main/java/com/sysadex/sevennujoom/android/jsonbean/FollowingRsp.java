/*
 * Holds a paged list result in three nested layers. The outer object carries code, loginKey and
 * dataInfo; dataInfo wraps data plus a tag; data holds the page counters together with the items.
 * The items stay an untyped fastjson JSONArray, so whoever reads them has to convert each element.
 * Absent object fields stay null and absent numbers stay 0, so callers walking
 * getDataInfo().getData() need a null check at each step.
 */
package com.sysadex.sevennujoom.android.jsonbean;

import com.alibaba.fastjson.JSONArray;

public class FollowingRsp {


    private int code;
    private String loginKey;
    private DataInfoBean dataInfo;

    public int getCode() {
        return code;
    }

    public String getLoginKey() {
        return loginKey;
    }

    public DataInfoBean getDataInfo() {
        return dataInfo;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setLoginKey(String loginKey) {
        this.loginKey = loginKey;
    }

    public void setDataInfo(DataInfoBean dataInfo) {
        this.dataInfo = dataInfo;
    }

    public static class DataInfoBean {

        private DataBean data;
        private int tag;

        public DataBean getData() {
            return data;
        }

        public int getTag() {
            return tag;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public void setTag(int tag) {
            this.tag = tag;
        }

        public static class DataBean {

            /**
             * Kept as a raw JSONArray rather than a typed list, so its elements are whatever the
             * JSON held, such as JSONObject entries for objects.
             */
            private JSONArray list;
            /**
             * page, pageCount, pageSize and total are stored as given; nothing here checks that
             * page lies within pageCount or that the list size matches pageSize.
             */
            private int page;
            private int pageCount;
            private int pageSize;
            private int total;

            public JSONArray getList() {
                return list;
            }


            public int getPage() {
                return page;
            }

            public int getPageCount() {
                return pageCount;
            }

            public int getPageSize() {
                return pageSize;
            }

            public int getTotal() {
                return total;
            }

            public void setList(JSONArray list) {
                this.list = list;
            }

            public void setPage(int page) {
                this.page = page;
            }

            public void setPageCount(int pageCount) {
                this.pageCount = pageCount;
            }

            public void setPageSize(int pageSize) {
                this.pageSize = pageSize;
            }

            public void setTotal(int total) {
                this.total = total;
            }
        }
    }
}
