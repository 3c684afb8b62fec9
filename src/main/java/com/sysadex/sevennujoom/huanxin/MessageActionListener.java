/*
 * Callbacks the message list raises for a row long-press, a resend request and a text-message
 * click.
 */
package com.sysadex.sevennujoom.huanxin;

import android.view.View;

import com.hyphenate.chat.EMMessage;

public interface MessageActionListener {
    void onMessageLongPress(View v, EMMessage message);

    void onMessageResend(EMMessage message);

    boolean onTextMessageClick(EMMessage message);
}
