package com.sysadex.sevennujoom.home;

/**
 * Told by a home page with inner tabs (follow, short video) which of its tabs is selected and how
 * far a swipe between them went, so the home can fade its bars with it. Tab 0 is the page's full
 * screen (video) tab.
 */
public interface PageScrollListener {

    void onPageSelected(int page);

    void onPageScrolled(float positionOffset, int position);

    /**
     * These forms forward to the two methods above, so an implementer writes only onPageSelected
     * and onPageScrolled.
     */
    default void onTabChanged(int tab) {
        onPageSelected(tab);
    }

    default void onScrollOffset(float offset, int tab) {
        onPageScrolled(offset, tab);
    }

    default void onTabScrolled(float offset, int tab) {
        onPageScrolled(offset, tab);
    }
}
