/*
 * Room message inviting a user onto the mic, with the current mic order under mid and an int type.
 */
package com.sysadex.sevennujoom.chat.jsonbean;

import com.alibaba.fastjson.annotation.JSONField;
import com.sysadex.sevennujoom.android.jsonbean.message.RoomMessage;

public class MsgInviteStartMic extends RoomMessage {
	
	/**
	 * 当前麦序
	 */
	@JSONField(name = "mid")
	public int micOrder;
	
	//用户id
	@JSONField(name = "uid")
	public String userId;
	
	//类型
	@JSONField(name = "tpe")
	public int type;
}
