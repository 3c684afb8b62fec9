/*
 * Builds the create-room form in code, adds it to the given root view, and sends a
 * RoomCreateRequest when the user taps create. The create button stays disabled from the send
 * until a ROOM_CREATE failure result or a ROOM_CREATED event comes back, which keeps one request
 * out at a time. Cancel only sends ROOM_CREATE_CLOSE; closing the form is left to whoever listens
 * for it.
 */
package com.sysadex.sevennujoom.chat.room.views;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.chat.ChatEvent;
import com.sysadex.sevennujoom.chat.ChatEventListener;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.chat.room.events.RoomCreateRequest;

/**
 * The create-room form: the room's name and description, a create button that sends a
 * RoomCreateRequest, and a cancel button (ROOM_CREATE_CLOSE). A failed creation is told in a
 * toast and the form can be sent again.
 */
public class RoomViewController implements ChatEventListener {

    private final Activity activity;
    private final EventSender eventSender;
    private final EditText nameInput;
    private final EditText descInput;
    private final Button createButton;

    public RoomViewController(View rootView, Activity activity, EventSender eventSender) {
        this.activity = activity;
        this.eventSender = eventSender;

        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(activity);
        title.setText(R.string.audio_room_create);
        form.addView(title);
        nameInput = new EditText(activity);
        nameInput.setHint(R.string.room_name_hint);
        form.addView(nameInput);
        descInput = new EditText(activity);
        descInput.setHint(R.string.room_description_hint);
        form.addView(descInput);
        createButton = new Button(activity);
        createButton.setText(R.string.audio_room_create);
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                create();
            }
        });
        form.addView(createButton);
        Button cancel = new Button(activity);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RoomViewController.this.eventSender.send(ChatEvent.create(ChatEvents.ROOM_CREATE_CLOSE));
            }
        });
        form.addView(cancel);

        // The form goes into the content view found in rootView, or into rootView itself when
        // there is none, and then into that view's first child when the child is a ViewGroup.
        ViewGroup content = (ViewGroup) rootView.findViewById(android.R.id.content);
        ViewGroup parent = content == null ? (ViewGroup) rootView : content;
        (parent.getChildCount() > 0 && parent.getChildAt(0) instanceof ViewGroup ? (ViewGroup) parent.getChildAt(0) : parent).addView(form);
    }

    void create() {
        String name = nameInput.getText().toString().trim();
        // The name was trimmed, so a name of only spaces counts as empty and shows the error on
        // the field instead of sending; the description is trimmed too but may be empty.
        if (TextUtils.isEmpty(name)) {
            nameInput.setError(activity.getString(R.string.room_name_empty));
            return;
        }
        createButton.setEnabled(false);
        eventSender.send(new RoomCreateRequest(name, descInput.getText().toString().trim()));
    }

    @Override
    public void onChatEvent(ChatEvents.ChatEvent event) {
        // The instanceof check keeps a RoomCreateRequest, which carries the same ROOM_CREATE type
        // but is not a ResultEvent, from being taken for a failure.
        if (event.getType() == ChatEvents.ROOM_CREATE && event instanceof ChatEvents.ResultEvent) {
            createButton.setEnabled(true);
            Toast.makeText(activity, activity.getString(R.string.room_not_created, event.getCode()), Toast.LENGTH_SHORT).show();
        } else if (event.getType() == ChatEvents.ROOM_CREATED) {
            // ROOM_CREATED is the type of RoomEnterEvent, the success reply, so the button is
            // enabled again on success as well.
            createButton.setEnabled(true);
        }
    }
}
