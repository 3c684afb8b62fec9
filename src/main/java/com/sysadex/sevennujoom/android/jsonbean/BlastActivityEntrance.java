/*
 * Entrance response for the blast activity; getDataInfo is overridden with a covariant return, so
 * callers get a BlastDataInfoBean without casting.
 */
package com.sysadex.sevennujoom.android.jsonbean;

import com.alibaba.fastjson.annotation.JSONField;

public class BlastActivityEntrance extends BaseActivityEntrance {

    private BlastDataInfoBean dataInfo;

    @Override
    public BlastDataInfoBean getDataInfo() {
        return dataInfo;
    }

    public void setDataInfo(BlastDataInfoBean dataInfo) {
        this.dataInfo = dataInfo;
    }

    /**
     * Adds three int counters to DataInfoBean; remainder binds by its own name, while baseNum and
     * specialNum come from the snake_case keys base_num and special_num.
     */
    public static class BlastDataInfoBean extends DataInfoBean {
        private int remainder;
        @JSONField(name = "base_num")
        private int baseNum;
        @JSONField(name = "special_num")
        private int specialNum;


        public int getRemainder() {
            return remainder;
        }

        public void setRemainder(int remainder) {
            this.remainder = remainder;
        }

        public int getBaseNum() {
            return baseNum;
        }

        public void setBaseNum(int baseNum) {
            this.baseNum = baseNum;
        }

        public int getSpecialNum() {
            return specialNum;
        }

        public void setSpecialNum(int specialNum) {
            this.specialNum = specialNum;
        }
    }
}
