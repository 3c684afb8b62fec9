/*
 * Shows the hot category's music page by page, and starts loading page 1 when the view is attached
 * with no rows.
 */
package com.sysadex.sevennujoom.shortvideo.plugview;

import android.app.Activity;
import android.view.ViewGroup;

import com.sysadex.sevennujoom.shortvideo.manager.SvMusicDataManager;

/**
 * The music picker's first list: the hot music (category "0"), shown until the user searches.
 */
public class SvSearchMusicPlugView extends MusicListPlugView {
    private static final String HOT_CATEGORY = "0";

    public SvSearchMusicPlugView(Activity activity, boolean hidden) {
        super(activity, hidden);
    }

    @Override
    public void attachTo(ViewGroup parent) {
        super.attachTo(parent);
        // Attaching again after rows exist does not reload; later pages come from scrolling.
        if (musics.isEmpty()) {
            loadNextPage();
        }
    }

    @Override
    protected void requestPage(int page, SvMusicDataManager.SvMusicListCallback callback) {
        // Page and size go as strings, so page 2 sends "2" and "20".
        SvMusicDataManager.getInstance().requestMusicList(HOT_CATEGORY, String.valueOf(page), String.valueOf(PAGE_SIZE), callback);
    }
}
