/*
 * Unread summary: the unread count under key sn and the latest message under key new, parsed as a
 * MailMessageBean, with a clone method.
 */
package com.sysadex.sevennujoom.android.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.sysadex.sevennujoom.android.jsonbean.message.BaseMessage;
import com.sysadex.sevennujoom.android.helper.Logger;

/**
 * 未读消息实体类。
 */
public class UnreadMessageBean extends BaseMessage
{

    @JSONField(name = "sn")
    private int           unReadNum;

    @JSONField(name = "new")
    private MailMessageBean latestBean;

    public int getUnReadNum()
    {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum)
    {
        this.unReadNum = unReadNum;
    }

    public MailMessageBean getLatestBean()
    {
        return latestBean;
    }

    public void setLatestBean(MailMessageBean latestBean)
    {
        this.latestBean = latestBean;
    }

    @Override
    public UnreadMessageBean clone()
    {
        Logger.log("MailMessageBean", "clone");
        UnreadMessageBean detailBean = null;
        try
        {
            // If the class chain does not implement Cloneable, this throws, the trace is printed
            // and null is returned. A successful Object.clone copy is shallow, so latestBean is
            // shared with the original.
            detailBean = (UnreadMessageBean) super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            e.printStackTrace();
        }
        return detailBean;
    }
}
