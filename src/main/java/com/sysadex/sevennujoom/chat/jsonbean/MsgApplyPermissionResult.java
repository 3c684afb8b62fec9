/*
 * Room message with a user's permission outcome, keyed by its field names.
 */
package com.sysadex.sevennujoom.chat.jsonbean;

import com.sysadex.sevennujoom.android.jsonbean.message.RoomMessage;

public class MsgApplyPermissionResult extends RoomMessage {
	public boolean isPassed;
	public String userId;
}
