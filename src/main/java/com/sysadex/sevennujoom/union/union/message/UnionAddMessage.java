/*
 * Join notice carrying the joiner's id and the union icon; updateUnionInfo writes the union's
 * details to the current user only when that user is the joiner.
 */
package com.sysadex.sevennujoom.union.union.message;

import com.alibaba.fastjson.annotation.JSONField;
import com.sysadex.sevennujoom.android.constant.MyApplication;

public class UnionAddMessage
        extends BaseUnionMessage {
    @JSONField(name = "juid")
    public int joinId;
    @JSONField(name = "ftt")
    public String unionIcon;

    public UnionAddMessage() {
    }

    @Override
    public void updateUnionInfo() {
        super.updateUnionInfo();
        // joinId is compared as text, so joinId 7 matches user id "7"; on a match the union fields
        // fill familyInfo, which is then set on the user, covering a newly made one.
        if (String.valueOf(this.joinId).equals(MyApplication.getCurrentUser().getUserId())) {
            this.familyInfo.setFamilyId(this.unionId);
            this.familyInfo.setCreateTime(this.createTime);
            this.familyInfo.setCreateUserId(this.leaderId);
            this.familyInfo.setBadgeUrl(this.unionIcon);
            MyApplication.getCurrentUser().familyInfo = this.familyInfo;
        }

    }
}
