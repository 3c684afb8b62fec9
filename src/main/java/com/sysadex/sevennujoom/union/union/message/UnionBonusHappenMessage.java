/*
 * Bonus notice carrying an int array pids read from key pids; updateUnionInfo only runs the base
 * refresh.
 */
package com.sysadex.sevennujoom.union.union.message;

import com.alibaba.fastjson.annotation.JSONField;

public class UnionBonusHappenMessage
        extends BaseUnionMessage {
    @JSONField(name = "pids")
    public int[] pids;

    public UnionBonusHappenMessage() {
    }

    @Override
    public void updateUnionInfo() {
        super.updateUnionInfo();
    }
}
