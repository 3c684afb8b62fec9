/*
 * Holds a room ranking response in which code and loginKey wrap dataInfo, and dataInfo bundles
 * three sections: gw, fans and fw. gw and fw each carry a cost, a version string and a list of
 * RoomRankGold entries. fans carries three ints (userLevel, userLevelScore, userRank) together
 * with a version and a list of RoomRankFans. Any section or list is null when missing, so callers
 * need a check at every step down from getDataInfo().
 */
package com.sysadex.sevennujoom.android.jsonbean;

import java.util.List;

public class RoomRankRsp {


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

        /**
         * gw, fans and fw can each be absent on their own, so each needs its own null check.
         */
        private GwBean gw;
        private FansBean fans;
        private FwBean fw;

        public GwBean getGw() {
            return gw;
        }

        public FansBean getFans() {
            return fans;
        }

        public FwBean getFw() {
            return fw;
        }

        public void setGw(GwBean gw) {
            this.gw = gw;
        }

        public void setFans(FansBean fans) {
            this.fans = fans;
        }

        public void setFw(FwBean fw) {
            this.fw = fw;
        }

        /**
         * Has the same fields and types as FwBean but is a separate class, so a change to one
         * layout has to be repeated in the other by hand, and neither can be passed where the
         * other is expected.
         */
        public static class GwBean {

            private int cost;
            /**
             * version is a String kept as given; nothing here compares it with the version of
             * another section.
             */
            private String version;
            private List<RoomRankGold> rank;

            public int getCost() {
                return cost;
            }

            public String getVersion() {
                return version;
            }

            public List<RoomRankGold> getRank() {
                return rank;
            }

            public void setCost(int cost) {
                this.cost = cost;
            }

            public void setVersion(String version) {
                this.version = version;
            }

            public void setRank(List<RoomRankGold> rank) {
                this.rank = rank;
            }


        }

        public static class FansBean {

            /**
             * These three ints default to 0 when absent, which cannot be told apart from a real
             * value of 0.
             */
            private int userLevel;
            private int userLevelScore;
            private int userRank;
            private String version;
            /**
             * Typed as RoomRankFans, unlike the RoomRankGold lists of gw and fw, so code that
             * handles both kinds of entry has to go through their common supertype
             * RoomRankBaseBean.
             */
            private List<RoomRankFans> rank;

            public int getUserLevel() {
                return userLevel;
            }

            public int getUserLevelScore() {
                return userLevelScore;
            }

            public int getUserRank() {
                return userRank;
            }

            public String getVersion() {
                return version;
            }

            public List<RoomRankFans> getRank() {
                return rank;
            }


            public void setUserLevel(int userLevel) {
                this.userLevel = userLevel;
            }

            public void setUserLevelScore(int userLevelScore) {
                this.userLevelScore = userLevelScore;
            }

            public void setUserRank(int userRank) {
                this.userRank = userRank;
            }

            public void setVersion(String version) {
                this.version = version;
            }


            public void setRank(List<RoomRankFans> rank) {
                this.rank = rank;
            }

        }

        public static class FwBean {

            /**
             * This cost belongs to the section and is kept apart from the cost field of each
             * RoomRankGold entry; nothing ties the two together.
             */
            private int cost;
            private String version;
            private List<RoomRankGold> rank;

            public int getCost() {
                return cost;
            }

            public String getVersion() {
                return version;
            }

            public List<RoomRankGold> getRank() {
                return rank;
            }

            public void setCost(int cost) {
                this.cost = cost;
            }

            public void setVersion(String version) {
                this.version = version;
            }

            public void setRank(List<RoomRankGold> rank) {
                this.rank = rank;
            }


        }
    }
}
