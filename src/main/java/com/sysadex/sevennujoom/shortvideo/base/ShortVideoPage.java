package com.sysadex.sevennujoom.shortvideo.base;

import android.view.View;
import android.view.ViewGroup;

/**
 * A page of the short-video home pager (recommend list, discover grid). A page is a plain view
 * holder, not a fragment: it builds its view on the first attach and shows it in the given parent.
 */
public interface ShortVideoPage {

    /**
     * Builds the page's view on first use and adds it to parent, taking it out of any earlier
     * parent.
     */
    void attachTo(ViewGroup parent);

    /**
     * The page's view, or null before the first attachTo.
     */
    View getRootView();
}
