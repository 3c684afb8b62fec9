/*
 * Union creation set-up data and the "bl" badge list; ts, no and size have no annotation and bind
 * from keys of those names.
 */
package com.sysadex.sevennujoom.union.union.uibean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class CreateUnionInitBean implements Serializable {
    public int ts;
    @JSONField(name = "ccn")
    public int spendPrice;
    @JSONField(name = "cct")
    public int cct;
    public int no;
    public int size;
    @JSONField(name = "bl")
    public ArrayList<UnionBadge> badgeList;
}
