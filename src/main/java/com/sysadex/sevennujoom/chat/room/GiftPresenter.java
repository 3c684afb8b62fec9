package com.sysadex.sevennujoom.chat.room;

import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.models.GiftV3;
import com.sysadex.sevennujoom.chat.ChatEventListener;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.EventSender;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers GIFT_LIST_REQUEST with the gifts that can be shown (a GiftListEvent), read from the
 * local gift table that the gift loading services fill.
 */
public class GiftPresenter implements ChatEventListener {

    private final EventSender eventSender;

    public GiftPresenter(EventSender eventSender) {
        this.eventSender = eventSender;
    }

    @Override
    public void onChatEvent(ChatEvents.ChatEvent event) {
        if (event.getType() == ChatEvents.GIFT_LIST_REQUEST) {
            List<GiftV3> gifts = new GiftV3().queryCanShow(MyApplication.getContext());
            // An empty list is sent instead of null, so listeners can iterate without a check. The
            // table is read again on every request.
            eventSender.send(new GiftListEvent(gifts == null ? new ArrayList<GiftV3>() : gifts));
        }
    }
}
