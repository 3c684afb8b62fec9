/*
 * Holds one message's text content, titles, id, image, time and type, all as strings, plus a
 * boolean flag, with plain getters and setters and no parsing of time or type.
 */
package com.sysadex.sevennujoom.android.bean;

public class MessageInfo {
	private String msgContent;
	private String msgFlagTitle;
	/**
	 * msgId is kept as a String; no numeric form is parsed here.
	 */
	private String msgId;
	private String msgImage;
	private String msgTime;
	private String msgTitle;
	private String msgType;
	/**
	 * The boolean is exposed as isExprission() and setExprission(), so JavaBeans-style
	 * introspection sees the property name exprission rather than isExprission.
	 */
	private boolean isExprission;
	public String getMsgContent() {
		return msgContent;
	}
	public String getMsgFlagTitle() {
		return msgFlagTitle;
	}
	public String getMsgId() {
		return msgId;
	}
	public String getMsgImage() {
		return msgImage;
	}
	public String getMsgTime() {
		return msgTime;
	}
	public String getMsgTitle() {
		return msgTitle;
	}
	public String getMsgType() {
		return msgType;
	}
	public boolean isExprission() {
		return isExprission;
	}
	public void setExprission(boolean isExprission) {
		this.isExprission = isExprission;
	}
	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}
	public void setMsgFlagTitle(String msgFlagTitle) {
		this.msgFlagTitle = msgFlagTitle;
	}
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
	public void setMsgImage(String msgImage) {
		this.msgImage = msgImage;
	}
	public void setMsgTime(String msgTime) {
		this.msgTime = msgTime;
	}
	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}
	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}
	
}
