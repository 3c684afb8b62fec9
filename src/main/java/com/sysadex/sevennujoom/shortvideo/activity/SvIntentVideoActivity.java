/*
 * Full-screen short-video page that shows a pager of videos and a comment box, with video data
 * passed through static fields rather than intent extras. The static launchers fill the shared
 * list (and, for list launches, the start index) and then start the activity, and setupVideoView
 * builds the pager from that shared state. When a video id arrives as an intent extra, the
 * activity loads that one video itself before building the pager. A global layout listener moves
 * the comment box above the soft keyboard and covers the window with a tap-to-dismiss overlay
 * while the keyboard is up. App indexing is connected and started in onStart and ended and
 * disconnected in onStop.
 */
package com.sysadex.sevennujoom.shortvideo.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.activities.BaseActivity;
import com.sysadex.sevennujoom.android.stats.ActivityNavigator;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.navigation.RechargeNavigator;
import com.sysadex.sevennujoom.android.helper.StatusBarUtils;
import com.sysadex.sevennujoom.android.util.KeyboardUtils;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.views.CustomProgress;
import com.sysadex.sevennujoom.home.MainActivity2;
import com.sysadex.sevennujoom.share.ShareResultHandler;
import com.sysadex.sevennujoom.shortvideo.api.SquareInfoApi;
import com.sysadex.sevennujoom.shortvideo.biz.SvCommentRepository;
import com.sysadex.sevennujoom.shortvideo.bean.SvStateBean;
import com.sysadex.sevennujoom.shortvideo.bean.SvVideoInfo;
import com.sysadex.sevennujoom.shortvideo.fragment.VideoListFrag;
import com.sysadex.sevennujoom.shortvideo.util.DensityUtils;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放页面
 */
public class SvIntentVideoActivity extends BaseActivity {

    /**
     * Intent extra key read in onCreate; when it holds a non-empty id, the activity fetches that
     * single video itself instead of using the shared list as launched.
     */
    public static final String VIDEO_ID_EXTRA_KEY = "video_id";

    /**
     * Null until setupVideoView runs, which for an id launch happens only after the load succeeds;
     * the lifecycle methods check for null for that reason.
     */
    private VideoListFrag videoPagerAdapter;
    private ImageView backButton;
    private EditText commentInput;
    private FrameLayout contentLayout;

    FrameLayout.LayoutParams commentLayoutParams;
    private View touchOverlay;
    /**
     * Static so the static launchers can fill it before any instance exists; setupVideoView reads
     * it, every instance shares it, and onDestroy clears it.
     */
    private static List<SvVideoInfo> videoList = new ArrayList<>();
    /**
     * Start position handed to the pager; only startWithVideoList sets it, so the other launch
     * paths reuse whatever value the last list launch left, or 0 if none has run.
     */
    private static int currentIndex;
    private String requestedVideoId;

    /**
     * Keeps a second comment from being sent while one request is in flight; it is set before
     * posting and cleared in both the success and failure callbacks.
     */
    private boolean commentSending = false;

    /**
     * App-indexing client built in onCreate, connected in onStart and disconnected in onStop.
     */
    private GoogleApiClient appIndexClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.d("SvIntentVideoActivity", "--------onCreate-------");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sv_activity_intent_video);
        sendBroadcast(new Intent("enter_short_video_page"));

        if (getIntent() != null) {
            requestedVideoId = getIntent().getStringExtra(VIDEO_ID_EXTRA_KEY);
        }

        // With an id, the pager is built only after the video loads, from a one-item list that
        // replaces the shared list; on failure the progress closes and no pager is built. Without
        // an id, the pager is built at once from whatever the launcher left in the shared list.
        if (!TextUtils.isEmpty(requestedVideoId)) {
            CustomProgress.getInstance().createProgress(this);
            SquareInfoApi.getInstance().loadVideo(requestedVideoId, new SquareInfoApi.VideoLoadCallback() {
                @Override
                public void onVideoLoaded(SvVideoInfo videoInfo) {
                    CustomProgress.getInstance().closeProgress();
                    List<SvVideoInfo> list1 = new ArrayList<>();
                    list1.add(videoInfo);
                    videoList = list1;
                    setupVideoView();
                }

                @Override
                public void onLoadFailed() {
                    CustomProgress.getInstance().closeProgress();
                }
            });
        } else {
            setupVideoView();
        }


        //set buttons
        backButton = (ImageView) findViewById(R.id.iv_video_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The page is finished first, and the back navigation is recorded afterwards.
                finish();
                ActivityNavigator.onPageBack();
            }
        });

        appIndexClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    private void setupVideoView() {
        // Reads the shared static list and index, so a launcher or the load callback must fill
        // them before this runs.
        videoPagerAdapter = new VideoListFrag(this, videoList, currentIndex, true);
        contentLayout = (FrameLayout) findViewById(R.id.fl_intent_video);
        // The listener runs on every layout pass of the container, which is how keyboard show and
        // hide are noticed and the comment box is repositioned.
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);

        videoPagerAdapter.attachTo(contentLayout);

        commentInput = (EditText) findViewById(R.id.et_video_comment);
        commentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Nothing happens when there is no current page or video; otherwise a logged-out
                // user gets a login prompt instead of a post.
                if (videoPagerAdapter.getCurrentPage() == null || videoPagerAdapter.getCurrentPage().getVideoInfo() == null) {

                } else {
                    if (!MyApplication.isLoggedIn()) {
                        RechargeNavigator.showLoginPrompt(SvIntentVideoActivity.this);
                    } else {
                        if (!commentSending) {
                            commentSending = true;
                            SvVideoInfo videoInfo = videoPagerAdapter.getCurrentPage().getVideoInfo();
                            // Posts the input text against the current video's id, which is turned
                            // into a string by concatenation; the remaining arguments are passed
                            // as they stand.
                            SvCommentRepository.getInstance().postComment("" + videoInfo.videoId,
                                    VdsAgent.trackEditTextSilent(commentInput).toString(),
                                    "0", "0", MyApplication.getUserInfo(1),
                                    MyApplication.getUserInfo(2), new SvCommentRepository.CommentPostCallback() {
                                        @Override
                                        public void onCommentPosted(SvStateBean bean) {
                                            // On success the keyboard is hidden, the input is
                                            // emptied and the current page's comments are
                                            // refreshed before the guard is released.
                                            if (KeyboardUtils.isKeyboardShown(mActivity.getWindow().getDecorView())) {
                                                KeyboardUtils.hideKeyboard(mActivity.getWindow().getDecorView());
                                            }
                                            commentInput.setText("");
                                            videoPagerAdapter.getCurrentPage().refreshComments(true);
                                            commentSending = false;
                                        }

                                        @Override
                                        public void onPostFailed() {
                                            commentSending = false;
                                        }
                                    });
                        }
                    }
                }

                // Returning false leaves the editor action unconsumed, so the default handling for
                // the action still runs.
                return false;
            }
        });
        commentLayoutParams = (FrameLayout.LayoutParams) commentInput.getLayoutParams();
    }


    /**
     * The video loads first, and the activity starts only after success, showing a one-item list;
     * with an empty id it starts at once with the current shared list. If the load fails, nothing
     * is started.
     */
    public static void startWithVideoId(final Context context, String videoId) {
        if (!TextUtils.isEmpty(videoId)) {
            CustomProgress.getInstance().createProgress(context);
            SquareInfoApi.getInstance().loadVideo(videoId, new SquareInfoApi.VideoLoadCallback() {
                @Override
                public void onVideoLoaded(SvVideoInfo videoInfo) {
                    CustomProgress.getInstance().closeProgress();
                    List<SvVideoInfo> list1 = new ArrayList<>();
                    list1.add(videoInfo);
                    videoList = list1;

                    Intent intent = new Intent(context, SvIntentVideoActivity.class);
                    context.startActivity(intent);
                }

                @Override
                public void onLoadFailed() {
                    CustomProgress.getInstance().closeProgress();
                }
            });
        } else {
            context.startActivity(new Intent(context, SvIntentVideoActivity.class));
        }
    }

    /**
     * Works like startWithVideoId, but on success startActivities places MainActivity2 beneath the
     * video page so back navigation lands there; the empty-id branch starts only the video page.
     */
    public static void startWithVideoIdAndMain(final Context context, String videoId) {
        if (!TextUtils.isEmpty(videoId)) {
            CustomProgress.getInstance().createProgress(context);
            SquareInfoApi.getInstance().loadVideo(videoId, new SquareInfoApi.VideoLoadCallback() {
                @Override
                public void onVideoLoaded(SvVideoInfo videoInfo) {
                    CustomProgress.getInstance().closeProgress();
                    List<SvVideoInfo> list1 = new ArrayList<>();
                    list1.add(videoInfo);
                    videoList = list1;

                    Intent intent1 = new Intent(context, MainActivity2.class);
                    Intent intent2 = new Intent(context, SvIntentVideoActivity.class);
                    context.startActivities(new Intent[] {intent1, intent2});
                }

                @Override
                public void onLoadFailed() {
                    CustomProgress.getInstance().closeProgress();
                }
            });
        } else {
            context.startActivity(new Intent(context, SvIntentVideoActivity.class));
        }
    }

    /**
     * Copies the given items into the shared list rather than keeping the caller's reference; a
     * null list leaves the previous contents in place, while the index is set in either case.
     */
    public static void startWithVideoList(Context context, List<SvVideoInfo> videoList, int index) {
        if (videoList != null) {
            SvIntentVideoActivity.videoList.clear();
            SvIntentVideoActivity.videoList.addAll(videoList);
        }
        SvIntentVideoActivity.currentIndex = index;

        Intent startIntent = new Intent(context, SvIntentVideoActivity.class);
        context.startActivity(startIntent);
    }

    @Override
    protected void onPause() {
        Logger.d("SvIntentVideoActivity", "--------onPause-------");
        super.onPause();
        if (videoPagerAdapter != null) videoPagerAdapter.pause();
        // Closes any loading dialog so it does not stay on screen after the page is left.
        CustomProgress.getInstance().closeProgress();
    }

    @Override
    protected void onResume() {
        Logger.d("SvIntentVideoActivity", "--------onResume-------");
        super.onResume();
        if (videoPagerAdapter != null) videoPagerAdapter.resume();
    }

    @Override
    protected void onStop() {
        Logger.d("SvIntentVideoActivity", "--------onStop-------");
        super.onStop();
        // The index action is ended while the client is still held, and the client is disconnected
        // last, mirroring the connect-then-start order in onStart.
        AppIndex.AppIndexApi.end(appIndexClient, getAppIndexAction());
        if (videoPagerAdapter != null) videoPagerAdapter.stop();
        appIndexClient.disconnect();
    }

    @Override
    protected void onDestroy() {
        Logger.d("SvIntentVideoActivity", "--------onDestroy-------");
        super.onDestroy();
        if (videoPagerAdapter != null) videoPagerAdapter.release();
        // Because the list is shared, clearing it here means a later launch shows nothing unless a
        // launcher refills it first.
        if (videoList != null) {
            videoList.clear();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected boolean needFullScreen() {
        return true;
    }
    /**
     * Keeps the comment box 10 dp above the keyboard, or above the screen bottom when no keyboard
     * shows. For example, with screen height 1920, keyboard 800, input height 120 and dpToPx(10)
     * giving 30, y = 1920 - 800 - 120 - 30 = 970; below KitKat a 60 px status bar raises that to
     * 1030; with no keyboard, y = 1920 - 120 - 30 = 1770.
     */
    ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int keyboardH = KeyboardUtils.getKeyboardHeight(contentLayout);
            int screenHeight = DensityUtils.util.getScreenHeight();
            int bottomInputHeight = commentInput.getHeight();
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(SvIntentVideoActivity.this);

            if (keyboardH > 0) {
                //加个禁点击的view
                if (touchOverlay == null) {
                    // Created once and reused; it fills the window, so while the keyboard is up a
                    // tap anywhere outside the input only hides the keyboard.
                    touchOverlay = new View(mActivity);
                    touchOverlay.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    touchOverlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            if (KeyboardUtils.isKeyboardShown(mActivity.getWindow().getDecorView())) {
                                KeyboardUtils.hideKeyboard(mActivity.getWindow().getDecorView());
                            }
                        }
                    });
                }

                // Below KitKat the status bar height is added to the computed position; from
                // KitKat on it is not.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    commentInput.setY(screenHeight - keyboardH - bottomInputHeight - DensityUtils.util.dpToPx(10.0F) + statusBarHeight);
                } else {
                    commentInput.setY(screenHeight - keyboardH - bottomInputHeight - DensityUtils.util.dpToPx(10.0F));
                }


                // The parent check keeps the overlay from being added twice while the keyboard
                // stays open across several layout passes.
                if (touchOverlay.getParent() == null)
                    ((ViewGroup) mActivity.getWindow().getDecorView()).addView(touchOverlay);
            } else {
                commentInput.setY(screenHeight - bottomInputHeight - DensityUtils.util.dpToPx(10.0F));
                // Once the keyboard is gone, the overlay is removed from the decor view so the
                // page receives touches again.
                if (touchOverlay != null)
                    ((ViewGroup) mActivity.getWindow().getDecorView()).removeView(touchOverlay);
            }
        }
    };

    /**
     * Builds the completed view action that onStart reports as started and onStop reports as
     * ended.
     */
    public Action getAppIndexAction() {
        Thing object = new Thing.Builder()
                .setName("SvIntentVideo Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        Logger.d("SvIntentVideoActivity", "--------onStart-------");
        super.onStart();

        // The client is connected before the index action is started, and onStop undoes both in
        // reverse.
        appIndexClient.connect();
        AppIndex.AppIndexApi.start(appIndexClient, getAppIndexAction());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to ShareResultHandler after the base class has handled it.
        ShareResultHandler.handleActivityResult(requestCode, resultCode, data);
    }
}
