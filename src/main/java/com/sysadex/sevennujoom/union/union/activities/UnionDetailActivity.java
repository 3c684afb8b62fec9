/*
 * Shows a union's details and keeps them current from socket messages, a broadcast and returning
 * screens. onCreate requires a non-zero union id in the intent; otherwise it shows a failure toast
 * and finishes. On success it loads the last send time from preferences, caps the red-dot state,
 * builds a presenter and a service on the shared event sender, registers both and adds a socket
 * callback, which onDestroy removes. The callback routes apply-count, bonus and status messages to
 * the presenter or the service. One registered broadcast action calls updateBonus(-1), and OK
 * results for three request codes trigger a refresh.
 */
package com.sysadex.sevennujoom.union.union.activities;

import android.text.TextUtils;
import android.view.View;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.jsonbean.message.BaseMessage;
import com.sysadex.sevennujoom.android.listener.MessageReceiveAdapter;
import com.sysadex.sevennujoom.android.parser.MessageParser;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.utils.PrefsUtil;
import com.sysadex.sevennujoom.android.utils.ToastUtil;
import com.sysadex.sevennujoom.chat.EventReceiver;
import com.sysadex.sevennujoom.home.RefreshState;
import com.sysadex.sevennujoom.union.BaseEventActivity;
import com.sysadex.sevennujoom.union.union.message.UnionApplyMessage;
import com.sysadex.sevennujoom.union.union.message.UnionBonusHappenMessage;
import com.sysadex.sevennujoom.union.union.message.UnionStatusMessage;
import com.sysadex.sevennujoom.union.union.presenters.UnionDetailPresenter;
import com.sysadex.sevennujoom.union.union.service.UnionDetailService;
import com.sysadex.socket.GlobalSocketListener;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 公会详情
 */
public final class UnionDetailActivity extends BaseEventActivity {
    public static final UnionDetailActivity.UnionDetailCompanion Companion = new UnionDetailCompanion(null);
    private java.util.HashMap viewCache;
    private int unionId;
    private boolean initSuccess;
    private com.sysadex.sevennujoom.union.union.presenters.UnionDetailPresenter unionDetailPresenter;
    private com.sysadex.sevennujoom.union.union.service.UnionDetailService unionDetailService;
    @Nullable()
    private java.lang.String lastSendTime = "";
    @NotNull()
    private MessageReceiveAdapter iMessageReceiveListener = new MessageReceiveAdapter() {
        @Override
        public void onReceiveMessage(@NotNull String message) {
            BaseMessage baseMessage = MessageParser.getInstance().parse(message);
            if (baseMessage != null) {
                // Apply-count ids 800004 and 800015 go to the else branch. Of the remaining ids,
                // only 800013 and 800001 are handled and all others are dropped.
                if (baseMessage.getCommandId() != 800004 && baseMessage.getCommandId() != 800015) {
                    if (baseMessage.getCommandId() == 800013) {
                        UnionBonusHappenMessage bonusMessage = JsonUtils.fromJson(baseMessage.getInformation().toString(),
                                UnionBonusHappenMessage.class);
                        // The count passed on is the length of the pids array; for example, three
                        // pids give updateBonus(3).
                        unionDetailPresenter.updateBonus(bonusMessage.pids.length);
                    } else if (baseMessage.getCommandId() == 800001) {
                        UnionStatusMessage statusMessage = JsonUtils.fromJson(baseMessage.getInformation().toString(),
                                UnionStatusMessage.class);
                        // Only status 1 triggers a fresh union-info request, and that request uses
                        // the union id from the message, not this activity's unionId.
                        if (statusMessage.unionStatus == 1) {
                            unionDetailService.requestUnionInfo(statusMessage.unionId);
                        }
                    }
                } else {
                    // The payload is mapped onto UnionApplyMessage and its applyNumber is handed
                    // to the presenter, the same way the member list screen does it.
                    UnionApplyMessage applyMessage = JsonUtils.fromJson(baseMessage.getInformation().toString(), UnionApplyMessage.class);
                    unionDetailPresenter.updateApplyNumber(applyMessage.applyNumber);
                }
            }
        }
    };
    @NotNull()
    private static final java.lang.String UNION_ID = "union_id";
    /**
     * These request codes are checked in onActivityResult; a successful result for any of the
     * three leads to a refresh.
     */
    public static final int REQUEST_CODE_EDIT_NOTICE = 201;
    public static final int REQUEST_CODE_TO_CHAT_ROOM = 202;
    public static final int REQUEST_CODE_TO_DONATE = 203;
    
    public final int getUnionId() {
        return unionId;
    }
    
    public final void setUnionId(int unionId) {
        this.unionId = unionId;
    }
    
    public final void setLastSendTime(@Nullable()
    java.lang.String lastSendTime) {
        this.lastSendTime = lastSendTime;
    }
    
    @Nullable()
    public final java.lang.String getLastSendTime() {
        return lastSendTime;
    }
    
    @java.lang.Override()
    public void onCreate(@Nullable()
    android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra yields 0, so 0 is treated as no union. The intent is read again below to
        // store the id.
        if (getIntent() != null && getIntent().getIntExtra(UNION_ID, 0) != 0) {
            // The preference key is KEY_LAST_SEND_TIME with MyApplication.getUserInfo(1) appended,
            // so each value of that call has its own stored time.
            lastSendTime = PrefsUtil.getString(this, PrefsUtil.KEY_LAST_SEND_TIME + MyApplication.getUserInfo(1));
            // Caps the shared red-dot state at 1: a value of 3 becomes 1, while 0 or 1 stay as
            // they are.
            if (RefreshState.unionRedDotState > 1) {
                RefreshState.unionRedDotState = 1;
            }
            initSuccess = true;
            unionId = getIntent().getIntExtra(UNION_ID, 0);
            unionDetailPresenter = new UnionDetailPresenter(this, mEventSender);
            unionDetailService = new UnionDetailService(mEventSender);
            // The presenter and service must be built and registered before the socket callback is
            // added, because the callback calls both of them.
            registerEventReceivers(new EventReceiver[]{unionDetailPresenter, unionDetailService});
            GlobalSocketListener.getInstance().onAddPeasCallBack(iMessageReceiveListener);
        } else {
            ToastUtil.showToast(R.string.request_failed);
            // Finishing here skips creating the presenter and the service, so none of the setup in
            // the branch above takes place.
            finish();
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
    protected void addBroadCastAction(@NotNull()
    android.content.IntentFilter intentFilter) {
        // Calling super first keeps the base class actions in the filter; this method then adds
        // one more action for this screen.
        super.addBroadCastAction(intentFilter);
        intentFilter.addAction("activity_union_blast_open");
    }
    
    @java.lang.Override()
    protected void reciveBroadCast(@NotNull()
    android.content.Intent intent) {
        super.reciveBroadCast(intent);
        if (TextUtils.equals(intent.getAction(), "activity_union_blast_open")) {
            // Only the action added in addBroadCastAction reaches this call, and it passes -1
            // instead of a count taken from pids.
            unionDetailPresenter.updateBonus(-1);
        }
    }
    
    @java.lang.Override()
    protected void onDestroy() {
        super.onDestroy();
        GlobalSocketListener.getInstance().onRemovePeasCallBack(iMessageReceiveListener);
    }
    
    @java.lang.Override()
    protected void onActivityResult(int requestCode, int resultCode, @Nullable()
    android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so cancelled or any other results never trigger a refresh.
        if (resultCode == -1) {
            switch (requestCode) {
                case REQUEST_CODE_EDIT_NOTICE:
                case REQUEST_CODE_TO_CHAT_ROOM:
                case REQUEST_CODE_TO_DONATE:
                    unionDetailPresenter.refresh();
                    break;
                default:
                    break;
            }
        }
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
    
    public static final class UnionDetailCompanion {
        
        @NotNull()
        public final java.lang.String getUNION_ID() {
            return UNION_ID;
        }

        /**
         * Returns the same key as getUNION_ID; either one can be used to put the union id into a
         * launching intent.
         */
        @NotNull()
        public final java.lang.String getUnionIdKey() {
            return UNION_ID;
        }
        
        private UnionDetailCompanion() {
            super();
        }
        
        /**
         * The marker argument is not used; this public constructor only lets the static Companion
         * field reach the private one.
         */
        public UnionDetailCompanion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
