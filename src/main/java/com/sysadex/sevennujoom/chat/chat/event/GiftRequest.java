package com.sysadex.sevennujoom.chat.chat.event;

import com.sysadex.sevennujoom.android.models.GiftV3;
import com.sysadex.sevennujoom.chat.ChatEvents;

/**
 * Asks for a gift to be sent in the room to a user (the host when toUserId is empty).
 */
public class GiftRequest extends ChatEvents.ChatEvent {

    public final GiftV3 gift;
    /**
     * How many of the gift; the coin value is price times count, and no range is checked here.
     */
    public final int count;
    public final String toUserId;

    public GiftRequest(GiftV3 gift, int count, String toUserId) {
        super(ChatEvents.GIFT_SEND);
        this.gift = gift;
        this.count = count;
        this.toUserId = toUserId;
    }
}
