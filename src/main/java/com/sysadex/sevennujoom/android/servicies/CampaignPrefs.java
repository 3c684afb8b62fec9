/*
 * Keeps campaign strings in the private "sp_campaign" preferences, reached through the application
 * context so any Context works. Data is stored under "sp_data" and a version under "sp_version";
 * reading before anything is saved yields an empty string.
 */
package com.sysadex.sevennujoom.android.servicies;

import android.content.Context;

public class CampaignPrefs {
	public static String getCampaignData(Context ctx) {
		return ctx.getApplicationContext()
				.getSharedPreferences("sp_campaign", Context.MODE_PRIVATE).getString("sp_data", "");
	}

	public static void saveCampaignData(Context ctx, String value) {
		ctx.getApplicationContext().getSharedPreferences("sp_campaign", Context.MODE_PRIVATE).edit()
				.putString("sp_data", value).commit();
	}

	public static void saveCampaignVersion(Context ctx, String value) {
		ctx.getApplicationContext().getSharedPreferences("sp_campaign", Context.MODE_PRIVATE).edit()
				.putString("sp_version", value).commit();
	}
}
