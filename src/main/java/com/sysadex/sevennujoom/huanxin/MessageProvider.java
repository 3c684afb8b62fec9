/*
 * Contract for supplying messages to a list: the message count, a ChatRow built for a message at a
 * position with its adapter, and a message's index.
 */
package com.sysadex.sevennujoom.huanxin;

import android.widget.BaseAdapter;

import com.sysadex.sevennujoom.huanxin.row.ChatRow;
import com.hyphenate.chat.EMMessage;

public interface MessageProvider {
    /**
     * 获取消息数量
     */
    int getMessageCount();

     ChatRow createMessageItem(EMMessage message, int position, BaseAdapter adapter);

    int getMessageIndex(EMMessage emMessage);
}
