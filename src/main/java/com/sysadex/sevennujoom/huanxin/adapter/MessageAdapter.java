package com.sysadex.sevennujoom.huanxin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.hyphenate.chat.EMMessage;
import com.sysadex.sevennujoom.android.helper.ChatHelper;
import com.sysadex.sevennujoom.huanxin.MessageActionListener;
import com.sysadex.sevennujoom.huanxin.MessageProvider;
import com.sysadex.sevennujoom.huanxin.row.ChatRow;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one private chat conversation (the IM's conversation with the user), one
 * ChatRow each. reload and the refresh calls read the conversation again; the select calls then
 * move the list to the last message or to a given one.
 */
public class MessageAdapter extends BaseAdapter implements MessageProvider {

    private final Context context;
    private final String username;
    private final ListView listView;
    private final List<EMMessage> messages = new ArrayList<>();
    private MessageActionListener listener;

    public MessageAdapter(Context context, String username, ListView listView) {
        this.context = context;
        this.username = username;
        this.listView = listView;
        load();
    }

    public void setMessageActionListener(MessageActionListener listener) {
        this.listener = listener;
    }

    private void load() {
        messages.clear();
        List<EMMessage> all = TextUtils.isEmpty(username) ? null : ChatHelper.getMessages(username);
        if (all != null) {
            messages.addAll(all);
        }
    }

    /**
     * Reads the conversation again and shows it.
     */
    public void reload() {
        load();
        notifyDataSetChanged();
    }

    public void refresh() {
        reload();
    }

    /**
     * Shows the conversation again, at its last message.
     */
    public void refreshSelectLast() {
        reload();
        if (!messages.isEmpty()) {
            listView.setSelection(messages.size() - 1);
        }
    }

    /**
     * Shows the conversation again, at the message of the position (after older ones were loaded).
     */
    public void refreshSeekTo(int position) {
        reload();
        if (position >= 0 && position < messages.size()) {
            listView.setSelection(position);
        }
    }

    public EMMessage getMessage(int position) {
        return messages.get(position);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public EMMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EMMessage message = messages.get(position);
        if (convertView instanceof ChatRow) {
            ((ChatRow) convertView).setUpView(message, listener);
            return convertView;
        }
        return createMessageItem(message, position, this);
    }

    @Override
    public int getMessageCount() {
        return messages.size();
    }

    @Override
    public ChatRow createMessageItem(EMMessage message, int position, BaseAdapter adapter) {
        ChatRow row = new ChatRow(context, adapter);
        row.setUpView(message, listener);
        return row;
    }

    @Override
    public int getMessageIndex(EMMessage emMessage) {
        for (int i = 0; i < messages.size(); i++) {
            if (TextUtils.equals(messages.get(i).getMsgId(), emMessage.getMsgId())) {
                return i;
            }
        }
        return -1;
    }
}
