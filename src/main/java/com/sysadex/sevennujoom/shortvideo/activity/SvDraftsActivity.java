package com.sysadex.sevennujoom.shortvideo.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sysadex.sevennujoom.AppResIds;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.EmptyViewFactory;
import com.sysadex.sevennujoom.android.navigation.RechargeNavigator;
import com.sysadex.sevennujoom.android.util.DensityUtil;
import com.sysadex.sevennujoom.optimize.ActionBroadcaster;
import com.sysadex.sevennujoom.shortvideo.adapter.DraftsAdapter;
import com.sysadex.sevennujoom.shortvideo.bean.SvCaptureData;
import com.sysadex.sevennujoom.shortvideo.ui.decoration.SpaceItemDecoration;
import com.sysadex.sevennujoom.shortvideo.draft.DraftManager;
import com.sysadex.sevennujoom.shortvideo.draft.data.DraftChallenge;
import com.sysadex.sevennujoom.shortvideo.draft.data.DraftEntry;
import com.sysadex.sevennujoom.shortvideo.draft.data.DraftInfo;
import com.sysadex.sevennujoom.shortvideo.draft.data.DraftMusic;
import com.sysadex.sevennujoom.shortvideo.util.ConfirmDialogUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @desc 草稿箱
 */
@kotlin.Metadata(mv = {1, 1, 11}, bv = {1, 0, 2}, k = 1, d1 = {"\u00002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0007\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\u0015\u001a\u00020\u0016J\b\u0010\u0017\u001a\u00020\u0016H\u0016J\u0006\u0010\u0018\u001a\u00020\u0016J\u0006\u0010\u0019\u001a\u00020\u0016J\u000e\u0010\u001a\u001a\u00020\u00162\u0006\u0010\u001b\u001a\u00020\u0010J\u0012\u0010\u001c\u001a\u00020\u00162\b\u0010\u001d\u001a\u0004\u0018\u00010\u001eH\u0016R\u001c\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u001c\u0010\t\u001a\u0004\u0018\u00010\nX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000b\u0010\f\"\u0004\b\r\u0010\u000eR\u001c\u0010\u000f\u001a\u0004\u0018\u00010\u0010X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0011\u0010\u0012\"\u0004\b\u0013\u0010\u0014\u00a8\u0006\u001f"}, d2 = {"Lcom/sysadex/sevennujoom/shortvideo/activity/SvDraftsActivity;",
        "Lcom/sysadex/sevennujoom/shortvideo/base/SvBaseActivity;", "()V", "draftsAdapter",
        "Lcom/sysadex/sevennujoom/shortvideo/adapter/SvDraftsAdatper;", "getDraftsAdapter",
        "()Lcom/sysadex/sevennujoom/shortvideo/adapter/SvDraftsAdatper;", "setDraftsAdapter",
        "(Lcom/sysadex/sevennujoom/shortvideo/adapter/SvDraftsAdatper;)V", "emptyView", "Landroid/view/View;",
        "getEmptyView", "()Landroid/view/View;", "setEmptyView", "(Landroid/view/View;)V", "mDraftInfo",
        "Lcom/sysadex/sevennujoom/shortvideo/draft/data/DraftInfo;", "getMDraftInfo",
        "()Lcom/sysadex/sevennujoom/shortvideo/draft/data/DraftInfo;", "setMDraftInfo",
        "(Lcom/sysadex/sevennujoom/shortvideo/draft/data/DraftInfo;)V", "addEmptyView", "", "doLiveShowPerssiomison",
        "emptyVideo", "initView", "intentCaptureActivity", "draftInfo", "onCreate", "savedInstanceState",
        "Landroid/os/Bundle;", "7Nujoom_googleRelease"})
public final class SvDraftsActivity extends com.sysadex.sevennujoom.shortvideo.base.SvBaseActivity {
    @org.jetbrains.annotations.Nullable()
    private com.sysadex.sevennujoom.shortvideo.adapter.DraftsAdapter draftsAdapter;
    @org.jetbrains.annotations.Nullable()
    private android.view.View emptyView;
    @org.jetbrains.annotations.Nullable()
    private com.sysadex.sevennujoom.shortvideo.draft.data.DraftInfo mDraftInfo;
    private java.util.HashMap _$_findViewCache;
    
    @org.jetbrains.annotations.Nullable()
    public final com.sysadex.sevennujoom.shortvideo.adapter.DraftsAdapter getDraftsAdapter() {
        return draftsAdapter;
    }
    
    public final void setDraftsAdapter(@org.jetbrains.annotations.Nullable()
    com.sysadex.sevennujoom.shortvideo.adapter.DraftsAdapter adapter) {
        draftsAdapter = adapter;
    }
    
    @org.jetbrains.annotations.Nullable()
    public final android.view.View getEmptyView() {
        return emptyView;
    }
    
    public final void setEmptyView(@org.jetbrains.annotations.Nullable()
    android.view.View view) {
        emptyView = view;
    }
    
    public final void setMDraftInfo(@org.jetbrains.annotations.Nullable()
    com.sysadex.sevennujoom.shortvideo.draft.data.DraftInfo info) {
        mDraftInfo = info;
    }
    
    @org.jetbrains.annotations.Nullable()
    public final com.sysadex.sevennujoom.shortvideo.draft.data.DraftInfo getMDraftInfo() {
        return mDraftInfo;
    }
    
    @java.lang.Override()
    public void onCreate(@org.jetbrains.annotations.Nullable()
    android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sv_activity_drafts);
        emptyView = EmptyViewFactory.getInstance().createEmptyView((Context) this, 8, null, R.string.draft_nodate,
                R.drawable.ic_draft_message);
        initView();
    }
    
    public final void initView() {
        toolbar.setTitle(R.string.sv_drafts_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View view) {
                VdsAgent.onClick(this, view);
                SvDraftsActivity.this.finish();
            }
        });
        op.setVisibility(View.VISIBLE);
        TextView opButton = (TextView) _$_findCachedViewById(AppResIds.id.btn_op);
        opButton.setVisibility(View.VISIBLE);
        ((TextView) _$_findCachedViewById(AppResIds.id.btn_op)).setText(R.string.sv_drafts_empty);
        ((TextView) _$_findCachedViewById(AppResIds.id.btn_op)).setTextColor(ContextCompat.getColor(this, R.color.sv_drafts_empty));
        ((TextView) _$_findCachedViewById(AppResIds.id.btn_op)).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View view) {
                VdsAgent.onClick(this, view);
                SvDraftsActivity.this.emptyVideo();
            }
        });
        draftsAdapter = new DraftsAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        RecyclerView draftsList = (RecyclerView) _$_findCachedViewById(AppResIds.id.recycl_drafts);
        draftsList.setLayoutManager(manager);
        ((RecyclerView) _$_findCachedViewById(AppResIds.id.recycl_drafts)).addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(4.0F)));
        DraftsAdapter adapter = draftsAdapter;
        if (adapter != null) {
            adapter.addFooterView(LayoutInflater.from(this)
                    .inflate(R.layout.sv_footer_draft, (RecyclerView) _$_findCachedViewById(AppResIds.id.recycl_drafts), false));
        }
        RecyclerView draftsView = (RecyclerView) _$_findCachedViewById(AppResIds.id.recycl_drafts);
        draftsView.setAdapter(draftsAdapter);
        if (MyApplication.isLoggedIn()) {
            DraftsAdapter currentAdapter = draftsAdapter;
            if (currentAdapter != null) {
                currentAdapter.setData((ArrayList) DraftManager.DataAction.INSTANCE.getDraftList());
            }
            if (DraftManager.DataAction.INSTANCE.getDraftList() != null) {
                List<DraftEntry> draftList = DraftManager.DataAction.INSTANCE.getDraftList();
                if (draftList.size() > 0) {
                    FrameLayout layout = (FrameLayout) _$_findCachedViewById(AppResIds.id.fl_empty_root_view);
                    layout.setVisibility(View.GONE);
                    return;
                }
            }
            addEmptyView();
        } else {
            RechargeNavigator.open(this);
        }
    }
    
    public final void addEmptyView() {
        FrameLayout layout = (FrameLayout) _$_findCachedViewById(AppResIds.id.fl_empty_root_view);
        layout.setVisibility(View.VISIBLE);
        ((FrameLayout) _$_findCachedViewById(AppResIds.id.fl_empty_root_view)).removeAllViews();
        ((FrameLayout) _$_findCachedViewById(AppResIds.id.fl_empty_root_view)).addView(emptyView);
    }
    
    public final void intentCaptureActivity(@org.jetbrains.annotations.NotNull()
    com.sysadex.sevennujoom.shortvideo.draft.data.DraftInfo draftInfo) {
        mDraftInfo = draftInfo;
        requestLiveShowPermission();
    }
    
    @java.lang.Override()
    public void doLiveShowPerssiomison() {
        super.doLiveShowPerssiomison();
        if (mDraftInfo != null) {
            DraftInfo draft = mDraftInfo;
            DraftChallenge challenge;
            Integer challengeId;
            if (draft != null && (challenge = draft.draftChallenge) != null) {
                challengeId = challenge.id;
            } else {
                challengeId = null;
            }
            String challengeIdText = String.valueOf(challengeId);
            draft = mDraftInfo;
            String text;
            if (draft != null && (challenge = draft.draftChallenge) != null) {
                text = challenge.text;
            } else {
                text = null;
            }
            draft = mDraftInfo;
            DraftMusic music;
            String path;
            if (draft != null && (music = draft.draftMusic) != null) {
                path = music.path;
            } else {
                path = null;
            }
            draft = mDraftInfo;
            String id;
            if (draft != null && (music = draft.draftMusic) != null) {
                id = music.id;
            } else {
                id = null;
            }
            draft = mDraftInfo;
            String name;
            if (draft != null && (music = draft.draftMusic) != null) {
                name = music.name;
            } else {
                name = null;
            }
            draft = mDraftInfo;
            String singer;
            if (draft != null && (music = draft.draftMusic) != null) {
                singer = music.singer;
            } else {
                singer = null;
            }
            draft = mDraftInfo;
            String albumUrl;
            if (draft != null && (music = draft.draftMusic) != null) {
                albumUrl = music.albumUrl;
            } else {
                albumUrl = null;
            }
            draft = mDraftInfo;
            String url = null;
            if (draft != null) {
                music = draft.draftMusic;
                if (music != null) {
                    url = music.url;
                }
            }
            SvCaptureActivity.start(this, new SvCaptureData(challengeIdText, text, path, id, name, singer, albumUrl, url));
        }
    }
    
    public final void emptyVideo() {
        if (MyApplication.isLoggedIn()) {
            if (DraftManager.DataAction.INSTANCE.getDraftList() != null) {
                List<DraftEntry> draftList = DraftManager.DataAction.INSTANCE.getDraftList();
                if (draftList.size() > 0) {
                    ConfirmDialogUtil.showConfirmDialog(this, getString(R.string.sv_drafts_delete_all_do),
                            new DismissClickListener(),
                            new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(@org.jetbrains.annotations.Nullable DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            DraftManager.DataAction.INSTANCE.clear();
                            DraftsAdapter adapter = SvDraftsActivity.this.getDraftsAdapter();
                            if (adapter != null) {
                                adapter.setData((ArrayList) DraftManager.DataAction.INSTANCE.getDraftList());
                            }
                            ActionBroadcaster.send("com.sysadex.sevennujoom.android.action.cast.draftModify");
                            SvDraftsActivity.this.addEmptyView();
                        }
                    });
                }
            }
        } else {
            RechargeNavigator.open(this);
        }
    }
    
    public View _$_findCachedViewById(int i) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = (View) _$_findViewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            _$_findViewCache.put(i, view);
        }
        return view;
    }
    
    public void _$_clearFindViewByIdCache() {
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }
    
    public SvDraftsActivity() {
        super();
    }
}
