package com.sysadex.sevennujoom.android.chat;

import com.sysadex.sevennujoom.android.gift.ComboInfo;
import com.sysadex.sevennujoom.android.views.GiftAnim;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the live room's gift queue: the messages of one sender, keyed by the sender, with
 * the lane (GiftAnim) that shows it and its combo count.
 */
public class ChatItem {

    /** The lane that plays this item in the gift road, null while it waits. */
    public GiftAnim anim;

    /** The lane that plays this item in the faceu road, null while it waits. */
    public GiftAnim giftAnim;

    private String key;
    private boolean played;
    private boolean persistent;
    private ComboInfo comboInfo;
    /**
     * Final and never replaced, so the list handed out by getMessages stays this item's list.
     */
    private final List<ChatMessage> messages = new ArrayList<ChatMessage>();

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * The sender this item is keyed by.
     */
    public String getUserId() {
        // Reads the same field as getKey, because an item's key is its sender's id.
        return key;
    }

    /**
     * Returns the live list, so callers add the messages to this item.
     */
    public List<ChatMessage> getMessages() {
        return messages;
    }

    public boolean isPlayed() {
        return played;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }

    /**
     * A persistent item stays queued after its lane is dismissed.
     */
    public boolean isPersistent() {
        return persistent;
    }

    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    /**
     * The combo of the item's first gift message (type = gift id, sub type = number sent), made on
     * the first call; null while the item holds no message.
     */
    public ComboInfo getComboInfo() {
        // Built once from the first message and then kept. Messages added later, or changes to the
        // first message after this call, leave the combo as it is.
        if (comboInfo == null && !messages.isEmpty()) {
            ChatMessage first = messages.get(0);
            comboInfo = new ComboInfo(first.getType(), first.getSubType(), first.getTime());
        }
        return comboInfo;
    }
}
