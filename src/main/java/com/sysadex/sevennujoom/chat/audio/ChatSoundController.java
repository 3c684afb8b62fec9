package com.sysadex.sevennujoom.chat.audio;

import android.app.Activity;

import com.sysadex.sevennujoom.android.models.GiftV3;
import com.sysadex.sevennujoom.chat.ChatEventListener;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.chat.chat.event.GiftShownEvent;

/**
 * The room's sound: its player starts on or off as the screen says and is switched from the
 * screen's menu; every gift sent in the room is played on it.
 */
public class ChatSoundController implements ChatEventListener {

    private final Activity activity;
    private RoomSoundPlayer player;

    public ChatSoundController(Activity activity, EventSender eventSender, boolean soundEnabled, int chatMode) {
        this.activity = activity;
        this.player = new RoomSoundPlayer(activity, soundEnabled);
    }

    public RoomSoundPlayer getPlayer() {
        return player;
    }

    @Override
    public void onChatEvent(ChatEvents.ChatEvent event) {
        // Each gift is looked up in the local gift table by id; play ignores a null gift and plays
        // nothing while disabled.
        if (event.getType() == ChatEvents.GIFT_SHOWN && player != null) {
            GiftShownEvent shown = (GiftShownEvent) event;
            GiftV3 gift = new GiftV3().queryByGid(activity, String.valueOf(shown.gift.giftId));
            player.play(gift);
        }
    }

    /**
     * The player stays set after release, but later gifts are silent because release disables it.
     */
    public void release() {
        if (player != null) {
            player.release();
        }
    }
}
