/*
 * Holds a response whose dataInfo is a flat list of FansBean entries rather than a nested page
 * object, next to the same code and loginKey pair the other responses here use. Each FansBean is a
 * plain set of eleven short-named fields, each with a getter and a setter and no logic between
 * them. A missing dataInfo leaves the list null and an empty one gives an empty list, so callers
 * must handle both.
 */
package com.sysadex.sevennujoom.android.jsonbean;

import java.util.List;

public class HostFansRsp {


    private int code;
    private String loginKey;
    /**
     * Null when the response has no dataInfo; unlike FollowingRsp, no page counters travel
     * alongside it.
     */
    private List<FansBean> dataInfo;

    public int getCode() {
        return code;
    }

    public String getLoginKey() {
        return loginKey;
    }

    public List<FansBean> getDataInfo() {
        return dataInfo;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setLoginKey(String loginKey) {
        this.loginKey = loginKey;
    }

    public void setDataInfo(List<FansBean> dataInfo) {
        this.dataInfo = dataInfo;
    }

    public static class FansBean {

        private int bt;
        private int fgc;
        private int gc;
        private String nk;
        private String pic;
        private int sex;
        private int surf;
        /**
         * uatr is a plain String here, while RoomRankGold types its field of the same name as
         * UserAtrrBean, so values cannot be assigned directly from one to the other.
         */
        private String uatr;
        private int uid;
        private int ul;
        private int uls;

        public int getBt() {
            return bt;
        }

        public int getFgc() {
            return fgc;
        }

        public int getGc() {
            return gc;
        }

        public String getNk() {
            return nk;
        }

        public String getPic() {
            return pic;
        }

        public int getSex() {
            return sex;
        }

        public int getSurf() {
            return surf;
        }

        public String getUatr() {
            return uatr;
        }

        public int getUid() {
            return uid;
        }

        public int getUl() {
            return ul;
        }

        public int getUls() {
            return uls;
        }

        public void setBt(int bt) {
            this.bt = bt;
        }

        public void setFgc(int fgc) {
            this.fgc = fgc;
        }

        public void setGc(int gc) {
            this.gc = gc;
        }

        public void setNk(String nk) {
            this.nk = nk;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setSurf(int surf) {
            this.surf = surf;
        }

        public void setUatr(String uatr) {
            this.uatr = uatr;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setUl(int ul) {
            this.ul = ul;
        }

        public void setUls(int uls) {
            this.uls = uls;
        }
    }
}
