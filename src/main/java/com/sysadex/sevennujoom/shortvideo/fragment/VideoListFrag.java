/*
 * Shows short videos full screen one at a time in a black FrameLayout and moves between them on
 * vertical flings. attachTo builds the root view once, then shows the video at index, or asks for
 * videos when the list is empty. show swaps in a new VideoPage, starts it unless hidden and loads
 * its comments. On a list that is not fixed, show also calls loadMore when near the end. loadMore
 * appends new videos from SquareInfoApi and shows index if nothing is on screen yet. The hidden
 * flag, set by setHiddenState, keeps show and resumePlay from starting playback.
 */
package com.sysadex.sevennujoom.shortvideo.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.navigation.RechargeNavigator;
import com.sysadex.sevennujoom.shortvideo.activity.SvMusicVideoActivity;
import com.sysadex.sevennujoom.shortvideo.activity.SvTopicActivity;
import com.sysadex.sevennujoom.shortvideo.api.SquareInfoApi;
import com.sysadex.sevennujoom.shortvideo.base.ApiUrls;
import com.sysadex.sevennujoom.shortvideo.base.ShortVideoPage;
import com.sysadex.sevennujoom.shortvideo.bean.SvCommentInfo;
import com.sysadex.sevennujoom.shortvideo.bean.SvSquareInfo;
import com.sysadex.sevennujoom.shortvideo.bean.SvVideoInfo;
import com.sysadex.sevennujoom.shortvideo.biz.SvCommentRepository;
import com.sysadex.sevennujoom.shortvideo.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Short videos one at a time, full screen, in a loop: swiping up shows the next, down the one
 * before. With a fixed list it plays only the given videos; otherwise (the recommend feed) it loads
 * more videos as the end comes near. Each video shows its author, text, music, topic, likes and
 * latest comments.
 */
public class VideoListFrag implements ShortVideoPage {
    /**
     * Page size of the single comment page (page 1) that each VideoPage requests for its overlay.
     */
    private static final int COMMENTS_SHOWN = 5;

    private final Activity activity;
    /**
     * The class's own copy of the given list, grown by loadMore; index and show point into it.
     */
    private final List<SvVideoInfo> videos = new ArrayList<>();
    private final boolean fixedList;
    /**
     * Position of the video on screen, or of the one to show once videos arrive.
     */
    private int index;
    private FrameLayout rootView;
    private VideoPage currentPage;
    /**
     * When true, show and resumePlay leave playback stopped; setting it does not pause a page that
     * is already playing.
     */
    private boolean hidden;
    /**
     * Lets only one feed request run at a time; both callbacks clear it.
     */
    private boolean loading;

    public VideoListFrag(Activity activity, List<SvVideoInfo> videoList, int index, boolean fixedList) {
        this.activity = activity;
        this.fixedList = fixedList;
        if (videoList != null) {
            videos.addAll(videoList);
        }
        // Clamps into the list. With 5 videos, index 9 gives min(9, 4) = 4 and index -3 gives 0;
        // an empty list gives max(0, -1) = 0, so index is 0.
        this.index = Math.max(0, Math.min(index, Math.max(0, videos.size() - 1)));
    }

    @Override
    public void attachTo(ViewGroup parent) {
        // The view and its gesture handling are built only on the first attach, so a later attach
        // keeps the same view and its current page.
        if (rootView == null) {
            rootView = new FrameLayout(activity);
            rootView.setBackgroundColor(Color.BLACK);
            final GestureDetector swipes = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    // Returning true on down keeps the touch stream coming to the detector;
                    // otherwise onFling would never be reached.
                    return true;
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    // Flings that are more horizontal than vertical are left alone, and so is a
                    // fling with no start event.
                    if (e1 == null || Math.abs(velocityY) < Math.abs(velocityX)) {
                        return false;
                    }
                    // A finger moving up (end Y above start Y) shows the next video, and down
                    // shows the one before. show ignores a position past either end, but the fling
                    // is still consumed.
                    if (e2.getY() < e1.getY()) {
                        show(index + 1);
                    } else {
                        show(index - 1);
                    }
                    return true;
                }
            });
            rootView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return swipes.onTouchEvent(event);
                }
            });
        }
        // A view that still has a parent cannot be added to another, so it is taken off the old
        // one first.
        if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        parent.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Only the first attach starts anything; later attaches keep the page that is already
        // shown.
        if (currentPage == null) {
            if (videos.isEmpty()) {
                loadMore();
            } else {
                show(index);
            }
        }
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    public VideoPage getCurrentPage() {
        return currentPage;
    }

    private void show(int position) {
        // Out-of-range positions and calls made before attach do nothing. For example, flinging
        // down at index 0 asks for -1, which is ignored.
        if (position < 0 || position >= videos.size() || rootView == null) {
            return;
        }
        // The old page's playback is stopped before its view leaves the screen.
        if (currentPage != null) {
            currentPage.release();
            rootView.removeView(currentPage.view);
        }
        index = position;
        currentPage = new VideoPage(activity, videos.get(position));
        // Added as the first child, beneath any other child of rootView.
        rootView.addView(currentPage.view, 0);
        if (!hidden) {
            currentPage.play();
        }
        // false, so loading the comments does not change the comment count.
        currentPage.refreshComments(false);
        // Prefetch threshold: with 10 videos, showing index 8 or 9 triggers loadMore, while index
        // 7 does not.
        if (!fixedList && position >= videos.size() - 2) {
            loadMore();
        }
    }

    private void loadMore() {
        if (fixedList || loading) {
            return;
        }
        loading = true;
        SquareInfoApi.getInstance().loadSquareVideos(new SquareInfoApi.SquareCallback() {
            @Override
            public void onSuccess(SvSquareInfo squareInfo) {
                // Cleared first, so that a show call made from here can start another request if
                // it is still near the end.
                loading = false;
                for (SvVideoInfo video : squareInfo.videoInfos) {
                    // Videos already in the list, compared by SvVideoInfo's equals, are skipped,
                    // so overlapping pages add nothing twice.
                    if (!videos.contains(video)) videos.add(video);
                }
                // Covers the first load after attachTo or refresh found no videos; when a page is
                // already shown, the new videos only lengthen the list.
                if (currentPage == null && !videos.isEmpty()) {
                    show(index);
                }
            }

            @Override
            public void onFailure() {
                loading = false;
            }
        });
    }

    /**
     * Only records the flag; callers pause the current page themselves through pausePlay.
     */
    public void setHiddenState(boolean hidden) {
        this.hidden = hidden;
    }

    public void pausePlay() {
        if (currentPage != null) currentPage.pause();
    }

    public void resumePlay() {
        if (currentPage != null && !hidden) currentPage.play();
    }

    public void pause() {
        pausePlay();
    }

    public void resume() {
        resumePlay();
    }

    public void stop() {
        pausePlay();
    }

    /**
     * The page's view stays in rootView after this; refresh removes it right after calling this.
     */
    public void release() {
        if (currentPage != null) {
            currentPage.release();
            currentPage = null;
        }
    }

    /**
     * Starts the feed again from fresh videos; a fixed list shows its current video again.
     */
    public void refresh() {
        // A fixed list never reloads; show rebuilds the page for the same position, which restarts
        // it and loads its comments again.
        if (fixedList) {
            show(index);
            return;
        }
        // Clears the old page and views, and resets index to 0 so that onSuccess shows the first
        // fresh video. If a request is already running, loadMore returns early and that request's
        // result fills the empty list.
        release();
        if (rootView != null) rootView.removeAllViews();
        videos.clear();
        index = 0;
        loadMore();
    }

    /**
     * One video on screen: the player and what is shown over it.
     */
    public static final class VideoPage {
        private final Activity activity;
        private final SvVideoInfo videoInfo;
        final FrameLayout view;
        private final VideoView player;
        private final TextView likes;
        private final TextView commentCount;
        private final LinearLayout comments;

        /**
         * The player fills the page. A bottom column holds the comments above the author,
         * description, topic and music, and a side column on the right holds the like and comment
         * counts. A source is set only for a non-empty videoUrl, and playback waits for play().
         */
        VideoPage(final Activity activity, final SvVideoInfo videoInfo) {
            this.activity = activity;
            this.videoInfo = videoInfo;
            view = new FrameLayout(activity);
            player = new VideoView(activity);
            view.addView(player, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Looping is set once the media is prepared, so the video repeats until it is
                    // paused or released.
                    mp.setLooping(true);
                }
            });
            if (!TextUtils.isEmpty(videoInfo.videoUrl)) {
                player.setVideoURI(Uri.parse(ApiUrls.getFullUrl(videoInfo.videoUrl)));
            }
            int padding = DensityUtils.Companion.dp2px(12f);
            LinearLayout info = new LinearLayout(activity);
            info.setOrientation(LinearLayout.VERTICAL);
            info.setPadding(padding, padding, padding, DensityUtils.Companion.dp2px(64f));
            comments = new LinearLayout(activity);
            comments.setOrientation(LinearLayout.VERTICAL);
            // Added first, so the latest comments sit above the author line.
            info.addView(comments);
            TextView author = text("@" + videoInfo.userNick);
            author.setTextSize(16f);
            author.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RechargeNavigator.openUserPage(activity, String.valueOf(videoInfo.userId));
                }
            });
            info.addView(author);
            if (!TextUtils.isEmpty(videoInfo.videoDes)) info.addView(text(videoInfo.videoDes));
            if (!TextUtils.isEmpty(videoInfo.topic)) {
                TextView topic = text("#" + videoInfo.topic);
                topic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SvTopicActivity.Companion.actionStart(activity, String.valueOf(videoInfo.topicId), videoInfo.topic);
                    }
                });
                info.addView(topic);
            }
            // The music line and its link appear only when musicId is positive.
            if (videoInfo.musicId > 0) {
                TextView music = text("\u266B " + videoInfo.musicName + " - " + videoInfo.musicOnwer);
                music.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SvMusicVideoActivity.companion.actionStart(activity, String.valueOf(videoInfo.musicId),
                                videoInfo.musicPic, videoInfo.musicName, videoInfo.musicOnwer);
                    }
                });
                info.addView(music);
            }
            view.addView(info, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            LinearLayout side = new LinearLayout(activity);
            side.setOrientation(LinearLayout.VERTICAL);
            side.setPadding(padding, padding, padding, padding);
            likes = text("");
            likes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleLike();
                }
            });
            commentCount = text("");
            side.addView(likes);
            side.addView(commentCount);
            view.addView(side, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
            // Counts show at once from videoInfo; the comment rows come later from
            // refreshComments.
            showCounts();
        }

        private TextView text(String value) {
            TextView text = new TextView(activity);
            text.setText(value);
            text.setTextColor(Color.WHITE);
            text.setShadowLayer(2f, 0f, 1f, Color.BLACK);
            return text;
        }

        private void showCounts() {
            // A filled heart when liked, an empty one otherwise, followed by the like count.
            likes.setText((videoInfo.liked ? "\u2665 " : "\u2661 ") + videoInfo.likedNum);
            commentCount.setText("\u270E " + videoInfo.commentNum);
        }

        private void toggleLike() {
            // Without a login, only the prompt is shown and no request is sent.
            if (!MyApplication.isLoggedIn()) {
                RechargeNavigator.showLoginPrompt(activity);
                return;
            }
            // Asks for the opposite of the current state. videoInfo changes only in onLiked, using
            // the state and count the callback gives; on failure the unchanged counts are drawn
            // again.
            SvCommentRepository.getInstance().likeVideo(String.valueOf(videoInfo.videoId), !videoInfo.liked,
                    new SvCommentRepository.LikeCallback() {
                        @Override
                        public void onLiked(boolean nowLiked, int likedNum) {
                            videoInfo.liked = nowLiked;
                            videoInfo.likedNum = likedNum;
                            showCounts();
                        }

                        @Override
                        public void onFailed() {
                            showCounts();
                        }
                    });
        }

        public SvVideoInfo getVideoInfo() {
            return videoInfo;
        }

        /**
         * Loads the latest comments again; after the user's own comment (added true) the count
         * goes up by one.
         */
        public void refreshComments(final boolean added) {
            SvCommentRepository.getInstance().loadComments(String.valueOf(videoInfo.videoId), 1, COMMENTS_SHOWN,
                    new SvCommentRepository.CommentListCallback() {
                        @Override
                        public void onLoaded(List<SvCommentInfo> list) {
                            // Replaces the old rows, so repeated refreshes do not stack comments.
                            comments.removeAllViews();
                            for (SvCommentInfo comment : list) {
                                comments.addView(text(comment.userNick + ": " + comment.content));
                            }
                            // The count goes up locally by one for each successful load made with
                            // added true; a failed load leaves it unchanged.
                            if (added) videoInfo.commentNum++;
                            showCounts();
                        }

                        @Override
                        public void onFailed() {
                            showCounts();
                        }
                    });
        }

        void play() {
            player.start();
        }

        void pause() {
            // Pauses only while the video is playing.
            if (player.isPlaying()) player.pause();
        }

        void release() {
            // Called before show discards this page, and by the fragment's release.
            player.stopPlayback();
        }
    }
}
