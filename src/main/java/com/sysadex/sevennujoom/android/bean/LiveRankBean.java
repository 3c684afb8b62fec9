/*
 * Response wrapper for live ranking data. It carries a code, a login key and a data block with two
 * rank groups, gt and gw. Each group is paired with one standalone RankBean, gtcu and gwcu. Both
 * groups hold a cost, a version string and a RankBean list, and gw adds an exchange value.
 * RankBean reads short JSON keys into named fields, and its nested UatrBean reads the numeric keys
 * "3" and "2".
 */
package com.sysadex.sevennujoom.android.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class LiveRankBean {

    /**
     * These private fields have no annotations, so fastjson binds them by property name through
     * the public setters. Removing a setter would stop that field being filled.
     */
    private int        code;
    private String     loginKey;
    private DataInfoBean dataInfo;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataInfoBean getDataInfo() {
        return dataInfo;
    }

    public void setDataInfo(DataInfoBean dataInfo) {
        this.dataInfo = dataInfo;
    }

    public String getLoginKey() {
        return loginKey;
    }

    public void setLoginKey(String loginKey) {
        this.loginKey = loginKey;
    }


    public static class DataInfoBean {

        /**
         * The standalone entries sit next to their groups: gtcu goes with gt and gwcu with gw. Any
         * of the four stays null when its key is missing.
         */
        private GtBean    gt;
        private RankBean gtcu;
        private GwBean    gw;
        private RankBean gwcu;

        public GtBean getGt() {
            return gt;
        }

        public void setGt(GtBean gt) {
            this.gt = gt;
        }

        public GwBean getGw() {
            return gw;
        }

        public void setGw(GwBean gw) {
            this.gw = gw;
        }

        public RankBean getGtcu() {
            return gtcu;
        }

        public void setGtcu(RankBean gtcu) {
            this.gtcu = gtcu;
        }

        public RankBean getGwcu() {
            return gwcu;
        }

        public void setGwcu(RankBean gwcu) {
            this.gwcu = gwcu;
        }


        /**
         * Same as GwBean except that it has no exchange field.
         */
        public static class GtBean {

            /**
             * cost, version and rank are bound through the setters by their own names.
             */
            private int        cost;
            private String     version;
            private List<RankBean> rank;

            public int getCost() {
                return cost;
            }

            public void setCost(int cost) {
                this.cost = cost;
            }

            public String getVersion() {
                return version;
            }

            public void setVersion(String version) {
                this.version = version;
            }

            public List<RankBean> getRank() {
                return rank;
            }

            public void setRank(List<RankBean> rank) {
                this.rank = rank;
            }

        }

        /**
         * Adds an exchange value on top of cost, version and rank.
         */
        public static class GwBean {

            private int        cost;
            private int        exchange;
            private String     version;
            private List<RankBean> rank;

            public int getCost() {
                return cost;
            }

            public void setCost(int cost) {
                this.cost = cost;
            }

            public int getExchange() {
                return exchange;
            }

            public void setExchange(int exchange) {
                this.exchange = exchange;
            }

            public String getVersion() {
                return version;
            }

            public void setVersion(String version) {
                this.version = version;
            }

            public List<RankBean> getRank() {
                return rank;
            }

            public void setRank(List<RankBean> rank) {
                this.rank = rank;
            }

        }

        /**
         * One ranked user. Annotated fields read the short keys fg, ufl, bl, bt, nk, pm, ul and
         * uatr. vs, uid, surf, pic, cost and good are bound by their field names through the
         * setters. The field annotations apply to serialization too, so writing this bean back out
         * emits the short keys.
         */
        public static class RankBean {

            private int vs;
            /**
             * Read from key fg, so a JSON key named totalDiamond would not fill it.
             */
            @JSONField(name ="fg")
            private int totalDiamond;
            @JSONField(name ="ufl")
            private int fansLevel;
            private int uid;
            /**
             * Read from key bl.
             */
            @JSONField(name ="bl")
            private int totalCoin;  //累计金币
            /**
             * Kept as the raw code with no range check, so a value outside 0 to 2 passes through
             * unchanged.
             */
            @JSONField(name ="bt")
            private int rankTrend;  //趋势 0持平，1 上升，2下降
            private int surf;
            private String pic;
            @JSONField(name ="nk")
            private String nickName;
            /**
             * Taken from key pm as sent. Nothing here recomputes it from the entry's position in a
             * rank list.
             */
            @JSONField(name ="pm")
            private int rankNum;
            private int cost;
            @JSONField(name ="ul")
            private int userLevel;
            /**
             * Stays null when the uatr key is absent, so check it before reading vip or badge.
             */
            @JSONField(name ="uatr")
            private UatrBean userAttr;
            private int good;

            public int getVs() {
                return vs;
            }

            public void setVs(int vs) {
                this.vs = vs;
            }

            public int getTotalCoin() {
                return totalCoin;
            }

            public void setTotalCoin(int totalCoin) {
                this.totalCoin = totalCoin;
            }

            public int getRankTrend() {
                return rankTrend;
            }

            public void setRankTrend(int rankTrend) {
                this.rankTrend = rankTrend;
            }

            public int getCost() {
                return cost;
            }

            public void setCost(int cost) {
                this.cost = cost;
            }

            /**
             * The getter and setter names differ from the JSON key fg. The mapping comes only from
             * the field annotation.
             */
            public int getTotalDiamond() {
                return totalDiamond;
            }

            public void setTotalDiamond(int totalDiamond) {
                this.totalDiamond = totalDiamond;
            }

            public int getGood() {
                return good;
            }

            public void setGood(int good) {
                this.good = good;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public int getSurf() {
                return surf;
            }

            public void setSurf(int surf) {
                this.surf = surf;
            }

            public UatrBean getUserAttr() {
                return userAttr;
            }

            public void setUserAttr(UatrBean userAttr) {
                this.userAttr = userAttr;
            }

            public int getFansLevel() {
                return fansLevel;
            }

            public void setFansLevel(int fansLevel) {
                this.fansLevel = fansLevel;
            }

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public int getUserLevel() {
                return userLevel;
            }

            public void setUserLevel(int userLevel) {
                this.userLevel = userLevel;
            }

            public int getRankNum() {
                return rankNum;
            }

            public void setRankNum(int rankNum) {
                this.rankNum = rankNum;
            }

            /**
             * User attributes under the object keys "3" for vip and "2" for badge. The keys are
             * strings, so changing them requires matching the exact text.
             */
            public static class UatrBean {

                @JSONField(name ="3")
                private int        vip;
                /**
                 * Null when key "2" is missing.
                 */
                @JSONField(name ="2")
                private List<String> badge;

                public int getVip() {
                    return vip;
                }

                public void setVip(int vip) {
                    this.vip = vip;
                }

                public List<String> getBadge() {
                    return badge;
                }

                public void setBadge(List<String> badge) {
                    this.badge = badge;
                }
            }
        }
    }
}
