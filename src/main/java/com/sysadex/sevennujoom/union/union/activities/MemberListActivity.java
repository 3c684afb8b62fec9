/*
 * Shows a union's member list and keeps its pending-apply count live. onCreate reads the union id
 * from the launching intent, builds one EventSender, gives it to a MemberListService and a
 * MemberListPresenter, registers both as event receivers, and adds a socket callback that
 * onDestroy removes. The callback parses each incoming socket message and passes the apply number
 * from the two checked command ids to the presenter. A lazily built map caches views by id.
 */
package com.sysadex.sevennujoom.union.union.activities;

import android.view.View;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.jsonbean.message.BaseMessage;
import com.sysadex.sevennujoom.android.listener.MessageReceiveAdapter;
import com.sysadex.sevennujoom.android.parser.MessageParser;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.chat.EventReceiver;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.union.BaseEventActivity;
import com.sysadex.sevennujoom.union.union.message.UnionApplyMessage;
import com.sysadex.sevennujoom.union.union.presenters.MemberListPresenter;
import com.sysadex.sevennujoom.union.union.service.MemberListService;
import com.sysadex.socket.GlobalSocketListener;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 公会成员列表
 */
public final class MemberListActivity extends BaseEventActivity {
    /**
     * Static holder that exposes the intent extra key, so callers can build an intent that
     * onCreate will read.
     */
    public static final MemberListCompanion Companion = new MemberListCompanion(null);
    /**
     * Created on the first getCachedView call; keys are boxed view ids and values are the views
     * found for them.
     */
    private java.util.HashMap viewCache;
    private int unionId;
    private com.sysadex.sevennujoom.union.union.presenters.MemberListPresenter memberListPresenter;
    private com.sysadex.sevennujoom.union.union.service.MemberListService memberListService;
    private com.sysadex.sevennujoom.chat.EventSender eventSender;
    @NotNull
    private MessageReceiveAdapter iMessageReceiveListener = new MessageReceiveAdapter() {
        @Override
        public void onReceiveMessage(@NotNull String message) {
            // A null parse result is skipped by the check below, as is any message whose command
            // id is not one of the two listed.
            BaseMessage baseMessage = MessageParser.getInstance().parse(message);
            // 800004 / 800015: union apply count changed
            if (baseMessage != null && (baseMessage.getCommandId() == 800004 || baseMessage.getCommandId() == 800015)) {
                // The payload is turned back into a JSON string and mapped onto UnionApplyMessage
                // so that applyNumber can be read.
                UnionApplyMessage applyMessage = JsonUtils.fromJson(baseMessage.getInformation().toString(), UnionApplyMessage.class);
                memberListPresenter.updateApplyNumber(applyMessage.applyNumber);
            }
        }
    };
    @NotNull
    private static final String UNION_ID = "union_id";
    
    public final int getUnionId() {
        return unionId;
    }
    
    public final void setUnionId(int unionId) {
        this.unionId = unionId;
    }
    
    @java.lang.Override()
    public void onCreate(@Nullable()
    android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_list);
        if (getIntent() != null) {
            // Defaults to 0 when the extra is absent, and the setup below still runs in that case.
            unionId = getIntent().getIntExtra(UNION_ID, 0);
            eventSender = new EventSender(handler);
            memberListService = new MemberListService(eventSender);
            memberListPresenter = new MemberListPresenter(this, eventSender);
            // The service and presenter share one sender and are both registered so they receive
            // events. They must exist before the socket callback is added, because the callback
            // calls the presenter.
            registerEventReceivers(new EventReceiver[]{memberListService, memberListPresenter});
            GlobalSocketListener.getInstance().onAddPeasCallBack(iMessageReceiveListener);
        }
    }
    
    public final void setIMessageReceiveListener(@NotNull()
    MessageReceiveAdapter listener) {
        iMessageReceiveListener = listener;
    }
    
    @NotNull()
    public final MessageReceiveAdapter getIMessageReceiveListener() {
        return iMessageReceiveListener;
    }
    
    @java.lang.Override()
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the socket callback so incoming messages stop reaching the presenter once
        // the activity is gone.
        GlobalSocketListener.getInstance().onRemovePeasCallBack(iMessageReceiveListener);
    }
    
    // Looks up a view by id once and caches it
    public android.view.View getCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        // A stored null reads the same as a missing entry, so an id with no view is looked up
        // again on every call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
    
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }
    
    public static final class MemberListCompanion {
        
        @NotNull()
        public final java.lang.String getUNION_ID() {
            return UNION_ID;
        }
        
        private MemberListCompanion() {
            super();
        }
        
        /**
         * The marker argument is not used; this public constructor only lets the static Companion
         * field reach the private one.
         */
        public MemberListCompanion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
