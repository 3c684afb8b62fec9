package com.sysadex.sevennujoom.android.constant;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.sysadex.sevennujoom.R;

/**
 * Addresses and constants of the app.
 * <p>
 * Every server address comes from one setting, read once in {@link #init(Context)}: the Java system
 * property {@value #SERVER_PROPERTY} when it is set, otherwise the string resource
 * {@code server_address}. All the addresses below are sub-paths of that one server:
 * <ul>
 * <li>{@link #serverAddress}: the server itself; requests go to {@code /service/...},
 * {@code /mobile/...}, {@code /data/...}, {@code /cash/...}. FallbackRequest may move it to another
 * address of the server's own ip list.</li>
 * <li>{@link #resourceAddress}: {@code <server>/res/}, config files and every relative picture path
 * ({@link #IMAGE_BASE_URL}, {@link #imageBaseUrl}, {@link #HEAD_PIC_PREFIX} ... are the same).</li>
 * <li>{@link #BASE_URL}, {@link #H5_HOST}: the server itself (socket resources, H5 pages).</li>
 * <li>{@link #appsCounterUrl}, {@link #videoEventCounterUrl}: {@code <server>/counter/apps} and
 * {@code <server>/counter/video}.</li>
 * </ul>
 */
public class AppConstants {

	/**
	 * The system property that overrides the {@code server_address} resource.
	 */
	public static final String SERVER_PROPERTY = "sevennujoom.server";

	/**
	 * The server address as the setting gives it, without a trailing "/".
	 */
	public static String serverSetting;

	public static String serverAddress;
	public static String resourceAddress;
	public static String BASE_URL;
	public static String H5_HOST;
	public static String IMAGE_BASE_URL;
	public static String imageBaseUrl;
	public static String IMAGE_URL_PREFIX;
	public static String HEAD_PIC_PREFIX;
	public static String HEAD_PIC_URL;
	public static String appsCounterUrl;
	public static String videoEventCounterUrl;

	/**
	 * The app's version name, sent as "_v" with every request; DeviceInfo.collectPackageInfo sets
	 * it too.
	 */
	public static String versionName;

	public static int APP_VERSION_CODE;
	public static String APP_VERSION_NAME;

	/**
	 * The promotion channel of this build: the meta-data "channel" of the manifest's application,
	 * empty when there is none.
	 */
	public static String channel = "";

	/**
	 * Push type parameter that carries no target ("D" pushes with it open nothing special).
	 */
	public static final String DEFAULT_PUSH_PARAMETER = "0";

	/**
	 * Analytics events are sent in batches of this many.
	 */
	public static int retryCount = 10;

	public static Context appContext;

	/**
	 * Each value equals its constant's name.
	 */
	public enum LoginType {
		email("email"), facebook("facebook"), google("google"), twitter("twitter");

		public final String value;

		LoginType(String value) {
			this.value = value;
		}
	}

	/**
	 * Why a request got no HTTP answer; listeners receive the ordinal as the error code.
	 */
	public enum NetworkError {
		/**
		 * The ordinals are the error codes (no_network 0, timeout 1), so reordering changes the
		 * codes listeners receive.
		 */
		no_network, timeout
	}

	public static class LanguageConstants {
		/**
		 * Unsupported system languages fall back to Arabic (see LanguageUtils.saveLanguage).
		 */
		public static final String DEFAULT_LANGUAGE = "ar";
	}

	public static class Language {
		public static final String DEFAULT = LanguageConstants.DEFAULT_LANGUAGE;
	}

	public static class LanguageFlags {
		/**
		 * The language used while none is stored: the system language when the app supports it,
		 * otherwise the default one. Set by init.
		 */
		public static String language = LanguageConstants.DEFAULT_LANGUAGE;
	}

	/**
	 * Reads the server setting and the package facts; MyApplication.onCreate calls it at every app
	 * start, so each start takes the setting as it is then.
	 */
	public static void init(Context context) {
		appContext = context.getApplicationContext();

		// An empty property counts as unset and falls through to the resource.
		String server = System.getProperty(SERVER_PROPERTY);
		if (TextUtils.isEmpty(server)) {
			server = context.getString(R.string.server_address);
		}
		// Every address is derived before the package facts are read.
		setServer(server);

		// Both are reset on each init, so a second start in the same process does not keep the
		// previous channel or language.
		channel = "";
		LanguageFlags.language = LanguageConstants.DEFAULT_LANGUAGE;
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			APP_VERSION_CODE = pi.versionCode;
			APP_VERSION_NAME = pi.versionName;
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		try {
			ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle meta = ai.metaData;
			// String.valueOf also covers meta-data the manifest stores as a number, such as 1001
			// becoming "1001".
			if (meta != null && meta.get("channel") != null) {
				channel = String.valueOf(meta.get("channel"));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Only the language part is compared, so an "ar_EG" system locale matches "ar".
		String systemLanguage = context.getResources().getConfiguration().locale.getLanguage();
		for (String supported : context.getResources().getStringArray(R.array.language_list)) {
			if (supported.equals(systemLanguage)) {
				LanguageFlags.language = supported;
			}
		}
	}

	/**
	 * Derives every address from the one server address.
	 */
	public static void setServer(String server) {
		while (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		serverSetting = server;
		serverAddress = server;
		BASE_URL = server;
		H5_HOST = server;
		resourceAddress = server + "/res/";
		IMAGE_BASE_URL = resourceAddress;
		imageBaseUrl = resourceAddress;
		IMAGE_URL_PREFIX = resourceAddress;
		HEAD_PIC_PREFIX = resourceAddress;
		HEAD_PIC_URL = resourceAddress;
		appsCounterUrl = server + "/counter/apps";
		videoEventCounterUrl = server + "/counter/video";
	}

	/**
	 * A picture path of the server made absolute: relative paths are put under the resource
	 * address, absolute ones ("http..."), and empty ones, are kept.
	 */
	public static String getImageUrl(String path) {
		if (TextUtils.isEmpty(path) || path.startsWith("http://") || path.startsWith("https://")) {
			return path;
		}
		// Only one leading "/" is dropped: "a/b.png" and "/a/b.png" both give
		// "<server>/res/a/b.png".
		return resourceAddress + (path.startsWith("/") ? path.substring(1) : path);
	}

	public static String getFullUrl(String path) {
		return getImageUrl(path);
	}

	public static String buildImageUrl(String path) {
		return getImageUrl(path);
	}

	/**
	 * Like getImageUrl, but never null: a missing path gives "".
	 */
	public static String resolvePicUrl(String path) {
		return TextUtils.isEmpty(path) ? "" : getImageUrl(path);
	}
}
