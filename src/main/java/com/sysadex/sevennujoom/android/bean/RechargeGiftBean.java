/*
 * Maps the JSON keys "num", "name" and "pic" onto plain fields through fastjson's JSONField names,
 * and is Serializable so a reward can be kept or passed as a whole.
 */
package com.sysadex.sevennujoom.android.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * One reward of a box: how many, its name and its picture path.
 */
public class RechargeGiftBean implements Serializable {

    /**
     * A fixed id lets serialized rewards still read back after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Stays 0 when the JSON has no "num" key.
     */
    @JSONField(name = "num")
    private int num;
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
