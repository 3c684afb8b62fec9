/*
 * Adds a horizontal bar (state text and mute button) to the room's status slot and redraws it from
 * ChatSessionStore whenever seat or heartbeat events arrive. Muting writes the flag to
 * ChatSessionStore and applies it to the system microphone through AudioManager in one step, so
 * the stored flag and the device change together.
 */
package com.sysadex.sevennujoom.chat.chat.presenter;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.chat.ChatEventListener;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.chat.chat.store.ChatSessionStore;

/**
 * The current user's state in the room: listening, or on which mic seat; on a seat, a button
 * mutes and unmutes the microphone.
 */
public class ChatStatusPresenter implements ChatEventListener {

    private final int roomId;
    private final TextView stateView;
    private final Button muteButton;
    /**
     * Null when the system gives no audio service; setMuted then changes only the stored flag.
     */
    private final AudioManager audioManager;

    public ChatStatusPresenter(View contentView, EventSender eventSender, int roomId) {
        this.roomId = roomId;
        Context context = contentView.getContext();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        stateView = new TextView(context);
        bar.addView(stateView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        muteButton = new Button(context);
        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is the opposite of the stored flag, not of the device's own mute
                // state.
                setMuted(!ChatSessionStore.isMuted());
            }
        });
        bar.addView(muteButton);
        // Shares the status slot with ChatUserPresenter's audience row; inside the vertical slot
        // the views stack in the order the presenters are built.
        ChatRoomViews.slot(contentView, ChatRoomViews.SLOT_STATUS).addView(bar);
        show();
    }

    private void setMuted(boolean muted) {
        ChatSessionStore.setMuted(muted);
        if (audioManager != null) {
            audioManager.setMicrophoneMute(muted);
        }
        show();
    }

    private void show() {
        if (ChatSessionStore.isOnMic()) {
            // The on-mic text takes the room id and the seat number held, seats counting from 1.
            stateView.setText(stateView.getContext().getString(R.string.chat_state_on_mic, roomId, ChatSessionStore.getMicId()));
            // The label names what a tap will do: unmute when muted, mute otherwise.
            muteButton.setText(ChatSessionStore.isMuted() ? R.string.chat_unmute : R.string.chat_mute);
            muteButton.setVisibility(View.VISIBLE);
        } else {
            stateView.setText(stateView.getContext().getString(R.string.chat_state_listening, roomId));
            muteButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onChatEvent(ChatEvents.ChatEvent event) {
        switch (event.getType()) {
            case ChatEvents.ANCHOR_HEARTBEAT_STOP:
                // off the seat the microphone is given back unmuted
                if (ChatSessionStore.isMuted()) {
                    // Goes through setMuted so the device microphone is unmuted too, not only the
                    // flag.
                    setMuted(false);
                }
                // Also runs when not muted, so the text turns back to listening.
                show();
                break;
            case ChatEvents.SEATS_CHANGED:
            case ChatEvents.ANCHOR_HEARTBEAT_START:
                show();
                break;
        }
    }
}
