/*
 * Entrance response for the common activity; getDataInfo is overridden with a covariant return of
 * CommonDataInfoBean.
 */
package com.sysadex.sevennujoom.android.jsonbean;

public class CommonActivityEntrance extends BaseActivityEntrance {
    private CommonDataInfoBean dataInfo;

    @Override
    public CommonDataInfoBean getDataInfo() {
        return dataInfo;
    }

    public void setDataInfo(CommonDataInfoBean dataInfo) {
        this.dataInfo = dataInfo;
    }

    /**
     * Adds two int values with no annotations, so they bind from keys named topType and
     * hostRankNum.
     */
    public static class CommonDataInfoBean extends DataInfoBean {
        private int topType;
        private int hostRankNum;


        public int getHostRankNum() {
            return hostRankNum;
        }

        public void setHostRankNum(int hostRankNum) {
            this.hostRankNum = hostRankNum;
        }

        public int getTopType() {
            return topType;
        }

        public void setTopType(int topType) {
            this.topType = topType;
        }
    }
}
