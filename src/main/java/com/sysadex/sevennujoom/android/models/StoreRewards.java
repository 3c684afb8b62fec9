package com.sysadex.sevennujoom.android.models;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A reward of a store gift pack, parsed from the goods' "rewards" data. Types 1 to 3 last a
 * number of days (expire), the others come in a number; number and expire are strings in the
 * JSON.
 */
public class StoreRewards {

    /**
     * The type decides which value applies: types 1 to 3 use expire (days), the others use number.
     */
    @JSONField(name = "type")
    private int type;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "pic")
    private String pic;
    /**
     * Kept as the JSON string and not parsed here, so a reader converting it gets whatever text
     * the server sent.
     */
    @JSONField(name = "number")
    private String number;
    /**
     * Number of days, also a string, and read only for types 1 to 3.
     */
    @JSONField(name = "expire")
    private String expire;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }
}
