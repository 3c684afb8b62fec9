/*
 * Base message model: an int command id read from key "mid", and the raw "info" object kept as a
 * fastjson JSONObject for later parsing. The two-argument constructor and the String setter parse
 * the text at once, so malformed JSON fails there rather than on first read. toString serializes
 * the whole object, subclass getters included, and writes null strings as empty ones.
 */
package com.sysadex.sevennujoom.android.jsonbean.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.SerializerFeature;

public class BaseMessage implements Parcelable{

    @JSONField(name = "mid")
    private int        commandId;
    @JSONField(name = "info")
    private JSONObject information;

    public BaseMessage() {
    }

    public BaseMessage(int headCommandId, String information) {
        this.commandId = headCommandId;
        this.information = JSONObject.parseObject(information);
    }

    public int getCommandId() {
        return commandId;
    }

    public void setCommandId(int commandId) {
        this.commandId = commandId;
    }

    public JSONObject getInformation() {
        return information;
    }

    public void setInformation(JSONObject information) {
        this.information = information;
    }

    public void setInformation(String information) {
        this.information = JSONObject.parseObject(information);
    }

    @Override public String toString() {
        return JSON.toJSONString(this,
                SerializerFeature.WriteNullStringAsEmpty);
    }


    @Override
    public int describeContents() {
        // No file descriptors are involved, so 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
