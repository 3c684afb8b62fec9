/*
 * Base for union socket messages: fastjson fills leader id, union id and create time from short
 * keys, and subclasses extend updateUnionInfo.
 */
package com.sysadex.sevennujoom.union.union.message;

import com.alibaba.fastjson.annotation.JSONField;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.jsonbean.message.BaseMessage;
import com.sysadex.sevennujoom.optimize.bean.FamilyInfo;

public class BaseUnionMessage
        extends BaseMessage {
    @JSONField(name = "cuid")
    public int leaderId;
    @JSONField(name = "fid")
    public int unionId;
    @JSONField(name = "ct")
    public long createTime;
    public FamilyInfo familyInfo;

    public BaseUnionMessage() {
    }

    /**
     * Takes the current user's FamilyInfo object itself, so subclass setters change it in place; a
     * new FamilyInfo is made when the user has none.
     */
    public void updateUnionInfo() {
        this.familyInfo = MyApplication.getCurrentUser().familyInfo;
        if (this.familyInfo == null) {
            this.familyInfo = new FamilyInfo();
        }

    }
}
