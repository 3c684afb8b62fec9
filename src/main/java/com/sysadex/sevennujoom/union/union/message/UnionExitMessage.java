/*
 * Leave notice holding the leaving user's id from key quid.
 */
package com.sysadex.sevennujoom.union.union.message;

import com.alibaba.fastjson.annotation.JSONField;
import com.sysadex.sevennujoom.android.constant.MyApplication;

public class UnionExitMessage
        extends BaseUnionMessage {
    @JSONField(name = "quid")
    public int quitId;

    public UnionExitMessage() {
    }

    @Override
    public void updateUnionInfo() {
        super.updateUnionInfo();
        // quitId is compared as text with the current user's id; on a match the user's union info
        // is set to null.
        if (String.valueOf(this.quitId).equals(MyApplication.getCurrentUser().getUserId())) {
            MyApplication.getCurrentUser().familyInfo = null;
        }

    }
}
