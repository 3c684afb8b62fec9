/*
 * The constructor builds a scrollable line list in the messages slot and an input bar in the input
 * slot. send() keeps a guest's text in pendingText and starts login with REQUEST_LOGIN_TO_SEND;
 * the host activity must pass its result to handleActivityResult, which sends that text. A line
 * the user sent successfully is posted through the EventSender as a ChatLineEvent and not added
 * here; onChatEvent feeds every such event to addLine, which caps the list and scrolls to the end.
 */
package com.sysadex.sevennujoom.chat.chat.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.activities.LoginActivity;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.util.KeyboardUtils;
import com.sysadex.sevennujoom.chat.ChatEvent;
import com.sysadex.sevennujoom.chat.ChatEventListener;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.ChatRoomApi;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.chat.chat.event.ChatLineEvent;
import com.sysadex.sevennujoom.chat.chat.event.UserProfileRequest;
import com.sysadex.sevennujoom.chat.chat.message.RoomChatMessage;
import com.sysadex.sevennujoom.chat.chat.store.ChatRoomStore;
import com.sysadex.sevennujoom.chat.chat.uibean.MsgUibean;
import com.sysadex.sevennujoom.chat.coinbag.CoinBagOpenRequest;
import com.sysadex.sevennujoom.chat.listener.BackPressHandler;

/**
 * The chat of the room: the list of its lines (messages, gifts, coin bags, notices) and the input
 * bar that sends a message. A guest who sends is taken to the login first, and the text is sent on
 * coming back logged in. In the chat room (not the guild room) the bar's add button opens the
 * coin bag screen. A tap on a line's sender opens the sender's card; on a coin bag, opens the bag.
 */
public class ChatInputPresenter implements ChatEventListener, BackPressHandler {

    /**
     * The host activity routes results with this request code to handleActivityResult.
     */
    public static final int REQUEST_LOGIN_TO_SEND = 2401;
    /**
     * Upper bound on kept line views; addLine drops the oldest beyond it.
     */
    private static final int MAX_LINES = 200;

    private final Activity activity;
    private final EventSender eventSender;
    private final LinearLayout lines;
    private final ScrollView scroller;
    private final EditText input;
    private String pendingText;

    public ChatInputPresenter(Activity activity, View contentView, EventSender eventSender, boolean guildRoom) {
        this.activity = activity;
        this.eventSender = eventSender;

        scroller = new ScrollView(activity);
        lines = new LinearLayout(activity);
        lines.setOrientation(LinearLayout.VERTICAL);
        scroller.addView(lines);
        // 240 dp turned into pixels, e.g. density 2.0 gives a list 480 px high.
        int listHeight = (int) (240 * activity.getResources().getDisplayMetrics().density);
        ChatRoomViews.slot(contentView, ChatRoomViews.SLOT_MESSAGES).addView(scroller,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listHeight));

        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        input = new EditText(activity);
        input.setSingleLine(true);
        // Width 0 with weight 1 lets the input take the space the buttons leave.
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // The guild room gets no add button, so it can never request the coin bag screen from
        // here.
        if (!guildRoom) {
            ImageView add = new ImageView(activity);
            add.setImageResource(R.drawable.ic_chat_add);
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatInputPresenter.this.eventSender.send(ChatEvent.create(ChatEvents.COIN_BAG_SEND_OPEN));
                }
            });
            bar.addView(add);
        }
        Button send = new Button(activity);
        send.setText(R.string.send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(input.getText().toString());
            }
        });
        bar.addView(send);
        ChatRoomViews.slot(contentView, ChatRoomViews.SLOT_INPUT).addView(bar);
    }

    void send(String text) {
        // Null becomes empty and the text is trimmed, so whitespace-only input is not sent.
        final String message = text == null ? "" : text.trim();
        final String roomId = ChatRoomStore.getRoomId();
        // With no room id the call is skipped and the typed text stays in the field.
        if (TextUtils.isEmpty(message) || roomId == null) {
            return;
        }
        if (!MyApplication.isLogin()) {
            // Only one pending text is kept; a second send as a guest replaces the first.
            pendingText = message;
            activity.startActivityForResult(new Intent(activity, LoginActivity.class), REQUEST_LOGIN_TO_SEND);
            return;
        }
        // The field is cleared before the reply, so on failure the text is not put back; only the
        // toast shows.
        input.setText("");
        ChatRoomApi.call(ChatRoomApi.sendMessage(roomId, message), null, new ChatRoomApi.Reply<Object>() {
            @Override
            public void onReply(int code, Object data) {
                if (code == 0) {
                    // the server does not echo the user's own line back to the user
                    MsgUibean line = MsgUibean.newNormalMsg(new RoomChatMessage(roomId, message), ChatRoomStore.getRoomType());
                    // Handed to the EventSender like any other line instead of calling addLine
                    // directly.
                    eventSender.send(new ChatLineEvent(line));
                } else {
                    Toast.makeText(activity, activity.getString(R.string.chat_message_not_sent, code), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onChatEvent(ChatEvents.ChatEvent event) {
        // A CHAT_LINE event is cast to ChatLineEvent without a check.
        if (event.getType() == ChatEvents.CHAT_LINE) {
            addLine(((ChatLineEvent) event).line);
        }
    }

    private void addLine(final MsgUibean line) {
        if (line == null) {
            return;
        }
        TextView view = new TextView(activity);
        view.setText(textOf(line));
        // A coin bag line with an id opens the bag and takes precedence over opening the sender's
        // card.
        if (line.msgType == MsgUibean.TYPE_LUCKY && line.luckyid != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    eventSender.send(new CoinBagOpenRequest(line.luckyid, true));
                }
            });
        } else if (line.userId != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    eventSender.send(new UserProfileRequest(line.userId, 0));
                }
            });
        }
        lines.addView(view);
        // Drops the oldest lines first; e.g. at 201 children index 0 is removed once, leaving 200.
        while (lines.getChildCount() > MAX_LINES) {
            lines.removeViewAt(0);
        }
        // Posted so the scroll runs after the new child has been laid out; scrolling at once would
        // stop short of it.
        scroller.post(new Runnable() {
            @Override
            public void run() {
                scroller.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * Reads strings through the application context, so it needs no activity.
     */
    static String textOf(MsgUibean line) {
        switch (line.msgType) {
            case MsgUibean.TYPE_GIFT:
                return MyApplication.getContext().getString(R.string.chat_line_gift, line.userName, line.toUserName, line.giftNum);
            case MsgUibean.TYPE_LUCKY:
                return MyApplication.getContext().getString(R.string.chat_line_coin_bag, line.userName);
            case MsgUibean.TYPE_NOTICE:
                return line.content;
            case MsgUibean.TYPE_DICE:
                return MyApplication.getContext().getString(R.string.chat_line_rolled, line.userName, line.content);
            default:
                // Plain messages read as sender and text, e.g. "A" and "hi" give "A: hi".
                return line.userName + ": " + line.content;
        }
    }

    /**
     * A guest who logged in to send gets the text sent now.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_LOGIN_TO_SEND) {
            return false;
        }
        // Cleared before sending so a repeated result cannot send the same text twice; if the user
        // is still a guest, send() stores it again.
        String text = pendingText;
        pendingText = null;
        // The text is sent on RESULT_OK or when the user is logged in anyway; a null pending text
        // ends in send()'s empty check.
        if (resultCode == Activity.RESULT_OK || MyApplication.isLogin()) {
            send(text);
        }
        // The login result is consumed even when nothing was sent.
        return true;
    }

    /**
     * With the keyboard up, back puts it away.
     */
    @Override
    public boolean handleBackPress() {
        // Back is taken only while the input has focus and the keyboard shows; otherwise it passes
        // on.
        if (input.hasFocus() && KeyboardUtils.isKeyboardShown(input)) {
            KeyboardUtils.hideKeyboard(input);
            input.clearFocus();
            return true;
        }
        return false;
    }
}
