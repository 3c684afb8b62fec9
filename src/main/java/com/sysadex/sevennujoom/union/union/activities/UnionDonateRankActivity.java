package com.sysadex.sevennujoom.union.union.activities;

import android.os.Bundle;
import android.view.View;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.chat.ChatEventListener;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.union.BaseEventActivity;
import com.sysadex.sevennujoom.union.union.presenters.UnionDonateRankPresenter;
import com.sysadex.sevennujoom.union.union.service.UnionDonateRankService;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Metadata;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(k = 1, mv = {1, 1, 11}, bv = {1, 0, 2}, d1 = "\0.\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u00112\u00020\u0001:\u0001\u0011B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\r\u001a\u00020\u000e2\b\u0010\u000f\u001a\u0004\u0018\u00010\u0010H\u0016R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082.\u00a2\u0006\u0002\n\0R\u001a\u0010\u0007\u001a\u00020\bX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\t\u0010\n\"\u0004\b\u000b\u0010\f\u00a8\u0006\u0012", d2 = {"Lcom/sysadex/sevennujoom/union/union/activities/UnionDonateRankActivity;", "Lcom/sysadex/sevennujoom/union/BaseEventActivity;", "()V", "presenter", "Lcom/sysadex/sevennujoom/union/union/presenters/UnionDonateRankPresenter;", "service", "Lcom/sysadex/sevennujoom/union/union/service/UnionDonateRankService;", "unionId", "", "getUnionId", "()I", "setUnionId", "(I)V", "onCreate", "", "savedInstanceState", "Landroid/os/Bundle;", "Companion", "7Nujoom_googleRelease"})
public final class UnionDonateRankActivity extends BaseEventActivity {
    public static final Companion companion = new Companion((DefaultConstructorMarker) null);
    @NotNull
    private static String unionIdKey = "union_id";
    private UnionDonateRankPresenter presenter;
    private UnionDonateRankService service;
    private int unionId;
    private HashMap viewCache;

    public final int getUnionId() {
        return this.unionId;
    }

    public final void setUnionId(int i) {
        this.unionId = i;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_union_donate_rank);
        if (getIntent() != null) {
            this.unionId = getIntent().getIntExtra(companion.getUNION_ID(), 0);
            EventSender eventSender = this.mEventSender;
            Intrinsics.checkExpressionValueIsNotNull(eventSender, "mEventSender");
            this.presenter = new UnionDonateRankPresenter(this, eventSender);
            EventSender eventSender2 = this.mEventSender;
            Intrinsics.checkExpressionValueIsNotNull(eventSender2, "mEventSender");
            this.service = new UnionDonateRankService(eventSender2);
            ChatEventListener[] chatEventListenerArr = new ChatEventListener[2];
            UnionDonateRankPresenter unionDonateRankPresenter = this.presenter;
            if (unionDonateRankPresenter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("presenter");
            }
            chatEventListenerArr[0] = unionDonateRankPresenter;
            UnionDonateRankService unionDonateRankService = this.service;
            if (unionDonateRankService == null) {
                Intrinsics.throwUninitializedPropertyAccessException("service");
            }
            chatEventListenerArr[1] = unionDonateRankService;
            addListeners((ChatEventListener[]) chatEventListenerArr);
        }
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

    @Metadata(k = 1, mv = {1, 1, 11}, bv = {1, 0, 2}, d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u0014\u0010\u0003\u001a\u00020\u0004X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006\u00a8\u0006\u0007", d2 = {"Lcom/sysadex/sevennujoom/union/union/activities/UnionDonateRankActivity$Companion;", "", "()V", "UNION_ID", "", "getUNION_ID", "()Ljava/lang/String;", "7Nujoom_googleRelease"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker uVar) {
            this();
        }

        @NotNull
        public final String getUNION_ID() {
            return UnionDonateRankActivity.unionIdKey;
        }
    }
}
