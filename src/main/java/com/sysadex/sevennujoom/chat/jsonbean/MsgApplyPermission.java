/*
 * Room message about a permission request, carrying the user, the acting user's id and nickname,
 * and an int type under tpe. The TYPE_OPT_ constants define the codes 1 to 4.
 */
package com.sysadex.sevennujoom.chat.jsonbean;

import com.alibaba.fastjson.annotation.JSONField;
import com.sysadex.sevennujoom.android.jsonbean.message.RoomMessage;

public class MsgApplyPermission extends RoomMessage {
	public static final int TYPE_OPT_APPLY = 1;
	public static final int TYPE_OPT_AGREE = 2;
	public static final int TYPE_OPT_REFUSE = 3;
	public static final int TYPE_OPT_CANCEL = 4;
	
	@JSONField(name = "uid")
	public String userId;
	
	@JSONField(name = "oid")
	public String optUserId;
	
	@JSONField(name = "onm")
	public String optNickName;
	
	@JSONField(name = "tpe")
	public int type;
}
