/*
 * Keeps one-shot flags for in-app guide steps in a private SharedPreferences file named by
 * CACHE_NAME. Each needX method reads a boolean under its own key and defaults to true, so a step
 * stays pending until the matching saveX writes false. The pairs share only that file, need no
 * call order between them, and no method here sets a flag back to true. The two public delay
 * constants are kept beside the flags but no method in the class reads them.
 */
package com.sysadex.sevennujoom.android.views.guideview;

import android.content.Context;

import com.sysadex.sevennujoom.android.constant.MyApplication;

public class UserGuideUtil {

  /**
   * 1000 * 60 * 2 = 120000 ms, two minutes; the field is public and not final, so other code can
   * reassign it at run time.
   */
  public static long FOLLOW_DELAY_FOLLOW = 1000 * 60 * 2;

  /**
   * 1000 * 60 * 3 = 180000 ms, three minutes.
   */
  public static long FOLLOW_DELAY_GIFT = 1000 * 60 * 3;

  /**
   * File name for every flag; MODE_PRIVATE limits the file to this app, and changing the name
   * would make every flag read true again.
   */
  private static final String CACHE_NAME = "userGuide";

  /**
   * The stored key strings must stay as they are: renaming one makes existing installs treat that
   * step as pending again.
   */
  private static final String KEY_CHAT_RECHARGE = "chat_recharge";

  private static final String KEY_CHAT_GIFT = "chat_gift";

  private static final String KEY_CHAT_CHAT = "chat_chat";

  private static final String KEY_LIVE_FOLLOW = "live_follow";

  private static final String KEY_CHAT_LIVE_FOLLOW = "chat_live_follow";

  private static final String KEY_HOME_CHAT = "home_chat";

  private static final String KEY_HOME_SHORT_VIDEO = "home_short_video";

  /**
   * This key and the next two carry a key_ prefix unlike the others; it is part of the stored
   * string and must be kept.
   */
  private static final String KEY_HOME_DISCOVER = "key_home_discover";

  private static final String KEY_HOME_RELATED = "key_home_related";

  private static final String KEY_HOME_INTO_LIVESHOW = "key_home_into_liveshow";

  private static final String KEY_HOME_PLUS = "home_plus";

  private static final String KEY_SHORT_VIDEO_SCROLL = "short_video_scroll";

  private static final String KEY_SHORT_VIDEO_FILTER = "short_video_filter";

  private static final String KEY_USERCENTER_RECHARGE = "usercenter_recharge";

  private static final String KEY_USERCENTER_ACCOUNT = "usercenter_account";

  private static final String KEY_CAPTURE_MUSIC = "capture_music";

  private static final String KEY_LIVE_GIFT = "live_gift";

  private static final String KEY_LIVE_RECHARGE = "live_recharge";

  /**
   * Returns true when the key is absent, as on first run or after app data is cleared, and false
   * after saveChatRecharge.
   */
  public static boolean needChatRecharge() {
    return MyApplication.c().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE)
            .getBoolean(KEY_CHAT_RECHARGE, true);
  }

  /**
   * apply updates the in-memory preferences at once and writes the file in the background, so a
   * needChatRecharge call right after already returns false.
   */
  public static void saveChatRecharge() {
    MyApplication.c().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE).edit()
            .putBoolean(KEY_CHAT_RECHARGE, false).apply();
  }

  public static boolean needChatGift() {
    return MyApplication.c().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE)
            .getBoolean(KEY_CHAT_GIFT, true);
  }

  public static void saveChatGift() {
    MyApplication.c().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE).edit()
            .putBoolean(KEY_CHAT_GIFT, false).apply();
  }

  public static boolean needChatChat() {
    return MyApplication.c().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE)
            .getBoolean(KEY_CHAT_CHAT, true);
  }

  public static void saveChatChat() {
    MyApplication.c().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE).edit()
            .putBoolean(KEY_CHAT_CHAT, false).apply();
  }

  /**
   * KEY_LIVE_FOLLOW and KEY_CHAT_LIVE_FOLLOW are separate keys, so saving one leaves the other
   * pending.
   */
  public static boolean needLiveFollow() {
    return MyApplication.c().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE)
            .getBoolean(KEY_LIVE_FOLLOW, true);
  }

  public static void saveLiveFollow() {
    MyApplication.c().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE).edit()
            .putBoolean(KEY_LIVE_FOLLOW, false).apply();
  }

  public static boolean needChatLiveFollow() {
    return MyApplication.c().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE)
            .getBoolean(KEY_CHAT_LIVE_FOLLOW, true);
  }

  /**
   * Writes only KEY_CHAT_LIVE_FOLLOW; the live follow flag read by needLiveFollow is unchanged.
   */
  public static void saveChatLiveFollow() {
    MyApplication.c().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE).edit()
            .putBoolean(KEY_CHAT_LIVE_FOLLOW, false).apply();
  }

  public static boolean needHomeChat() {
    return MyApplication.c().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE)
            .getBoolean(KEY_HOME_CHAT, true);
  }

  public static void saveHomeChat() {
    MyApplication.c().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE).edit()
            .putBoolean(KEY_HOME_CHAT, false).apply();
  }

  public static boolean needHomeShortVideo() {
    return MyApplication.c().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE)
            .getBoolean(KEY_HOME_SHORT_VIDEO, true);
  }

  public static void saveHomeShortVideo() {
    MyApplication.c().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE).edit()
            .putBoolean(KEY_HOME_SHORT_VIDEO, false).apply();
  }

  /**
   * Reads the key_home_discover string, the prefixed form, not home_discover.
   */
  public static boolean needHomeDiscover() {
    return MyApplication.c().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE)
            .getBoolean(KEY_HOME_DISCOVER, true);
  }

  public static void saveHomeDiscover() {
    MyApplication.c().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE).edit()
            .putBoolean(KEY_HOME_DISCOVER, false).apply();
  }

  public static boolean needHomeRelated() {
    return MyApplication.c().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE)
            .getBoolean(KEY_HOME_RELATED, true);
  }

  public static void saveHomeRelated() {
    MyApplication.c().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE).edit()
            .putBoolean(KEY_HOME_RELATED, false).apply();
  }

  /**
   * Like the other two prefixed keys, its stored name starts with key_ even though the constant
   * names do not show it.
   */
  public static boolean needHomeIntoLiveShow() {
    return MyApplication.c().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE)
            .getBoolean(KEY_HOME_INTO_LIVESHOW, true);
  }

  public static void saveHomeIntoLiveShow() {
    MyApplication.c().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE).edit()
            .putBoolean(KEY_HOME_INTO_LIVESHOW, false).apply();
  }

  public static boolean needHomePlus() {
    return MyApplication.c().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE)
            .getBoolean(KEY_HOME_PLUS, true);
  }

  public static void saveHomePlus() {
    MyApplication.c().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE).edit()
            .putBoolean(KEY_HOME_PLUS, false).apply();
  }

  /**
   * Same default-true read as every needX; each call fetches the preferences again by CACHE_NAME.
   */
  public static boolean needShortVideoScroll() {
    return MyApplication.c().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE)
            .getBoolean(KEY_SHORT_VIDEO_SCROLL, true);
  }

  public static void saveShortVideoScroll() {
    MyApplication.c().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE).edit()
            .putBoolean(KEY_SHORT_VIDEO_SCROLL, false).apply();
  }

  public static boolean needShortVideoFilter() {
    return MyApplication.c().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE)
            .getBoolean(KEY_SHORT_VIDEO_FILTER, true);
  }

  public static void saveShortVideoFilter() {
    MyApplication.c().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE).edit()
            .putBoolean(KEY_SHORT_VIDEO_FILTER, false).apply();
  }

  /**
   * static final here only stops a subclass from hiding the method; the read works like the
   * non-final ones.
   */
  public static final boolean needLiveGift() {
    return MyApplication.c().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE)
            .getBoolean(KEY_LIVE_GIFT, true);
  }

  public static void saveLiveGift() {
    MyApplication.c().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE).edit()
            .putBoolean(KEY_LIVE_GIFT, false).apply();
  }

  /**
   * Reads live_recharge, which is a different key from chat_recharge and usercenter_recharge, so
   * each recharge step is tracked on its own.
   */
  public static final boolean needLiveRecharge() {
    return MyApplication.c().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE)
            .getBoolean(KEY_LIVE_RECHARGE, true);
  }

  public static void saveLiveRecharge() {
    MyApplication.c().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE).edit()
            .putBoolean(KEY_LIVE_RECHARGE, false).apply();
  }

  public static final boolean needUserCenterRecharge() {
    return MyApplication.c().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE)
            .getBoolean(KEY_USERCENTER_RECHARGE, true);
  }

  public static void saveUserCenterRecharge() {
    MyApplication.c().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE).edit()
            .putBoolean(KEY_USERCENTER_RECHARGE, false).apply();
  }

  public static final boolean needUserCenterAccount() {
    return MyApplication.c().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE)
            .getBoolean(KEY_USERCENTER_ACCOUNT, true);
  }

  public static void saveUserCenterAccount() {
    MyApplication.c().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE).edit()
            .putBoolean(KEY_USERCENTER_ACCOUNT, false).apply();
  }

  public static boolean needCaptureMusic() {
    return MyApplication.c().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE)
            .getBoolean(KEY_CAPTURE_MUSIC, true);
  }

  /**
   * Each saveX edits only its own key, so saving one step never marks any other step as shown.
   */
  public static void saveCaptureMusic() {
    MyApplication.c().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE).edit()
            .putBoolean(KEY_CAPTURE_MUSIC, false).apply();
  }
}
