/*
 * Holds a response with code, loginKey and a list of HostFollower entries, each a plain
 * seven-field record with getters and setters. Its one annotation comes from Gson and takes effect
 * only when Gson does the binding.
 */
package com.sysadex.sevennujoom.android.jsonbean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HostFollowerRsp {
    private int code;
    private String loginKey;
    /**
     * Names the JSON key explicitly, so renaming the Java field still keeps the key "dataInfo";
     * for now the two names match.
     */
    @SerializedName("dataInfo")
    private List<HostFollower> dataInfo;

    public int getCode() {
        return code;
    }

    public String getLoginKey() {
        return loginKey;
    }

    public List<HostFollower> getDataInfo() {
        return dataInfo;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setLoginKey(String loginKey) {
        this.loginKey = loginKey;
    }

    public void setDataInfo(List<HostFollower> dataInfo) {
        this.dataInfo = dataInfo;
    }

    public static class HostFollower {


        private String nk;
        private String pic;
        private int sex;
        private int cg;
        private int ul;
        private int cst;
        /**
         * ub is a list of strings that stays null when absent; nothing here copies it, so the
         * getter hands out the stored list itself.
         */
        private List<String> ub;

        public int getCg() {
            return cg;
        }

        public int getCst() {
            return cst;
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

        public List<String> getUb() {
            return ub;
        }

        public int getUl() {
            return ul;
        }

        public void setCg(int cg) {
            this.cg = cg;
        }

        public void setCst(int cst) {
            this.cst = cst;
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

        public void setUb(List<String> ub) {
            this.ub = ub;
        }

        public void setUl(int ul) {
            this.ul = ul;
        }
    }
}
