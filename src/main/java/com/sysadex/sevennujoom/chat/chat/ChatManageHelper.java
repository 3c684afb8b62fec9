/*
 * Builds the room's two dialogs: the manage menu from show, and a user card from a
 * UserProfileRequest event, which load answers by fetching the user's room info and handing it to
 * showCard. The card's actions depend on whether the viewer is the user, the host or an admin.
 * Each action either calls the server and reports the outcome in a toast, or opens another screen
 * for a result that the screen must pass on to onActivityResult. Only one dialog is kept, and
 * dismiss closes it before another one opens.
 */
package com.sysadex.sevennujoom.chat.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.sysadex.sevennujoom.android.activities.ReportActivity;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.usercenter.UserCenterActivity;
import com.sysadex.sevennujoom.chat.ChatEvent;
import com.sysadex.sevennujoom.chat.ChatEventListener;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.ChatRoomApi;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.chat.audio.request.MicLeaveRequest;
import com.sysadex.sevennujoom.chat.chat.event.UserProfileRequest;
import com.sysadex.sevennujoom.chat.chat.store.ChatRoomStore;
import com.sysadex.sevennujoom.chat.chat.uibean.UserDialogUIbean;
import com.sysadex.sevennujoom.chat.jsonbean.RoomUserInfo;
import com.sysadex.sevennujoom.share.ShareHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The management of a chat room: the manage menu (online users, share the room) and the card of a
 * user asked for with a UserProfileRequest, whose actions are the user's profile, making or
 * unmaking an admin (host), taking the user off the mic or out of the room (host and admins) and
 * reporting. Coming back from a profile reloads the room, since its host may have been followed
 * there. The room is shared through the system's share chooser, so the screen's ShareHelper is
 * not needed here.
 */
public class ChatManageHelper implements ChatEventListener {

    /**
     * Request codes for startActivityForResult; onActivityResult tells the two results apart by
     * these codes.
     */
    public static final int REQUEST_PROFILE = 2301;
    public static final int REQUEST_REPORT = 2302;

    private final Activity activity;
    private final EventSender eventSender;
    /**
     * The menu or card shown now; show and showCard replace it.
     */
    private AlertDialog dialog;

    public ChatManageHelper(Activity activity, EventSender eventSender, ShareHelper shareHelper) {
        this.activity = activity;
        this.eventSender = eventSender;
    }

    /**
     * The manage menu.
     */
    public void show() {
        // Closes an open card or menu first, so dialogs never stack.
        dismiss();
        dialog = new AlertDialog.Builder(activity)
                .setItems(new CharSequence[]{activity.getString(com.sysadex.sevennujoom.R.string.chat_online_users),
                        activity.getString(com.sysadex.sevennujoom.R.string.chat_share_room)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Index 0 is the first item of the array above (online users); any other
                        // index is the share item.
                        if (which == 0) {
                            eventSender.send(ChatEvent.create(ChatEvents.PANEL_REFRESH));
                        } else {
                            share();
                        }
                    }
                })
                .show();
    }

    private void share() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // The room name and id are read when the item is clicked, giving text such as "Music Night
        // (1001)".
        send.putExtra(Intent.EXTRA_TEXT, ChatRoomStore.getRoomName() + " (" + ChatRoomStore.getRoomId() + ")");
        activity.startActivity(Intent.createChooser(send, activity.getString(com.sysadex.sevennujoom.R.string.chat_share_room)));
    }

    @Override
    public void onChatEvent(ChatEvents.ChatEvent event) {
        // The instanceof check keeps a plain event that carries the same type code from failing
        // the cast.
        if (event.getType() == ChatEvents.USER_PROFILE && event instanceof UserProfileRequest) {
            load((UserProfileRequest) event);
        }
    }

    private void load(final UserProfileRequest request) {
        final String userId = request.userId;
        final String roomId = ChatRoomStore.getRoomId();
        // Without a room or a user id, no request is made.
        if (roomId == null || userId == null) {
            return;
        }
        ChatRoomApi.call(ChatRoomApi.user(roomId, userId), RoomUserInfo.class, new ChatRoomApi.Reply<RoomUserInfo>() {
            @Override
            public void onReply(int code, RoomUserInfo info) {
                // isFinishing keeps a late reply from opening a dialog on a screen that is
                // closing.
                if (code == 0 && info != null && !activity.isFinishing()) {
                    // Falls back to the requested id, because the card's userId is later used by
                    // the admin, remove and report actions.
                    if (info.uid == null) {
                        info.uid = userId;
                    }
                    UserDialogUIbean user = UserDialogUIbean.cover(info);
                    // The seat from the request decides whether the card offers taking the user
                    // off the mic (only when it is above 0).
                    user.micOderid = request.micId;
                    showCard(roomId, user);
                }
            }
        });
    }

    /**
     * labels and actions grow together, so the clicked index picks its Runnable; every label added
     * needs exactly one action. Example: an admin opening the card of a user on seat 2 gets
     * Profile, off mic, remove and report (4 items), while the user's own card shows only Profile.
     */
    void showCard(final String roomId, final UserDialogUIbean user) {
        // A card with a null userId never counts as the viewer's own.
        final boolean self = user.userId != null && user.userId.equals(MyApplication.getUserField(1));
        final boolean host = ChatRoomStore.isHost();
        final boolean manager = host || ChatRoomStore.isRoomAdmin();
        final List<String> labels = new ArrayList<>();
        final List<Runnable> actions = new ArrayList<>();
        labels.add(activity.getString(com.sysadex.sevennujoom.R.string.Profile));
        actions.add(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, UserCenterActivity.class);
                intent.putExtra("userId", user.userId);
                activity.startActivityForResult(intent, REQUEST_PROFILE);
            }
        });
        if (!self && host) {
            labels.add(activity.getString(user.isRoomAdmin ? com.sysadex.sevennujoom.R.string.tip_user_card_admin_cancle_title
                    : com.sysadex.sevennujoom.R.string.tip_user_card_admin_title));
            actions.add(new Runnable() {
                @Override
                public void run() {
                    // Uses the admin flag taken when the card was built, the same one that chose
                    // the label, and asks for the opposite value.
                    setAdmin(roomId, user.userId, !user.isRoomAdmin);
                }
            });
        }
        if (!self && manager && user.micOderid > 0) {
            labels.add(activity.getString(com.sysadex.sevennujoom.R.string.mic_remove_user));
            actions.add(new Runnable() {
                @Override
                public void run() {
                    // Sent as an event, so ChatMicController makes the mic-down call and frees the
                    // seat when it succeeds.
                    eventSender.send(new MicLeaveRequest(roomId, user.micOderid));
                }
            });
        }
        if (!self && manager) {
            labels.add(activity.getString(com.sysadex.sevennujoom.R.string.tip_user_card_remove_title));
            actions.add(new Runnable() {
                @Override
                public void run() {
                    remove(roomId, user.userId);
                }
            });
        }
        if (!self) {
            labels.add(activity.getString(com.sysadex.sevennujoom.R.string.report));
            actions.add(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(activity, ReportActivity.class);
                    intent.putExtra("report_home_id", roomId);
                    intent.putExtra("report_host_id", user.userId);
                    activity.startActivityForResult(intent, REQUEST_REPORT);
                }
            });
        }
        // The old dialog is closed only after both lists are built.
        dismiss();
        dialog = new AlertDialog.Builder(activity)
                .setTitle(user.userName + " (" + activity.getString(com.sysadex.sevennujoom.R.string.host_id, user.userId) + ")")
                .setItems(labels.toArray(new CharSequence[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // which indexes the parallel actions list.
                        actions.get(which).run();
                    }
                })
                .show();
    }

    private void setAdmin(String roomId, String userId, final boolean admin) {
        ChatRoomApi.call(ChatRoomApi.setAdmin(roomId, userId, admin), null, new ChatRoomApi.Reply<Object>() {
            @Override
            public void onReply(int code, Object data) {
                // The toast depends on two things: whether the admin role was being given or
                // taken, and whether the code was 0. That gives four possible messages.
                int text;
                if (admin) {
                    text = code == 0 ? com.sysadex.sevennujoom.R.string.admin_set_success : com.sysadex.sevennujoom.R.string.admin_set_failed;
                } else {
                    text = code == 0 ? com.sysadex.sevennujoom.R.string.admin_unset_success : com.sysadex.sevennujoom.R.string.admin_unset_failed;
                }
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void remove(String roomId, String userId) {
        ChatRoomApi.call(ChatRoomApi.remove(roomId, userId), null, new ChatRoomApi.Reply<Object>() {
            @Override
            public void onReply(int code, Object data) {
                // Only failures are shown, with the server code; a removal that succeeds is
                // silent.
                if (code != 0) {
                    Toast.makeText(activity, activity.getString(com.sysadex.sevennujoom.R.string.remove_failed_text, String.valueOf(code)),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was no longer showing, so no stale reference is kept.
        dialog = null;
    }

    /**
     * A profile opened from a card may have followed or unfollowed the room's host: the room is
     * loaded again. A report that went through is confirmed.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The profile result reloads the room whatever its resultCode. The report toast needs
        // RESULT_OK.
        if (requestCode == REQUEST_PROFILE && ChatRoomStore.getRoomId() != null) {
            eventSender.send(new com.sysadex.sevennujoom.chat.room.event.RoomJoinRequest(ChatRoomStore.getRoomId()));
        } else if (requestCode == REQUEST_REPORT && resultCode == Activity.RESULT_OK) {
            Toast.makeText(activity, com.sysadex.sevennujoom.R.string.report_success, Toast.LENGTH_SHORT).show();
        }
    }
}
