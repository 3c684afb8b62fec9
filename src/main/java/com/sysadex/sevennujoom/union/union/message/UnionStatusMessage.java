/*
 * Union status notice carrying the union icon and a status number.
 */
package com.sysadex.sevennujoom.union.union.message;

import com.alibaba.fastjson.annotation.JSONField;
import com.sysadex.sevennujoom.android.constant.MyApplication;

public class UnionStatusMessage
        extends BaseUnionMessage {
    @JSONField(name = "ftt")
    public String unionIcon;
    @JSONField(name = "fs")
    public int unionStatus;

    public UnionStatusMessage() {
    }

    @Override
    public void updateUnionInfo() {
        super.updateUnionInfo();
        // Status 1 fills familyInfo with union id, create time, leader, status and icon and stores
        // it on the current user; any other value, e.g. 0, sets the user's union info to null. The
        // list screen also closes on status 1.
        if (this.unionStatus == 1) {
            this.familyInfo.setFamilyId(this.unionId);
            this.familyInfo.setCreateTime(this.createTime);
            this.familyInfo.setCreateUserId(this.leaderId);
            this.familyInfo.setFamilyState(this.unionStatus);
            this.familyInfo.setBadgeUrl(this.unionIcon);
            MyApplication.getCurrentUser().familyInfo = this.familyInfo;
        } else {
            MyApplication.getCurrentUser().familyInfo = null;
        }

    }
}
