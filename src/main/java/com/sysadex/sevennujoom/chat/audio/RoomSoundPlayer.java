package com.sysadex.sevennujoom.chat.audio;

import android.content.Context;

import com.sysadex.sevennujoom.android.helper.GiftSoundPlayer;
import com.sysadex.sevennujoom.android.models.GiftV3;

/**
 * The sound of a chat room (the "speaker" of its menu): plays the sound of the gifts sent in the
 * room while it is enabled, and is silent while it is not.
 */
public class RoomSoundPlayer {

    private final GiftSoundPlayer giftSoundPlayer;
    private boolean enabled;

    public RoomSoundPlayer(Context context, boolean enabled) {
        this.giftSoundPlayer = new GiftSoundPlayer(context);
        this.enabled = enabled;
    }

    /**
     * Affects the next gift only; nothing already playing is stopped here.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void play(GiftV3 gift) {
        if (enabled && gift != null) {
            giftSoundPlayer.playGiftSound(gift);
        }
    }

    public void release() {
        // Disabled first, so a play after release never reaches the released GiftSoundPlayer.
        enabled = false;
        giftSoundPlayer.release();
    }
}
