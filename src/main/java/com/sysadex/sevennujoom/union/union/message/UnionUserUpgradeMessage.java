/*
 * Member level notice naming the upgraded user and their level; updateUnionInfo only runs the base
 * refresh and does not store the level.
 */
package com.sysadex.sevennujoom.union.union.message;

import com.alibaba.fastjson.annotation.JSONField;

public class UnionUserUpgradeMessage
        extends BaseUnionMessage {
    @JSONField(name = "luid")
    public int userId;
    @JSONField(name = "fl")
    public int userLevel;

    public UnionUserUpgradeMessage() {
    }

    @Override
    public void updateUnionInfo() {
        super.updateUnionInfo();
    }
}
