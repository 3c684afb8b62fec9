package com.sysadex.sevennujoom.chat.room;

import com.sysadex.sevennujoom.android.models.GiftV3;
import com.sysadex.sevennujoom.chat.ChatEvents;

import java.util.List;

/**
 * The gifts that can be shown, as the local gift table has them.
 */
public class GiftListEvent extends ChatEvents.ChatEvent {

    /**
     * The list is never null when sent by GiftPresenter. An empty list means no gift can be shown.
     */
    public final List<GiftV3> gifts;

    public GiftListEvent(List<GiftV3> gifts) {
        super(ChatEvents.GIFT_LIST);
        this.gifts = gifts;
    }
}
