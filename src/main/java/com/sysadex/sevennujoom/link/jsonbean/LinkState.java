/*
 * Carries one user's link state for a room; fastjson maps the short JSON keys ui, st, to and ri
 * onto these fields.
 */
package com.sysadex.sevennujoom.link.jsonbean;

import com.alibaba.fastjson.annotation.JSONField;

public class LinkState {

    @JSONField(name = "ui")
    public int userId;
    /**
     * 0->apply,1->accept,2->stop
     */
    @JSONField(name = "st")
    public int state;

    @JSONField(name = "to")
    public String token;

    @JSONField(name = "ri")
    public int roomId;

}
