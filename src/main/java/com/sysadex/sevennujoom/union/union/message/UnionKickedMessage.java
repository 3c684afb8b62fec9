/*
 * Notice with two sets of user id, nickname and head picture under the f and b keys, on top of the
 * union fields; updateUnionInfo changes nothing beyond the base refresh.
 */
package com.sysadex.sevennujoom.union.union.message;

import com.alibaba.fastjson.annotation.JSONField;

public class UnionKickedMessage
        extends BaseUnionMessage {
    @JSONField(name = "fuid")
    public int fuid;
    @JSONField(name = "fnn")
    public String fnickname;
    @JSONField(name = "fhp")
    public String fheadpic;
    @JSONField(name = "buid")
    public int buid;
    @JSONField(name = "bnn")
    public String bnickname;
    @JSONField(name = "bhp")
    public String bheadpic;

    public UnionKickedMessage() {
    }

    @Override
    public void updateUnionInfo() {
        super.updateUnionInfo();
    }
}
