/*
 * Binds one private chat message into a row that the list reuses as it scrolls. The constructor
 * inflates the layout once and keeps its views; setUpView is then called for each message shown,
 * so it sets the visibility of every part and replaces every listener each time, leaving nothing
 * from the message shown before. A tap on the resend mark switches to the progress at once, hands
 * the message to the listener and asks the adapter to redraw.
 */
package com.sysadex.sevennujoom.huanxin.row;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.StringUtil;
import com.sysadex.sevennujoom.huanxin.MessageActionListener;
import com.sysadex.sevennujoom.image.ImageLoader;

/**
 * One message of a private chat (item_pri_chat_layout): on the right with the user's picture when
 * the user sent it, on the left otherwise; its text (with expressions) or its picture. A message
 * of the user that failed shows the resend mark, one on its way the progress. A long press and a
 * tap on the text go to the MessageActionListener.
 */
public class ChatRow extends LinearLayout {

    /**
     * The adapter that owns this row; it is notified after a resend tap so the list rebinds its
     * rows from the messages' current status.
     */
    private final BaseAdapter adapter;
    private final View leftLayout;
    private final View rightLayout;
    private final TextView leftText;
    private final TextView rightText;
    private final SimpleDraweeView leftPicture;
    private final SimpleDraweeView rightPicture;
    private final SimpleDraweeView rightAvatar;
    /**
     * The resend mark and the sending progress; both are only ever shown on the right side, for
     * messages the user sent.
     */
    private final View statusIcon;
    private final View progress;

    public ChatRow(Context context, BaseAdapter adapter) {
        super(context);
        this.adapter = adapter;
        setOrientation(VERTICAL);
        // attachToRoot is true, so the layout's views become children of this row and the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.item_pri_chat_layout, this, true);
        leftLayout = findViewById(R.id.view_pri_chat_msg_left);
        rightLayout = findViewById(R.id.view_pri_chat_msg_right);
        leftText = (TextView) findViewById(R.id.text_pri_chat_content_left);
        rightText = (TextView) findViewById(R.id.text_pri_chat_content_right);
        leftPicture = (SimpleDraweeView) findViewById(R.id.img_face_view_left);
        rightPicture = (SimpleDraweeView) findViewById(R.id.img_face_view_right);
        rightAvatar = (SimpleDraweeView) findViewById(R.id.iv_head_pic_right);
        statusIcon = findViewById(R.id.img_pri_chat_status);
        progress = findViewById(R.id.img_pri_chat_resend_status);
    }

    /**
     * Shows the message (a row is used again for another message as the list scrolls).
     */
    public void setUpView(EMMessage message, final MessageActionListener listener) {
        // Direct.SEND puts the message on the right with the user's avatar; any other direction
        // puts it on the left.
        boolean sent = message.direct() == EMMessage.Direct.SEND;
        // Both sides are set every time, since a row reused from a received message would
        // otherwise keep its left side visible.
        leftLayout.setVisibility(sent ? GONE : VISIBLE);
        rightLayout.setVisibility(sent ? VISIBLE : GONE);
        TextView text = sent ? rightText : leftText;
        SimpleDraweeView picture = sent ? rightPicture : leftPicture;
        // The avatar is skipped when there is no current user.
        if (sent && MyApplication.getCurrentUser() != null) {
            ImageLoader.loadAvatar(rightAvatar, AppConstants.getImageUrl(MyApplication.getCurrentUser().getHeadPicUrl()));
        }
        // Only an IMAGE message whose body is an EMImageMessageBody shows a picture; every other
        // message falls to the text branch.
        if (message.getType() == EMMessage.Type.IMAGE && message.getBody() instanceof EMImageMessageBody) {
            text.setVisibility(GONE);
            picture.setVisibility(VISIBLE);
            ImageLoader.displayImage(picture, ((EMImageMessageBody) message.getBody()).getLocalUrl());
        } else {
            picture.setVisibility(GONE);
            text.setVisibility(VISIBLE);
            // A body that is not text is shown as String.valueOf of it, so a null body shows
            // "null".
            String content = message.getBody() instanceof EMTextMessageBody
                    ? ((EMTextMessageBody) message.getBody()).getMessage() : String.valueOf(message.getBody());
            StringUtil.setMessageText(getContext(), text, content);
        }
        EMMessage.Status status = message.status();
        // A sent message with status FAIL shows the mark and not the progress, INPROGRESS shows
        // the progress only, and a received message shows neither.
        statusIcon.setVisibility(sent && status == EMMessage.Status.FAIL ? VISIBLE : GONE);
        progress.setVisibility(sent && status == EMMessage.Status.INPROGRESS ? VISIBLE : GONE);

        final EMMessage shown = message;
        OnLongClickListener longPress = new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onMessageLongPress(v, shown);
                }
                // Returning true consumes the long press, so no tap follows it.
                return true;
            }
        };
        text.setOnLongClickListener(longPress);
        picture.setOnLongClickListener(longPress);
        text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTextMessageClick(shown);
                }
            }
        });
        statusIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching here gives immediate feedback; the notifyDataSetChanged below rebinds
                // the row from the message's own status.
                statusIcon.setVisibility(GONE);
                progress.setVisibility(VISIBLE);
                if (listener != null) {
                    listener.onMessageResend(shown);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
