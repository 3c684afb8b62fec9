package com.sysadex.sevennujoom.shortvideo.plugview;

import android.app.Activity;
import android.text.TextUtils;

import com.sysadex.sevennujoom.shortvideo.manager.SvMusicDataManager;

/**
 * The music picker's search results: search fills it with the music whose name or singer holds
 * the words.
 */
public class SvSelectMusicPlugView extends MusicListPlugView {
    private String keyword = "";

    public SvSelectMusicPlugView(Activity activity, boolean hidden) {
        super(activity, hidden);
    }

    public void search(String keyword) {
        // Old results go before the new words are kept, so a blank search leaves an empty list and
        // fetches nothing.
        clear();
        // Null counts as blank, and surrounding spaces are dropped, so "  " loads nothing.
        this.keyword = keyword == null ? "" : keyword.trim();
        if (!TextUtils.isEmpty(this.keyword)) {
            loadNextPage();
        }
    }

    /**
     * Forgets the search and its results.
     */
    public void reset() {
        keyword = "";
        clear();
    }

    /**
     * Stops the music being previewed.
     */
    public void hide() {
        musicAdapter.stopMusic();
    }

    @Override
    protected void requestPage(int page, SvMusicDataManager.SvMusicListCallback callback) {
        // Every page asks with the words of the latest search.
        SvMusicDataManager.getInstance().searchMusic(keyword, page, PAGE_SIZE, callback);
    }
}
