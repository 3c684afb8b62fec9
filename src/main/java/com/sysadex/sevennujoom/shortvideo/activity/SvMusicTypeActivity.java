/*
 * Shows one music category as a paged list. onCreate reads the category id, title and select flag
 * from the launching Intent, wires the ListView with a loading footer and a scroll listener, then
 * requests page 1. Each page comes from SvMusicDataManager and is appended to musicListData, the
 * same list the SvMusicListAdapter renders, before notifyDataSetChanged is called. Reaching the
 * footer while the list is idle bumps curPage and fetches the next page, and a failed or rejected
 * response rolls curPage back. Playback held by the adapter is stopped on pause, on back press and
 * from the back button.
 */
package com.sysadex.sevennujoom.shortvideo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysadex.sevennujoom.AppResIds;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.util.DensityUtil;
import com.sysadex.sevennujoom.shortvideo.adapter.SvMusicListAdapter;
import com.sysadex.sevennujoom.shortvideo.manager.SvMusicDataManager;
import com.sysadex.sevennujoom.shortvideo.base.SvBaseActivity;
import com.sysadex.sevennujoom.shortvideo.bean.SvMusicBean;
import com.sysadex.sevennujoom.shortvideo.bean.SvMyMusicList;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * 音乐分类列表界面
 */
public final class SvMusicTypeActivity extends SvBaseActivity {

    /**
     * Static holder for the launch helper and the last launching Activity, shared by every
     * instance of this screen.
     */
    public static final Companion Companion = new Companion();

    ///////////////////////////////////////////////////////////////////////////
    // 实例
    ///////////////////////////////////////////////////////////////////////////

    @NotNull
    private String id = "";
    /**
     * Category id sent with every page request. It is filled from the "id" extra in initData, so
     * the empty default never reaches a request made from onCreate.
     */
    @NotNull
    private String txt_title = "";
    /**
     * Passed to the adapter at construction, so changing it later does not reach the adapter
     * already built.
     */
    private boolean isSelect;
    /**
     * One-based number of the page last requested. It is incremented before a request and
     * decremented when that request fails.
     */
    private int curPage = 1;
    /**
     * Rows asked for per request, sent to the server as a string.
     */
    private int pageDataSize = 20;
    @Nullable
    private View footerView;
    /**
     * The adapter holds this same list, so appending to it and notifying the adapter is enough to
     * show new rows. Replacing it through the setter would disconnect the two.
     */
    @NotNull
    private ArrayList<SvMusicBean> musicListData = new ArrayList<>();
    @NotNull
    public SvMusicListAdapter musicListAdapter;
    /**
     * Position of the last visible row, counting the footer, as computed in onScroll. The
     * scroll-state handler reads it to decide whether to load more.
     */
    private int lastItem;

    public final void setId(@NotNull String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.id = value;
    }

    @NotNull
    public final String getId() {
        return this.id;
    }

    public final void setTxt_title(@NotNull String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.txt_title = value;
    }

    @NotNull
    public final String getTxt_title() {
        return this.txt_title;
    }

    public final void setSelect(boolean value) {
        this.isSelect = value;
    }

    public final boolean isSelect() {
        return this.isSelect;
    }

    public final void setCurPage(int value) {
        this.curPage = value;
    }

    public final int getCurPage() {
        return this.curPage;
    }

    public final void setPageDataSize(int value) {
        this.pageDataSize = value;
    }

    public final int getPageDataSize() {
        return this.pageDataSize;
    }

    @Nullable
    public final View getFooterView() {
        return this.footerView;
    }

    public final void setFooterView(@Nullable View value) {
        this.footerView = value;
    }

    public final void setMusicListData(@NotNull ArrayList<SvMusicBean> value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.musicListData = value;
    }

    @NotNull
    public final ArrayList<SvMusicBean> getMusicListData() {
        return this.musicListData;
    }

    public final void setMusicListAdapter(@NotNull SvMusicListAdapter value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.musicListAdapter = value;
    }

    @NotNull
    public final SvMusicListAdapter getMusicListAdapter() {
        // Throws rather than returning null if initData has not yet built the adapter. stopMusic
        // and the scroll handler rely on this order.
        SvMusicListAdapter adapter = this.musicListAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("musicListAdapter");
        }

        return adapter;
    }

    public final void setLastItem(int value) {
        this.lastItem = value;
    }

    public final int getLastItem() {
        return this.lastItem;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 生命周期
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sv_music_type);
        // The title bar's existing layout params are copied into LinearLayout params with a top
        // margin equal to the status bar height. This moves the bar down by exactly that height.
        RelativeLayout rl_title_bar = (RelativeLayout) this.findCachedViewById(AppResIds.ResourceIds.rl_title_bar);
        Intrinsics.checkExpressionValueIsNotNull(rl_title_bar, "rl_title_bar");
        ViewGroup.LayoutParams layoutParams = rl_title_bar.getLayoutParams();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(layoutParams);
        params.setMargins(0, DensityUtil.getStatusBarHeight(), 0, 0);
        RelativeLayout titleBar = (RelativeLayout) this.findCachedViewById(AppResIds.ResourceIds.rl_title_bar);
        Intrinsics.checkExpressionValueIsNotNull(titleBar, "rl_title_bar");
        titleBar.setLayoutParams((ViewGroup.LayoutParams) params);
        // initData must run before the first request, because it sets id from the Intent and
        // builds the adapter that the callback notifies.
        this.initData();
        // The first load uses curPage 1 and pageDataSize 20, so it asks for page "1" with size
        // "20".
        this.getMusicData(this.id, String.valueOf(this.curPage), String.valueOf(this.pageDataSize));
    }

    @Override
    public void onBackPressed() {
        this.stopMusic();
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping here means sound does not keep playing once the screen is left, covering
        // navigation away as well as the back actions.
        this.stopMusic();
    }

    public final void initData() {
        String id = getIntent().getStringExtra("id");
        // Fails at once if the launcher supplied no "id" extra. Companion.actionStart always
        // supplies it.
        Intrinsics.checkExpressionValueIsNotNull(id, "intent.getStringExtra(\"id\")");
        this.id = id;
        String title = getIntent().getStringExtra("title");
        Intrinsics.checkExpressionValueIsNotNull(title, "intent.getStringExtra(\"title\")");
        this.txt_title = title;
        this.isSelect = getIntent().getBooleanExtra("select", false);
        this.musicListAdapter = new SvMusicListAdapter((Activity) this, (List) this.musicListData, this.isSelect);
        TextView tv_title = (TextView) this.findCachedViewById(AppResIds.ResourceIds.tv_title);
        Intrinsics.checkExpressionValueIsNotNull(tv_title, "tv_title");
        tv_title.setText((CharSequence) this.txt_title);
        // Inflated with no parent so it can be passed to addFooterView, then hidden until a
        // next-page load starts.
        this.footerView = LayoutInflater.from((Context) this).inflate(R.layout.sv_loading_more, (ViewGroup) null);
        ((ListView) this.findCachedViewById(AppResIds.ResourceIds.lv_music)).addFooterView(this.footerView);
        View footer = this.footerView;
        if (footer != null) {
            footer.setVisibility(8);
        }

        ListView lvMusic = (ListView) this.findCachedViewById(AppResIds.ResourceIds.lv_music);
        Intrinsics.checkExpressionValueIsNotNull(lvMusic, "lv_music");
        SvMusicListAdapter adapter = this.musicListAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("musicListAdapter");
        }
        lvMusic.setAdapter((ListAdapter) adapter);
        AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(@Nullable AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Index of the bottom visible row. With 20 songs the footer sits at index 20:
                // firstVisibleItem 12 and visibleItemCount 9 give 12+9-1 = 20.
                SvMusicTypeActivity.this.setLastItem(firstVisibleItem + visibleItemCount - 1);
            }

            @Override
            public void onScrollStateChanged(@Nullable AbsListView view, int scrollState) {
                // 滑到底部（底部加载视图可见）且停止滚动时加载下一页
                if (SvMusicTypeActivity.this.getLastItem() == SvMusicTypeActivity.this.getMusicListAdapter().getCount() &&
                        scrollState == SCROLL_STATE_IDLE) {
                    View footer = getFooterView();
                    if (footer != null) {
                        footer.setVisibility(View.VISIBLE);
                    }

                    // The page is advanced before the request, so the callbacks can undo it if the
                    // load does not succeed.
                    setCurPage(getCurPage() + 1);
                    getMusicData(getId(), String.valueOf(getCurPage()), String.valueOf(getPageDataSize()));
                }
            }
        };
        ((ListView) this.findCachedViewById(AppResIds.ResourceIds.lv_music)).setOnScrollListener(scrollListener);
        ImageView ivBack = (ImageView) this.findCachedViewById(AppResIds.ResourceIds.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View it) {
                VdsAgent.onClick(this, it);
                stopMusic();
                finish();
            }
        });
    }

    /**
     * Sends the request through the SvMusicDataManager singleton. Both callbacks hide the footer,
     * whatever the result.
     */
    public final void getMusicData(@NotNull String id, @NotNull String no, @NotNull String size) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(no, "no");
        Intrinsics.checkParameterIsNotNull(size, "size");
        SvMusicDataManager.getInstance().requestMusicList(id, no, size, new SvMusicDataManager.SvMusicListCallback() {
            @Override
            public void onSuccess(@Nullable SvMyMusicList result) {
                // Only code 0 with a non-empty list appends rows. A code 0 with no rows leaves
                // both the list and curPage unchanged.
                if (result != null && result.getCode() == 0) {
                    if (result.getDataInfo() != null && result.getDataInfo().size() > 0) {
                        getMusicListData().addAll((Collection) result.getDataInfo());
                        getMusicListAdapter().notifyDataSetChanged();
                    }
                } else if (getCurPage() > 0) {
                    setCurPage(getCurPage() - 1);
                }

                View footer = getFooterView();
                if (footer != null) {
                    footer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure() {
                // The check above zero keeps repeated failures from driving curPage negative.
                if (getCurPage() > 0) {
                    setCurPage(getCurPage() - 1);
                }

                View footer = getFooterView();
                if (footer != null) {
                    footer.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Shared by onPause, onBackPressed and the back button. It throws if called before initData
     * has built the adapter.
     */
    public final void stopMusic() {
        SvMusicListAdapter adapter = this.musicListAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("musicListAdapter");
        }

        adapter.stopMusic();
    }

    /**
     * Set by actionStart to the Context that opened this screen. It keeps that reference until the
     * next launch replaces it.
     */
    @Nullable
    private static Activity preActivity;

    private HashMap _$_findViewCache;

    // 缓存 findViewById 的结果
    public View findCachedViewById(int viewId) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this._$_findViewCache.put(viewId, view);
        }

        return view;
    }

    /**
     * Drops every cached view, so later lookups go back to findViewById.
     */
    public void clearViewCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }

    public static final class Companion {
        private Companion() {
        }

        @Nullable
        public final Activity getPreActivity() {
            return preActivity;
        }

        public final void setPreActivity(@Nullable Activity activity) {
            preActivity = activity;
        }

        /**
         * Casts context to Activity before storing it as preActivity. A non-Activity Context
         * therefore fails here, before the Intent is built.
         */
        public final void actionStart(@NotNull Context context, @NotNull String id, @NotNull String title, boolean isSelect) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(id, "id");
            Intrinsics.checkParameterIsNotNull(title, "title");
            this.setPreActivity((Activity) context);
            Intent intent = new Intent(context, SvMusicTypeActivity.class);
            // These extra keys must match the ones initData reads: "id", "title" and "select".
            // isSelect defaults to false when "select" is absent.
            intent.putExtra("id", id);
            intent.putExtra("title", title);
            intent.putExtra("select", isSelect);
            context.startActivity(intent);
        }
    }

}
