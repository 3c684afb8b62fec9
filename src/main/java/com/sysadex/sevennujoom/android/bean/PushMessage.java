/*
 * Builds a PushMessage from an Intent's extras in one static parse call, reading short custom keys
 * for type, parameter, register id and message id plus the gcm.notification title, body and icon
 * keys. The TYPE_ constants list single-letter values for comparing against type.
 */
package com.sysadex.sevennujoom.android.bean;

import android.content.Intent;
import android.os.Bundle;

public class PushMessage {
	
	public static final String KEY_MESSAGE_TYPE = "t";
	private static final String KEY_MESSAGE_PARAMETER = "p";
	private static final String KEY_MESSAGE_REGISTER_ID = "r";
	public static final String KEY_MESSAGE_ID = "i";
	private static final String NOTIFICATION_TITLE = "gcm.notification.title";
	private static final String NOTIFICATION_BODY = "gcm.notification.body";
	
	private static final String NOTIFICATION_ICON = "gcm.notification.icon";
	
	public static final String TYPE_DOWNLOAD = "D";
	public static final String TYPE_SHOP = "S";
	public static final String TYPE_NOTIFY = "N";
	public static final String TYPE_ROOM = "R";
	public static final String TYPE_ACTIVITY = "A";
	
	public String param;
	public String type;
	public String registerId;
	public String body;
	public String title;
	public String icon;
	public String massageId;
	
	public static PushMessage parse(Intent intent){
		PushMessage m = new PushMessage();
		// getExtras() must return non-null; an Intent without extras makes the next line throw.
		Bundle bundle = intent.getExtras();
		// type has no default, so it stays null when absent, unlike the other fields, which fall
		// back to "".
		m.type = bundle.getString(KEY_MESSAGE_TYPE);
		m.param = bundle.getString(KEY_MESSAGE_PARAMETER,"");
		m.registerId = bundle.getString(KEY_MESSAGE_REGISTER_ID,"");
		m.massageId = bundle.getString(KEY_MESSAGE_ID,"");
		m.body = bundle.getString(NOTIFICATION_BODY,"");
		m.title = bundle.getString(NOTIFICATION_TITLE,"");
		m.icon = bundle.getString(NOTIFICATION_ICON,"");
		return m;
	}

}
