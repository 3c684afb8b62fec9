/*
 * Holds one inbox or VIP message for reading and writing as JSON, with each annotated field mapped
 * to the short key in its annotation. Message identity, text, links, time, read state, sender,
 * conversation and style arrive as plain fields behind get/set pairs, and BaseMessage is its
 * superclass. Unannotated public fields hold per-item values set elsewhere. clone gives a copy
 * that callers can change without touching the original's primitive fields, and isJumpPlayMsg is
 * the only method that derives a value.
 */
package com.sysadex.sevennujoom.android.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.sysadex.sevennujoom.android.jsonbean.message.BaseMessage;
import com.sysadex.sevennujoom.android.helper.Logger;

import java.io.Serializable;

/**
 * 消息实体类。
 */
public class MailMessageBean extends BaseMessage implements Serializable, Cloneable
{
    private static final long serialVersionUID = 1L;

    /**
     * The style constants name values held in messageStyle, and the state constants name values
     * held in state; neither setter checks its argument against them.
     */
    public final static int  MESSAGE_STYLE_MAILINSITE = 1;
    public final static int  MESSAGE_STYLE_VIP        = 2;
    public final static int  MESSAGE_STATE_READ       = 1;
    public final static int  MESSAGE_STATE_UNREAD     = 2;
    /**
     * The short key in each annotation is the wire name, so renaming a Java field keeps the JSON
     * format but changing a key breaks parsing of existing payloads.
     */
    @JSONField(name = "md")
    private int              messageId;
    @JSONField(name = "tt")
    private String           title;
    @JSONField(name = "hf")
    private String           htmlF;
    @JSONField(name = "ct")
    private String           content;
    @JSONField(name = "lk")
    private String           link;
    @JSONField(name = "pc")
    private String           pic;
    @JSONField(name = "dt")
    private long             time;
    @JSONField(name = "st")
    private int              state;
    /**
     * This flag has no key annotation, unlike the fields around it, and its accessors are
     * isExprission and setExprission.
     */
    private boolean          isExprission;
    @JSONField(name = "ud")
    private String           userId;

    @JSONField(name = "mt")
    private int              messageType;
    @JSONField(name = "sd")
    private String           sendUid;
    @JSONField(name = "cid")
    private int              conversationId;
    @JSONField(name = "ms")
    private int              messageStyle;

    /**
     * These public fields carry no key annotation, and nothing in this class reads or writes them.
     */
    public int               textLines;
    public boolean           isFirstShow;
    public boolean           isShowExprission;

    // 俱乐部消息字段
    @JSONField(name = "au")
    public String            appUrl;              // app 跳转页面链接
    @JSONField(name = "ut")
    public int               ut;                  // 跳转页面类型

    public int               fwt;

    public int getMessageId()
    {
        return messageId;
    }

    public void setMessageId(int messageId)
    {
        this.messageId = messageId;
    }

    public int getState()
    {
        return state;
    }

    public void setState(int state)
    {
        this.state = state;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public String getHtmlF()
    {
        return htmlF;
    }

    public void setHtmlF(String htmlF)
    {
        this.htmlF = htmlF;
    }

    public String getLink()
    {
        return link;
    }

    public void setLink(String link)
    {
        this.link = link;
    }

    public String getPic()
    {
        return pic;
    }

    public void setPic(String pic)
    {
        this.pic = pic;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public long getTime()
    {
        return time;
    }

    public void setTime(long time)
    {
        this.time = time;
    }

    public boolean isExprission()
    {
        return isExprission;
    }

    public void setExprission(boolean isExprission)
    {
        this.isExprission = isExprission;
    }

    public int getMessageType()
    {
        return messageType;
    }

    public void setMessageType(int messageType)
    {
        this.messageType = messageType;
    }

    public String getSendUid()
    {
        return sendUid;
    }

    public void setSendUid(String sendUid)
    {
        this.sendUid = sendUid;
    }

    public int getConversationId()
    {
        return conversationId;
    }

    public void setConversationId(int conversationId)
    {
        this.conversationId = conversationId;
    }

    public int getMessageStyle()
    {
        return messageStyle;
    }

    public void setMessageStyle(int messageStyle)
    {
        this.messageStyle = messageStyle;
    }

    @Override
    public MailMessageBean clone()
    {
        // The copy comes from super.clone(). With Object.clone that copy is shallow, so string
        // fields are shared, which is harmless because strings are immutable. If the call throws,
        // the trace is printed and null is returned, so callers get null rather than an exception.
        Logger.log("MailMessageBean", "clone");
        MailMessageBean detailBean = null;
        try
        {
            detailBean = (MailMessageBean) super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            e.printStackTrace();
        }
        return detailBean;
    }

    /**
     * Only a messageType of exactly 3 counts; no constant names that value, and a missing key
     * leaves 0, which gives false.
     */
    public boolean isJumpPlayMsg()
    {
        return messageType == 3;
    }
}
