/*
 * The constructor snapshots the current user id (empty when logged out), an empty registerId, the
 * default language and the time zone's short name.
 */
package com.sysadex.sevennujoom.android.bean;

import com.sysadex.sevennujoom.android.constant.MyApplication;

import java.util.Locale;
import java.util.TimeZone;

public class PushInfo {
	
	public String userId;
	public String registerId;
	public String language;
	public String timeZone;

	
	public PushInfo() {
		if(MyApplication.isLoggedIn()){
			this.userId = MyApplication.getCurrentUser().getUserId();
		} else {
			this.userId ="";
		}
		
		this.registerId = "";
		this.language = Locale.getDefault().getLanguage();
		// Passing false picks the standard-time name even during daylight saving.
		this.timeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
	}
}
