package com.sysadex.sevennujoom.android.usercenter;

import com.sysadex.sevennujoom.shortvideo.bean.SvVideoInfo;

import java.util.List;

/**
 * The lower half of the user center: a tab that shows a user's videos (productions or likes)
 * page by page, and the presenter that loads them.
 */
public interface UserCenterBottomContract {

    interface BottomView {

        void setPresenter(BottomPresenter presenter);

        void showLoading();

        void hideLoading();

        /**
         * @param list  the page just loaded, null when nothing more came
         * @param total how many videos are shown with this page
         */
        void showVideos(List<SvVideoInfo> list, int total);

        /**
         * The presenter calls this only when the first page comes back without videos.
         */
        void showEmpty();

        void showError();

        /**
         * Called after an error, so a pending load-more indicator can stop.
         */
        void onLoadMoreComplete();
    }

    interface BottomPresenter {

        /**
         * Starts again from the first page.
         */
        void reset();

        /**
         * Loads the next page of the user's own videos.
         */
        void loadProductions();

        /**
         * Loads the next page of the videos the user liked.
         */
        void loadLikes();

        /**
         * Drops the view; replies that arrive later update nothing on screen.
         */
        void release();
    }
}
