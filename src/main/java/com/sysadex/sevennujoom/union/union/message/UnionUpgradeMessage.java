/*
 * Union level notice carrying the new level from key fl.
 */
package com.sysadex.sevennujoom.union.union.message;

import com.alibaba.fastjson.annotation.JSONField;
import com.sysadex.sevennujoom.android.constant.MyApplication;

public class UnionUpgradeMessage
        extends BaseUnionMessage {
    @JSONField(name = "fl")
    public int unionLevel;

    public UnionUpgradeMessage() {
    }

    @Override
    public void updateUnionInfo() {
        // The level is set with no check of who the user is; a user with no union gets it in a new
        // FamilyInfo that is then stored on the user.
        super.updateUnionInfo();
        this.familyInfo.setLevel(this.unionLevel);
        MyApplication.getCurrentUser().familyInfo = this.familyInfo;
    }
}
