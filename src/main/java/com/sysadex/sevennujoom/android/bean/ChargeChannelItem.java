/*
 * One charge channel as bound from JSON: its picture, the values under "tp" and "ts", and its list
 * of ChargeItem offers. It is Serializable, so Java serialization of it also serializes the
 * chargeItem list and each ChargeItem in it.
 */
package com.sysadex.sevennujoom.android.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class ChargeChannelItem implements Serializable {
    @JSONField(name = "pic")
    private String channelPic;
    @JSONField(name = "tp")
    private String channelProvider;
    @JSONField(name = "ts")
    private String channelSp;
    @JSONField(name = "ti")
    private List<ChargeItem> chargeItem;
    /**
     * Has no key annotation, so it is bound by its property name. It stays false when the JSON
     * lacks that key, and in this class only setNeedSelectCountry changes it.
     */
    private boolean needSelectCountry = false;

    public String getChannelPic() {
        return channelPic;
    }

    public String getChannelProvider() {
        return channelProvider;
    }

    public String getChannelSp() {
        return channelSp;
    }

    public List<ChargeItem> getChargeItem() {
        return chargeItem;
    }

    public boolean isNeedSelectCountry() {
        return needSelectCountry;
    }

    public void setChannelPic(String channelPic) {
        this.channelPic = channelPic;
    }

    public void setChannelProvider(String channelProvider) {
        this.channelProvider = channelProvider;
    }

    public void setChannelSp(String channelSp) {
        this.channelSp = channelSp;
    }

    public void setChargeItem(List<ChargeItem> chargeItem) {
        this.chargeItem = chargeItem;
    }

    public void setNeedSelectCountry(boolean needSelectCountry) {
        this.needSelectCountry = needSelectCountry;
    }
}
