package com.sysadex.sevennujoom.union.union.activities;

import android.os.Bundle;
import android.view.View;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.chat.ChatEventListener;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.union.BaseEventActivity;
import com.sysadex.sevennujoom.union.union.presenters.UnionEditNoticePresenter;
import com.sysadex.sevennujoom.union.union.service.UnionEditNoticeService;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Metadata;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(k = 1, mv = {1, 1, 11}, bv = {1, 0, 2}, d1 = "\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u00172\u00020\u0001:\u0001\u0017B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\u0013\u001a\u00020\u00142\b\u0010\u0015\u001a\u0004\u0018\u00010\u0016H\u0016R\u001a\u0010\u0003\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u000e\u0010\t\u001a\u00020\nX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\fX\u0082.\u00a2\u0006\u0002\n\0R\u001a\u0010\r\u001a\u00020\u000eX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000f\u0010\u0010\"\u0004\b\u0011\u0010\u0012\u00a8\u0006\u0018", d2 = {"Lcom/sysadex/sevennujoom/union/union/activities/UnionEditNoticeActivity;", "Lcom/sysadex/sevennujoom/union/BaseEventActivity;", "()V", "lastNotice", "", "getLastNotice", "()Ljava/lang/String;", "setLastNotice", "(Ljava/lang/String;)V", "presenter", "Lcom/sysadex/sevennujoom/union/union/presenters/UnionEditNoticePresenter;", "service", "Lcom/sysadex/sevennujoom/union/union/service/UnionEditNoticeService;", "unionId", "", "getUnionId", "()I", "setUnionId", "(I)V", "onCreate", "", "savedInstanceState", "Landroid/os/Bundle;", "Companion", "7Nujoom_googleRelease"})
public final class UnionEditNoticeActivity extends BaseEventActivity {
    public static final Companion companion = new Companion((DefaultConstructorMarker) null);
    @NotNull
    private static String unionIdKey = "union_id";
    @NotNull
    private static String unionNoticeKey = "union_notice";
    private UnionEditNoticePresenter presenter;
    private UnionEditNoticeService service;
    private int unionId;
    private HashMap viewCache;
    @NotNull
    private String lastNotice = "";

    public final int getUnionId() {
        return this.unionId;
    }

    public final void setUnionId(int i) {
        this.unionId = i;
    }

    @NotNull
    public final String getLastNotice() {
        return this.lastNotice;
    }

    public final void setLastNotice(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.lastNotice = str;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        if (getIntent() == null) {
            finish();
            return;
        }
        this.unionId = getIntent().getIntExtra(companion.getUNION_ID(), 0);
        if (this.unionId == 0) {
            finish();
            return;
        }
        String stringExtra = getIntent().getStringExtra(companion.getUNION_NOTICE());
        Intrinsics.checkExpressionValueIsNotNull(stringExtra, "intent.getStringExtra(UNION_NOTICE)");
        this.lastNotice = stringExtra;
        setContentView(R.layout.activity_union_edit_notice);
        EventSender eventSender = this.mEventSender;
        Intrinsics.checkExpressionValueIsNotNull(eventSender, "mEventSender");
        this.presenter = new UnionEditNoticePresenter(this, eventSender);
        this.service = new UnionEditNoticeService(this.mEventSender);
        ChatEventListener[] chatEventListenerArr = new ChatEventListener[2];
        UnionEditNoticePresenter unionEditNoticePresenter = this.presenter;
        if (unionEditNoticePresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        chatEventListenerArr[0] = unionEditNoticePresenter;
        UnionEditNoticeService unionEditNoticeService = this.service;
        if (unionEditNoticeService == null) {
            Intrinsics.throwUninitializedPropertyAccessException("service");
        }
        chatEventListenerArr[1] = unionEditNoticeService;
        addListeners((ChatEventListener[]) chatEventListenerArr);
    }

    // Looks up a view by id, caching the result.
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Metadata(k = 1, mv = {1, 1, 11}, bv = {1, 0, 2}, d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0005\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u0014\u0010\u0003\u001a\u00020\u0004X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006R\u0014\u0010\u0007\u001a\u00020\u0004X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\b\u0010\u0006\u00a8\u0006\t", d2 = {"Lcom/sysadex/sevennujoom/union/union/activities/UnionEditNoticeActivity$Companion;", "", "()V", "UNION_ID", "", "getUNION_ID", "()Ljava/lang/String;", "UNION_NOTICE", "getUNION_NOTICE", "7Nujoom_googleRelease"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker uVar) {
            this();
        }

        @NotNull
        public final String getUNION_ID() {
            return UnionEditNoticeActivity.unionIdKey;
        }

        @NotNull
        public final String getUNION_NOTICE() {
            return UnionEditNoticeActivity.unionNoticeKey;
        }
    }
}
