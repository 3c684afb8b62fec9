/*
 * Room message ending a mic slot: mic id, affected user, acting user, an int type and the room
 * type, all under short keys.
 */
package com.sysadex.sevennujoom.chat.jsonbean;

import com.alibaba.fastjson.annotation.JSONField;
import com.sysadex.sevennujoom.android.jsonbean.message.RoomMessage;

public class MsgEndMicBean extends RoomMessage{
	
	@JSONField(name = "mid")
	public int micId;
	
	//用户id
	@JSONField(name = "uid")
	public String userId;
	
	//操作用户id
	@JSONField(name = "oid")
	public String optUserId;
	
	//类型
	@JSONField(name = "tpe")
	public int type;

	@JSONField(name = "rte")
	public int roomType; //房间类型
}
