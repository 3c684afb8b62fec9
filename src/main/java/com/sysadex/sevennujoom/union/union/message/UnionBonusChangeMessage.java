/*
 * Bonus change notice with current, previous and changed bonus amounts as doubles plus an int bct;
 * updateUnionInfo adds nothing to the base refresh of familyInfo.
 */
package com.sysadex.sevennujoom.union.union.message;

import com.alibaba.fastjson.annotation.JSONField;

public class UnionBonusChangeMessage
        extends BaseUnionMessage {
    @JSONField(name = "ub")
    public double currentBonus;
    @JSONField(name = "bb")
    public double lastBonus;
    @JSONField(name = "b")
    public double bonus;
    @JSONField(name = "bct")
    public int bct;

    public UnionBonusChangeMessage() {
    }

    @Override
    public void updateUnionInfo() {
        super.updateUnionInfo();
    }
}
