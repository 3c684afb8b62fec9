package com.sysadex.sevennujoom.android.helper;

import android.content.Context;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.MyApplication;

import java.util.Arrays;
import java.util.List;

public class LanguageUtils {

	/**
	 * Stores the current system language in the app preferences.
	 */
	public static void saveLanguage(Context ctx) {
		String language = ctx.getResources().getConfiguration().locale.getLanguage();
		List<String> languagesList = Arrays.asList(ctx.getResources().getStringArray(R.array.language_list));
		if (languagesList != null && languagesList.indexOf(language) < 0) {
			// unsupported system languages fall back to Arabic
			language = "ar";
		}
		// commit writes the preference synchronously, so the new value is stored before this
		// returns.
		MyApplication.appStatusPrefs.edit().putString("language", language).commit();
	}
}
