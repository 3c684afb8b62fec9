/*
 * Builds a full-size FrameLayout in code, with a ListView over musics and a centred "no data"
 * text, and fills it page by page through the subclass's requestPage. loadNextPage asks for page +
 * 1. On a reply with code 0 it moves page forward and appends the rows, while an empty page marks
 * the list ended. The loading and ended flags stop scroll-started loads from overlapping or going
 * past the end. clear resets page and ended, so the next load asks for page 1 again.
 */
package com.sysadex.sevennujoom.shortvideo.plugview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.shortvideo.adapter.SvMusicListAdapter;
import com.sysadex.sevennujoom.shortvideo.bean.SvMusicBean;
import com.sysadex.sevennujoom.shortvideo.bean.SvMyMusicList;
import com.sysadex.sevennujoom.shortvideo.manager.SvMusicDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list of music to choose from, put into a screen's container; the next page loads when
 * the list is scrolled to its end. Subclasses say which music a page holds.
 */
public abstract class MusicListPlugView {
    /**
     * Rows asked for per page by the subclasses. Only an empty page ends the list, so a short page
     * of 7 rows still leads to one more request.
     */
    protected static final int PAGE_SIZE = 20;

    protected final Activity activity;
    /**
     * This same list is handed to the adapter in the constructor, and each change to it here is
     * followed by notifyDataSetChanged.
     */
    protected final List<SvMusicBean> musics = new ArrayList<>();
    public final SvMusicListAdapter musicAdapter;
    protected final ListView listView;
    private final TextView emptyView;
    private final FrameLayout rootView;
    /**
     * Last page loaded; 0 means none yet.
     */
    protected int page;
    /**
     * True while a request is out; both callbacks clear it.
     */
    private boolean loading;
    private boolean ended;

    MusicListPlugView(Activity activity, boolean hidden) {
        this.activity = activity;
        musicAdapter = new SvMusicListAdapter(activity, musics, true);
        rootView = new FrameLayout(activity);
        listView = new ListView(activity);
        listView.setAdapter(musicAdapter);
        rootView.addView(listView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        emptyView = new TextView(activity);
        emptyView.setText(R.string.nodate);
        emptyView.setVisibility(View.GONE);
        rootView.addView(emptyView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The list loads only once it comes to rest with its last row visible. With 20
                // rows and last visible position 19, 19 >= 19 holds and page 2 is asked for. With
                // no rows, -1 >= -1 also holds.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= musics.size() - 1) {
                    loadNextPage();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The end is checked once the list comes to rest.
            }
        });
        // A hidden list is still built and can be attached; only the root is GONE.
        rootView.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /**
     * Asks for page (from 1) of this list's music.
     */
    protected abstract void requestPage(int page, SvMusicDataManager.SvMusicListCallback callback);

    public void attachTo(ViewGroup parent) {
        parent.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setVisibility(int visibility) {
        rootView.setVisibility(visibility);
    }

    /**
     * Empties the list; the next load starts from page 1.
     */
    protected void clear() {
        // The preview stops before its rows go away.
        musicAdapter.stopMusic();
        musics.clear();
        page = 0;
        ended = false;
        musicAdapter.notifyDataSetChanged();
        emptyView.setVisibility(View.GONE);
    }

    protected void loadNextPage() {
        if (loading || ended) {
            return;
        }
        loading = true;
        // next is held apart so that page moves forward only on a good reply; a failure leaves
        // page as it was and the next scroll asks again.
        final int next = page + 1;
        requestPage(next, new SvMusicDataManager.SvMusicListCallback() {
            @Override
            public void onSuccess(SvMyMusicList result) {
                loading = false;
                // A null reply or a non-zero code only frees loading; page, ended and the empty
                // text stay as they were.
                if (result == null || result.getCode() != 0) {
                    return;
                }
                page = next;
                List<SvMusicBean> found = result.getDataInfo();
                if (found == null || found.isEmpty()) {
                    ended = true;
                } else {
                    musics.addAll(found);
                    musicAdapter.notifyDataSetChanged();
                }
                // The empty text shows only when nothing has loaded after a good reply, for
                // example when page 1 comes back empty.
                emptyView.setVisibility(musics.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure() {
                loading = false;
            }
        });
    }
}
