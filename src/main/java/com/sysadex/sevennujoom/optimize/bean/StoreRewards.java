/*
 * One reward in a store item's rewards list. type is numeric, but number, expire and special
 * arrive as strings, so callers must convert them before doing arithmetic.
 */
package com.sysadex.sevennujoom.optimize.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class StoreRewards {
    @JSONField(name = "type")//奖品类型 1;//次数， 2:豆 3:迅雷8 4:迅雷16 5:vip 6:守护星
    public int type;
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "pic")
    public String pic;
    @JSONField(name = "number")
    public String number;
    @JSONField(name = "expire")
    public String expire;
    @JSONField(name = "special")
    public String special;
}
