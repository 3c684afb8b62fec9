/*
 * The union record returned for a created union; fastjson fills each field from its short key.
 */
package com.sysadex.sevennujoom.union.union.uibean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CreateUnionBean implements Serializable {
    @JSONField(name = "fi")
    public int unionId = -1; //公会id
    @JSONField(name = "fs")
    public int unionStatus; //公会状态
    @JSONField(name = "fct")
    public int unionCreateTime;  //公会创建时间
    @JSONField(name = "fn")
    public String unionName;       //公会名字
    @JSONField(name = "fd")
    public String unionNotice;       //公会公告
    @JSONField(name = "fl")
    public int unionLevel;   //公会Lv
    @JSONField(name = "fun")
    public int memberNumber;       //人员数
    @JSONField(name = "bp")
    public String unionBadge;       //公会徽章
    @JSONField(name = "fcu")
    public int presidentId;       //会长id

}
