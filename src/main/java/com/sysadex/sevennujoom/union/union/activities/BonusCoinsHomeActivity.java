/*
 * Sets up a screen for a union id from the launching intent and reacts to socket pushes. onCreate
 * builds a dedicated EventSender on the base handler, gives it to the presenter and the service,
 * registers both as listeners, and adds messageReceiveListener to the global socket listener. Each
 * raw socket message is parsed. One whose command id is 800013 makes the activity send a
 * UnionIdMessage carrying its union id through that sender, which the registered listeners then
 * receive. socketRegistered ties the socket registration to its removal in onDestroy.
 */
package com.sysadex.sevennujoom.union.union.activities;

import android.os.Bundle;
import android.view.View;

import com.sysadex.peas.PeasCallback;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.listener.MessageReceiveAdapter;
import com.sysadex.sevennujoom.android.parser.MessageParser;
import com.sysadex.sevennujoom.android.jsonbean.message.BaseMessage;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.union.BaseEventActivity;
import com.sysadex.sevennujoom.union.union.events.UnionIdMessage;
import com.sysadex.sevennujoom.union.union.presenters.BonusCoinsHomePresenter;
import com.sysadex.sevennujoom.union.union.service.BonusCoinService;
import com.sysadex.socket.GlobalSocketListener;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BonusCoinsHomeActivity extends BaseEventActivity {
    private int unionId;
    @NotNull
    private static String unionIdKey = "union_id";
    public static final Keys keys = new Keys();
    private EventSender eventSender3;

    /**
     * Static accessor pair that takes the activity explicitly; the getter returns null until
     * onCreate has run with an intent.
     */
    @NotNull
    public static final EventSender getEventSender(BonusCoinsHomeActivity bonusCoinsHomeActivity) {
        EventSender eventSender = bonusCoinsHomeActivity.eventSender3;
        return eventSender;
    }

    /**
     * Replacing the sender after onCreate does not change the sender that the presenter and the
     * service already hold.
     */
    public static final void setEventSender(BonusCoinsHomeActivity bonusCoinsHomeActivity, @NotNull EventSender eventSender) {
        bonusCoinsHomeActivity.eventSender3 = eventSender;
    }

    private BonusCoinsHomePresenter bonusCoinsHomePresenter;
    private BonusCoinService bonusCoinService;

    public final int getUnionId() {
        return unionId;
    }

    public final void setUnionId(int unionId) {
        this.unionId = unionId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus_coins);

        if (getIntent() != null) {
            unionId = getIntent().getIntExtra(BonusCoinsHomeActivity.keys.getUnionIdKey(), 0);

            eventSender3 = new EventSender(handler);

            bonusCoinsHomePresenter = new BonusCoinsHomePresenter(this, eventSender3);
            bonusCoinService = new BonusCoinService(eventSender3);

            addListeners(bonusCoinsHomePresenter, bonusCoinService);

            // Recorded so that onDestroy removes the callback only when it was actually added,
            // which happens only when an intent was present.
            socketRegistered = true;
            // The cast needs the adapter to be a PeasCallback at runtime; otherwise it throws
            // ClassCastException.
            GlobalSocketListener.getInstance().onAddPeasCallBack((PeasCallback) messageReceiveListener);
        }
    }

    @NotNull
    private MessageReceiveAdapter messageReceiveListener = new MessageReceiveAdapter() {
        @Override
        public void onMessageReceived(@NotNull String message) {
            BaseMessage baseMessage = MessageParser.getInstance().parseMessage(message);
            // Messages that parse to null, or that carry any other command id, are ignored.
            if (baseMessage != null && baseMessage.getCommandId() == 800013) {
                eventSender3.send(new UnionIdMessage(unionId));
            }

        }
    };

    @NotNull
    public final MessageReceiveAdapter getMessageReceiveListener() {
        return messageReceiveListener;
    }

    /**
     * Replace this only before onCreate. onDestroy removes whichever listener the field holds at
     * that time, so a listener swapped in after registration would leave the first one attached.
     */
    public final void setMessageReceiveListener(@NotNull MessageReceiveAdapter listener) {
        messageReceiveListener = listener;
    }

    private boolean socketRegistered;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy has already dropped queued event messages and cleared the listeners;
        // this step detaches the activity from the global socket listener.
        if (socketRegistered) {
            GlobalSocketListener.getInstance().onRemovePeasCallBack((PeasCallback) messageReceiveListener);
        }

    }

    @NotNull
    public static final String getUnionIdKey() {
        return unionIdKey;
    }

    private HashMap _$_findViewCache;

    public View _$_findCachedViewById(int i) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(i);
        if (view == null) {
            View findViewById = findViewById(i);
            _$_findViewCache.put(i, findViewById);
            return findViewById;
        }
        return view;
    }

    public void _$_clearFindViewByIdCache() {
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }

    public static final class Keys {
        @NotNull
        public final String getUnionIdKey() {
            // Both this and the outer static method return "union_id".
            return BonusCoinsHomeActivity.getUnionIdKey();
        }

        private Keys() {

        }

    }

}
