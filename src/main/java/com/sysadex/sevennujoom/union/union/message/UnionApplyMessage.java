/*
 * Apply notice with an apply count and applicant id read from keys ac and auid; updateUnionInfo
 * only runs the base refresh.
 */
package com.sysadex.sevennujoom.union.union.message;

import com.alibaba.fastjson.annotation.JSONField;

public class UnionApplyMessage
        extends BaseUnionMessage {
    @JSONField(name = "ac")
    public int applyNumber;
    @JSONField(name = "auid")
    public int applyUserId;

    public UnionApplyMessage() {
    }

    @Override
    public void updateUnionInfo() {
        super.updateUnionInfo();
    }
}
