/*
 * One gift pack bound from JSON under short keys: its id, name, picture and level, a balance under
 * "b", a leave time under "t", a LanguageBean under "lg", and the awards it contains. The awards
 * are AwardBean entries, and each one's getImage works out its picture from its type.
 */
package com.sysadex.sevennujoom.android.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GiftPackItem {

    /**
     * A missing "a" key leaves awardList null rather than empty, so callers that iterate it must
     * check for null.
     */
    @JSONField(name = "a")
    private List<AwardBean> awardList;
    @JSONField(name = "b")
    private int giftPackBalance;
    @JSONField(name = "id")
    private int giftPackId;
    /**
     * An int under "t" that is left at 0 when the key is absent.
     */
    @JSONField(name = "t")
    private int giftPackLeaveTime;
    @JSONField(name = "l")
    private int giftPackLevel;
    @JSONField(name = "n")
    private String giftPackName;
    @JSONField(name = "p")
    private String giftPackPic;
    /**
     * Named languageName but holds a LanguageBean object, the same type that ChargeCountryChannel
     * binds under "lg".
     */
    @JSONField(name = "lg")
    private LanguageBean languageName;

    public List<AwardBean> getAwardList() {
        return awardList;
    }

    public int getGiftPackBalance() {
        return giftPackBalance;
    }

    public int getGiftPackId() {
        return giftPackId;
    }

    public int getGiftPackLeaveTime() {
        return giftPackLeaveTime;
    }

    public int getGiftPackLevel() {
        return giftPackLevel;
    }

    public String getGiftPackName() {
        return giftPackName;
    }

    public String getGiftPackPic() {
        return giftPackPic;
    }

    public LanguageBean getLanguageName() {
        return languageName;
    }

    public void setAwardList(List<AwardBean> awardList) {
        this.awardList = awardList;
    }

    public void setGiftPackBalance(int giftPackBalance) {
        this.giftPackBalance = giftPackBalance;
    }

    public void setGiftPackId(int giftPackId) {
        this.giftPackId = giftPackId;
    }

    public void setGiftPackLeaveTime(int giftPackLeaveTime) {
        this.giftPackLeaveTime = giftPackLeaveTime;
    }

    public void setGiftPackLevel(int giftPackLevel) {
        this.giftPackLevel = giftPackLevel;
    }

    public void setGiftPackName(String giftPackName) {
        this.giftPackName = giftPackName;
    }

    public void setGiftPackPic(String giftPackPic) {
        this.giftPackPic = giftPackPic;
    }

    public void setLanguageName(LanguageBean languageName) {
        this.languageName = languageName;
    }
}
