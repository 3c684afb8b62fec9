package com.sysadex.sevennujoom.chat.chat.event;

import com.sysadex.sevennujoom.android.jsonbean.message.MsgSendGift;
import com.sysadex.sevennujoom.chat.ChatEvents;

/**
 * A gift was sent in the room (pushed by the server to everyone in it).
 */
public class GiftShownEvent extends ChatEvents.ChatEvent {

    /**
     * ChatEffectController reads gpce, giftNum and gpic from this to pick big gifts.
     */
    public final MsgSendGift gift;

    public GiftShownEvent(MsgSendGift gift) {
        super(ChatEvents.GIFT_SHOWN);
        this.gift = gift;
    }
}
