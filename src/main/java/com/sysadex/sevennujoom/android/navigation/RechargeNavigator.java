package com.sysadex.sevennujoom.android.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.activities.GarageActivityNew;
import com.sysadex.sevennujoom.android.activities.HelpActivity;
import com.sysadex.sevennujoom.android.activities.LiveShow;
import com.sysadex.sevennujoom.android.activities.MyVipActivity;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.usercenter.UserCenterActivity;
import com.sysadex.sevennujoom.chat.chat.ChatRoomActivity;
import com.sysadex.sevennujoom.chat.chat.GuildChatRoomActivity;
import com.sysadex.sevennujoom.chat.room.activities.CreateRoomActivity;
import com.sysadex.sevennujoom.home.message.MessageCenterActivity;
import com.sysadex.sevennujoom.search.SearchActivity;
import com.sysadex.sevennujoom.shortvideo.activity.SvMusicVideoActivity;
import com.sysadex.sevennujoom.shortvideo.activity.SvTopicActivity;
import com.sysadex.sevennujoom.union.union.activities.UnionDetailActivity;

/**
 * The app's router: one static method per destination (login, recharge, user pages, rooms, unions,
 * short-video pages, messages, web pages). The push and deep-link targets of the home screen
 * ("C", "M", "Z", "T", "MP", "FG", "FZ", "AP") come here too.
 */
public class RechargeNavigator {

    /** Extra names read by the target screens. */
    private static final String EXTRA_USER_ID = "userId";
    /**
     * Union ids go in as an int extra and room ids for LiveShow as an int extra, so the target
     * screens must read them with the matching getter.
     */
    private static final String EXTRA_UNION_ID = "union_id";
    private static final String EXTRA_ROOM_ID = "room_id";

    // ---- login: guests are sent here wherever an action needs an account ----

    public static void openLogin(Context context) {
        // Every login alias below ends here, so changing the login screen only touches this call.
        ActivityNavigator.openLogin(context);
    }

    /**
     * This method and the five after it only call openLogin.
     */
    public static void toLogin(Context context) {
        openLogin(context);
    }

    public static void openLoginPage(Context context) {
        openLogin(context);
    }

    public static void open(Context context) {
        openLogin(context);
    }

    public static void start(Context context) {
        openLogin(context);
    }

    public static void navigate(Context context) {
        openLogin(context);
    }

    public static void showLoginPrompt(Context context) {
        openLogin(context);
    }

    // ---- wallet ----

    public static void openRecharge(Context context) {
        ActivityNavigator.openRechargeChannel(context);
    }

    public static void openVip(Context context) {
        // A guest gets the login screen instead, and the VIP screen does not open at all.
        if (!MyApplication.isLoggedIn()) {
            openLogin(context);
            return;
        }
        context.startActivity(new Intent(context, MyVipActivity.class));
    }

    public static void openGarage(Context context) {
        if (!MyApplication.isLoggedIn()) {
            openLogin(context);
            return;
        }
        context.startActivity(new Intent(context, GarageActivityNew.class));
    }

    // ---- users ----

    public static void openUserCenter(Context context, String userId) {
        // A null or empty user id opens nothing.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        Intent intent = new Intent(context, UserCenterActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        context.startActivity(intent);
    }

    /**
     * This method, openUserProfile, openDetail(String) and openZonePage only call openUserCenter.
     */
    public static void openUserPage(Context context, String userId) {
        openUserCenter(context, userId);
    }

    public static void openUserProfile(Context context, String userId) {
        openUserCenter(context, userId);
    }

    public static void openDetail(Context context, String userId) {
        openUserCenter(context, userId);
    }

    /** "Z": a user's zone. */
    public static void openZonePage(Context context, String userId) {
        openUserCenter(context, userId);
    }

    // ---- unions (families) ----

    public static void openDetail(Context context, int unionId) {
        // 0 is what toInt gives for an empty or non-numeric id, so such ids open nothing here.
        if (unionId == 0) {
            return;
        }
        Intent intent = new Intent(context, UnionDetailActivity.class);
        intent.putExtra(EXTRA_UNION_ID, unionId);
        context.startActivity(intent);
    }

    public static void toUnionDetail(Context context, String unionId) {
        // For example, "12" or " 12 " opens union 12, while "abc" becomes 0 and opens nothing.
        openDetail(context, toInt(unionId));
    }

    /** "FZ": a family's page. */
    public static void openFamilyPage(Context context, String familyId) {
        openDetail(context, toInt(familyId));
    }

    // ---- rooms ----

    public static void toLiveRoom(Context context, String roomId) {
        // There is no empty check here: an empty or non-numeric id is put in as 0 and LiveShow
        // still opens.
        Intent intent = new Intent(context, LiveShow.class);
        intent.putExtra(EXTRA_ROOM_ID, toInt(roomId));
        context.startActivity(intent);
    }

    public static void toChatRoom(Context context, String roomId) {
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        Intent intent = new Intent(context, ChatRoomActivity.class);
        // Unlike LiveShow, the chat room takes its id as text.
        intent.putExtra(ChatRoomActivity.ROOM_ID_EXTRA, roomId);
        context.startActivity(intent);
    }

    /** "FG": a family's group (audio chat) room. */
    public static void openGroupPage(Context context, int roomId) {
        Intent intent = new Intent(context, GuildChatRoomActivity.class);
        // GuildChatRoomActivity reads the id as a string, so the int is converted.
        intent.putExtra(GuildChatRoomActivity.EXTRA_ROOM_ID, String.valueOf(roomId));
        context.startActivity(intent);
    }

    /** "AP": an audio party (chat) room. */
    public static void openAppPage(Context context, int roomId) {
        // String.valueOf never gives an empty string, so toChatRoom always opens a room here; 0
        // becomes "0".
        toChatRoom(context, String.valueOf(roomId));
    }

    public static void toCreateChatRoom(Context context) {
        if (!MyApplication.isLoggedIn()) {
            openLogin(context);
            return;
        }
        context.startActivity(new Intent(context, CreateRoomActivity.class));
    }

    /**
     * The management of a chat room (cover, notice, admins) is done in the room itself, so this
     * opens the room; its owner finds the management in the room's menu.
     */
    public static void openChatManage(Context context, int roomId) {
        // Called from inside a guild chat room, this does nothing.
        if (context instanceof GuildChatRoomActivity) {
            return;
        }
        toChatRoom(context, String.valueOf(roomId));
    }

    // ---- short video ----

    /** "T": a topic's videos; a null name lets the topic screen load it. */
    public static void openTopicPage(Context context, String topicId, String topicName) {
        if (TextUtils.isEmpty(topicId)) {
            return;
        }
        SvTopicActivity.Companion.actionStart(context, topicId, topicName);
    }

    /** "MP": the videos made with one music. */
    public static void openPageById(Context context, int musicId) {
        // Only the music id is passed, as text; the other three arguments are null.
        SvMusicVideoActivity.companion.actionStart(context, String.valueOf(musicId), null, null, null);
    }

    // ---- messages, search, web ----

    public static void openMessageCenter(Context context, boolean showYou, boolean showSystem) {
        MessageCenterActivity.start(context, showYou, showSystem);
    }

    public static void openMessages(Context context) {
        if (!MyApplication.isLoggedIn()) {
            openLogin(context);
            return;
        }
        // openMessageCenter has no such login check; only this entry sends guests to login.
        MessageCenterActivity.startWithDefaults(context);
    }

    public static void openSearch(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    public static void toWebPage(Context context, String title, String url) {
        Intent intent = new Intent(context, HelpActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * The level page of the invite entrance: the user levels help page in the app's language, with
     * the login key when a user is logged in.
     */
    public static void toInviteLevel(Context context) {
        // This is a path without a host. If help_language were "en", the URL would be
        // "/userLevels.shtml?lg=en", plus "&login_key=..." for a logged-in user.
        String url = "/userLevels.shtml?lg=" + context.getString(R.string.help_language);
        if (MyApplication.isLoggedIn()) {
            url += "&login_key=" + MyApplication.getCurrentUser().getLoginKey();
        }
        toWebPage(context, context.getString(R.string.invite_entrance_level), url);
    }

    // ---- leaving ----

    /** Closes every screen of the app's task. */
    public static void exitApp(Activity activity) {
        // finishAffinity closes this activity and those below it in the task that share its
        // affinity.
        activity.finishAffinity();
    }

    /**
     * A null, empty or non-integer value gives 0, and so does an out-of-range one: "99999999999"
     * fails parseInt. Surrounding spaces are trimmed first.
     */
    private static int toInt(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
