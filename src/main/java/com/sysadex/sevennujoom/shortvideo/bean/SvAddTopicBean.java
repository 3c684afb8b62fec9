/*
 * One topic entry as read by fastjson from short keys, plus two fields the UI fills in.
 */
package com.sysadex.sevennujoom.shortvideo.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class SvAddTopicBean {
    @JSONField(name = "di")
    public int topicId;
    @JSONField(name = "dd")
    public String topicDes;
    @JSONField(name = "dn")
    public String topicName;
    @JSONField(name = "dt")
    public int topicType;
    @JSONField(name = "c")
    public int topicNum;
    /**
     * Neither clickDes nor isAdd has a JSONField name; isAdd starts as false on each new instance.
     */
    public String clickDes;

    public boolean isAdd = false;

}
