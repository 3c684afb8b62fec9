/*
 * Serializable box-reward state read from JSON. The accumulated diamond amount (amount) is the box
 * threshold, and gain holds the claim status. isOpen and isGet read that status. getDeffNum works
 * out how many diamonds the user still needs and caches the result in deffNum.
 */
package com.sysadex.sevennujoom.android.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class BoxUiInfo implements Serializable {

    /**
     * These three constants name the gain values, but isOpen and isGet compare against the
     * literals 2 and 0, so editing a constant does not change those checks.
     */
    public final static int BOX_NO_GET = 0;

    public final static int BOX_NO_OPEN = 1;

    public final static int BOX_OPENED = 2;

    @JSONField(name = "amount")
    public int           boxNum;            // 累计钻石

    @JSONField(name = "stage")
    public int           index;             // 当前id

    /**
     * Holds the gap from the most recent getDeffNum call and stays 0 until that method runs.
     */
    public long          deffNum;

    @JSONField(name = "boxName")
    private String       boxName;

    @JSONField(name = "boxId")
    private int          boxId;

    @JSONField(name = "gain")
    public int           gain;              // 领取状态，0未领取, 1 未打开, 2开启

    /**
     * 奖励信息
     */
    @JSONField(name = "boxInfos")
    public List<RechargeGiftBean> giftBeanList;

    public boolean isOpen() {
        return gain == 2;
    }

    /**
     * True for status 1 or 2, and for any other nonzero value the server sends.
     */
    public boolean isGet() {
        return gain != 0;
    }

    /**
     * Subtracts the user's diamonds from the box amount, widened to long. For example, amount 500
     * and userDiamond 320 give 180, while a user holding 600 gets -100, so callers must treat zero
     * or below as reached. The result is also stored in deffNum.
     */
    public long getDeffNum(long userDiamond) {
        try {
            deffNum = boxNum - userDiamond;
        } catch (Exception e) {
            // 计算异常
        }
        return deffNum;

    }

    public int getBoxNum() {
        return boxNum;
    }

    public void setBoxNum(int boxNum) {
        this.boxNum = boxNum;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int currId) {
        this.index = currId;
    }

    public String getBoxName() {
        return boxName;
    }

    public void setBoxName(String boxName) {
        this.boxName = boxName;
    }

    public int getBoxId() {
        return boxId;
    }

    public void setBoxId(int boxId) {
        this.boxId = boxId;
    }

    public int getGain() {
        return gain;
    }

    public void setGain(int gain) {
        this.gain = gain;
    }

    /**
     * Exposes giftBeanList under the name of its JSON key, boxInfos.
     */
    public List<RechargeGiftBean> getBoxInfos() {
        return giftBeanList;
    }

    public void setBoxInfos(List<RechargeGiftBean> boxInfos) {
        this.giftBeanList = boxInfos;
    }

    /**
     * Holds a count, name and picture for one item, read from the keys num, name and pic.
     */
    public static class BoxInfosBean {

        @JSONField(name = "num")
        private int    num;
        @JSONField(name = "name")
        private String name;
        @JSONField(name = "pic")
        private String pic;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }

}
