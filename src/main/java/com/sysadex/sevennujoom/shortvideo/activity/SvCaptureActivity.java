/*
 * Runs the short-video recording screen. It reads capture settings from the launching intent and
 * wires the title, side and bottom controls to one shared click listener that drops repeat clicks.
 * Camera preview, clip recording, effects and the final compile are handed to the shared
 * CaptureManager singleton. Holding the record button starts a clip through startRecording, and
 * lifting the finger stops it through resetUiAfterRecord; captureResult holds the task for the
 * latest clip, and captureFull stops further recording once the manager reports the limit. Putting
 * the recording compiles the clips, and the compile callbacks then open the publish screen with
 * the chosen music and topic.
 */
package com.sysadex.sevennujoom.shortvideo.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.stats.CameraLauncher;
import com.sysadex.sevennujoom.android.stats.ActionLogger;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.navigation.RechargeNavigator;
import com.sysadex.sevennujoom.android.helper.StatusBarUtils;
import com.sysadex.sevennujoom.android.util.RtlUtil;
import com.sysadex.sevennujoom.android.util.DensityUtil;
import com.sysadex.sevennujoom.android.util.DensityUtil2;
import com.sysadex.sevennujoom.android.utils.GuideHelper;
import com.sysadex.sevennujoom.android.views.guideview.UserGuideUtil;
import com.sysadex.sevennujoom.android.views.guideview.component.ShortVideoFilter;
import com.sysadex.sevennujoom.shortvideo.manager.CaptureManager;
import com.sysadex.sevennujoom.shortvideo.manager.MusicPlayer;
import com.sysadex.sevennujoom.shortvideo.manager.SvFileManager;
import com.sysadex.sevennujoom.shortvideo.base.SvBaseActivity;
import com.sysadex.sevennujoom.shortvideo.bean.SvCaptureData;
import com.sysadex.sevennujoom.shortvideo.bean.SvFileItem;
import com.sysadex.sevennujoom.shortvideo.bean.SvPublishNeed;
import com.sysadex.sevennujoom.shortvideo.panel.FilterPanel;
import com.sysadex.sevennujoom.shortvideo.widget.LocalVideoPopup;
import com.sysadex.sevennujoom.shortvideo.draft.DraftManager;
import com.sysadex.sevennujoom.shortvideo.util.image.SvFrescoImageLoader;
import com.sysadex.sevennujoom.shortvideo.util.SvViewAnimator;
import com.sysadex.sevennujoom.shortvideo.util.ConfirmDialogUtil;
import com.sysadex.sevennujoom.shortvideo.util.DensityUtils;
import com.sysadex.sevennujoom.android.utils.ToastUtil;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;

import java.io.File;
import java.util.List;

/**
 * Receives filter-panel, capture-device and compile callbacks. The compile callback is set on the
 * streaming context in initCamera and again in onResume. The device callback is handed to
 * CaptureManager.bindLiveWindow.
 */
public class SvCaptureActivity extends SvBaseActivity implements FilterPanel.FilterPanelCallback, NvsStreamingContext.CaptureDeviceCallback, NvsStreamingContext.CompileCallback {

    /**
     * start() stores the serialized SvCaptureData under this key. handleIntent reads it back and
     * falls back to an all-empty SvCaptureData when the extra is absent.
     */
    public static final String EXTRA_CAPTURE_DATA = "capture_data";

    /**
     * Replaced on every handleIntent call. Its music fields are also overwritten by
     * onActivityResult after the music picker returns.
     */
    private SvCaptureData captureData;  //拍摄相关数据

    private NvsLiveWindow liveWindow;

    /**
     * Raw screen coordinates at ACTION_DOWN, used as the origin that the record button is animated
     * back to on ACTION_UP.
     */
    private int touchDownRawX;
    private int touchDownRawY;
    /**
     * Latest raw touch position, updated on down and on every move; its difference from
     * touchDownRawX/Y is how far the button was dragged.
     */
    int touchX;
    int touchY;

    private FrameLayout rootLayout;
    private RelativeLayout titleLayout;
    private FrameLayout progressParent;
    private ProgressBar recordProgress;

    private View backButton;
    private ImageView lightButton;
    private ImageView cameraButton;
    private ImageView putButton;

    private LinearLayout rightLayout;
    private LinearLayout musicLayout;
    private ImageView beautyButton;
    private TextView beautyText;
    private ImageView filterButton;
    private TextView filterLabel;
    private ImageView timeButton;
    private ImageView selectMusicIcon;

    private LinearLayout bottomRecordLayout;
    private LinearLayout speedLayout;
    private FrameLayout hyperslowLayout;
    private FrameLayout slowLayout;
    private FrameLayout standardLayout;
    private FrameLayout fastLayout;
    private FrameLayout veryFastLayout;

    private TextView hyperslowText;
    private TextView slowText;
    private TextView standardText;
    private TextView fastText;
    private TextView veryFastText;

    private LottieAnimationView recordAnimation;
    private ImageView recordPlaceHolder;
    private ImageView deleteButton;
    private TextView holdText;
    private SimpleDraweeView localVideoView;

    private FrameLayout filterContainer;

    private ImageView countDownImage;
    private ImageView focusRect;

    private NvsStreamingContext streamingContext;

    /**
     * Speed passed to the next startCapture call. It stays 1.0f until selectSpeed replaces it with
     * one of the CaptureManager speed constants.
     */
    private float speed = 1.0f;
    /**
     * Task for the most recent clip. It is set by startCapture, deleteLastClip and restoreClips,
     * and is null once deleteLastClip reports that no clips remain. putRecording only compiles
     * when this task's output file exists.
     */
    private CaptureTask captureResult;

    /**
     * True from the start of a timer countdown until resetUiAfterRecord. While it is set, a press
     * on the record button does not start a clip, and positionRecordView uses wrap-content size
     * instead of the 150dp box.
     */
    private boolean autoCapture;
    /**
     * Set by the manager's onCaptureFull callback and cleared by deleteLastRecord. While true,
     * startRecording only shows a toast and startTimerCapture returns at once.
     */
    private boolean captureFull;
    /**
     * Bottom-centred layout of the record button. Dragging replaces the button's params, and
     * setRecordControlsVisible puts this one back.
     */
    private FrameLayout.LayoutParams recordLayoutParams;
    /**
     * A new popup is built on each openLocalVideoPicker call, and the previous one is destroyed
     * first.
     */
    private LocalVideoPopup localVideoPopup;
    /**
     * Built on the first showFilterPanel call and reused afterwards; onBackPressed checks it for
     * null before reading its visibility.
     */
    private FilterPanel filterPanel;

    /**
     * Music hint view added to rootLayout by showMusicTip. It stays null until that delayed
     * runnable runs.
     */
    private View musicPopupView;

    /**
     * Music position saved before opening the crop or publish screen. onResume writes it back into
     * MusicPlayer, so the first resume sets the position to 0.
     */
    private long savedMusicPosition = 0;

    /**
     * Time of the last accepted click, used by clickListener to drop clicks that come less than
     * 500 ms later.
     */
    private long lastClickTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity registers itself in the application's activity list only when that list
        // exists.
        if (MyApplication.getInstance().activityList != null) {
            MyApplication.getInstance().activityList.add(this);
        }
        // The streaming context is read only after attach and handleIntent, so it is whatever
        // CaptureManager holds once this activity is attached.
        CaptureManager.getInstance().attach(this);
        // Sets captureData and the music before any view exists. The delayed runnable below relies
        // on captureData being non-null when it reads draftCaptureInfo.
        handleIntent(getIntent());
        streamingContext = CaptureManager.getInstance().streamingContext;

        setContentView(R.layout.sv_activity_capture);

        // Once the permission is granted, doLiveShowPerssiomison starts the preview.
        requestLiveShowPermission();

        rootLayout = (FrameLayout) findViewById(R.id.activity_main);
        rootLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        initTitleBar();
        initRightControls();
        initRecordViews();

        // Camera setup and draft restore run 500 ms later on the handler. Until then liveWindow,
        // focusRect and countDownImage are unassigned.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs before restoreDraft, so the live window is bound and the preview started
                // before any clips are rebuilt.
                initCamera();

                //草稿箱拍摄数据
                if (captureData.draftCaptureInfo != null && captureData.draftCaptureInfo.captureTaskList != null && captureData.draftCaptureInfo.captureTaskList.size() > 0) {
                    restoreDraft();
                }
            }
        }, 500);
    }




    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Swaps in the new capture data and music only. Views, recorded clips and captureResult
        // are left as they are.
        handleIntent(intent);
    }

    /**
     * 处理intent
     * @param intent
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            // An intent without the extra gives null here, which the next check replaces with an
            // empty object; later code can then read captureData fields without a null check.
            captureData = (SvCaptureData) intent.getSerializableExtra(EXTRA_CAPTURE_DATA);
        }
        if (captureData == null) {
            captureData = new SvCaptureData("", "", "", "", "", "", "", "");
        }

        // The same music path goes to both the player and the capture manager, so preview playback
        // and recording use one track.
        MusicPlayer.getInstance().setMusic(this, captureData.musicPath);
        CaptureManager.getInstance().setMusicPath(captureData.musicPath);

    }

    @Override
    public void doLiveShowPerssiomison() {
        super.doLiveShowPerssiomison();
        // Called after the permission check succeeds; it starts the preview with the same argument
        // used everywhere else in this class.
        CaptureManager.getInstance().startPreview(true);
    }

    //初始化顶部栏
    private void initTitleBar() {
        titleLayout = (RelativeLayout) findViewById(R.id.rl_capture_title);
        // Pads the title bar so it sits below the status bar.
        DensityUtils.Dp.fitStatusBar(titleLayout);

        progressParent = (FrameLayout) findViewById(R.id.fl_pb_parent);
        recordProgress = (ProgressBar) findViewById(R.id.pb_capture_record);

        backButton = findViewById(R.id.iv_capture_back);
        lightButton = (ImageView) findViewById(R.id.iv_capture_light);
        cameraButton = (ImageView) findViewById(R.id.iv_capture_camera);
        putButton = (ImageView) findViewById(R.id.iv_capture_put);

        backButton.setOnClickListener(clickListener);
        lightButton.setOnClickListener(clickListener);
        cameraButton.setOnClickListener(clickListener);
        putButton.setOnClickListener(clickListener);

        // The tags store toggle state. toggleFlash reads lightButton's tag as "turn flash on", and
        // toggleCamera reads cameraButton's tag as "select camera 0", each flipping it after use.
        lightButton.setTag(true);
        cameraButton.setTag(true);
        // Put stays disabled until the capture listener reports onPutEnabled(true).
        putButton.setClickable(false);
    }

    //初始化右侧美化
    private void initRightControls() {
        rightLayout = (LinearLayout) findViewById(R.id.ll_capture_right);
        musicLayout = (LinearLayout) findViewById(R.id.ll_capture_music);
        beautyButton = (ImageView) findViewById(R.id.iv_capture_beauty);
        beautyText = (TextView)findViewById(R.id.tv_capture_beauty);
        filterButton = (ImageView) findViewById(R.id.iv_capture_filter);
        timeButton = (ImageView) findViewById(R.id.iv_capture_time);
        filterLabel = (TextView)findView(R.id.tv_capture_filter);
        selectMusicIcon = (ImageView)findViewById(R.id.iv_select_music);

        musicLayout.setOnClickListener(clickListener);
        beautyButton.setOnClickListener(clickListener);
        filterButton.setOnClickListener(clickListener);
        timeButton.setOnClickListener(clickListener);

        // Effects are initialised before the beauty tag is set. Tag false means the first tap
        // calls setBeauty(false) and shows the off icon.
        CaptureManager.getInstance().initEffects();
        beautyButton.setTag(false);

        // One-time hint: both runnables are scheduled now, so the tip appears after 1 s and is
        // removed at 4 s, staying about 3 s. The flag is saved at once, so the hint is not shown
        // on the next visit.
        if(UserGuideUtil.needCaptureMusic()){
            showMusicTip(selectMusicIcon);
            hideMusicTip();
            UserGuideUtil.saveCaptureMusic();
        }
    }

    // 滤镜引导
    private void showFilterGuide() {
        // Shows the filter guide at most once, saving the flag right after showing it. The
        // filterButton check keeps a call made before initRightControls from doing anything.
        if (filterButton != null) {
            if (UserGuideUtil.needShortVideoFilter()) {
                GuideHelper.create(filterButton, new ShortVideoFilter()).show(this);
                UserGuideUtil.saveShortVideoFilter();
            }
        }
    }

    //初始化录制view
    private void initRecordViews() {
        filterContainer = (FrameLayout) findViewById(R.id.fl_capture_filter);
        bottomRecordLayout = (LinearLayout) findViewById(R.id.ll_capture_bottom_record);
        speedLayout = (LinearLayout) findViewById(R.id.ll_capture_bottom_speed);
        hyperslowLayout = (FrameLayout) findViewById(R.id.fl_capture_hyperslow);
        slowLayout = (FrameLayout) findViewById(R.id.fl_capture_slow);
        standardLayout = (FrameLayout) findViewById(R.id.fl_capture_standard);
        fastLayout = (FrameLayout) findViewById(R.id.fl_capture_fast);
        veryFastLayout = (FrameLayout) findViewById(R.id.fl_capture_veryfast);

        hyperslowText = (TextView) findViewById(R.id.tv_capture_hyperslow);
        slowText = (TextView) findViewById(R.id.tv_capture_slow);
        standardText = (TextView) findViewById(R.id.tv_capture_standard);
        fastText = (TextView) findViewById(R.id.tv_capture_fast);
        veryFastText = (TextView) findViewById(R.id.tv_capture_veryfast);

        hyperslowLayout.setOnClickListener(clickListener);
        slowLayout.setOnClickListener(clickListener);
        standardLayout.setOnClickListener(clickListener);
        fastLayout.setOnClickListener(clickListener);
        veryFastLayout.setOnClickListener(clickListener);

        recordAnimation = (LottieAnimationView) findViewById(R.id.iv_capture_record);
        recordPlaceHolder = (ImageView) findViewById(R.id.iv_capture_record_place_holder);
        // At the start the Lottie view acts as the record button. A short tap swaps it for the
        // static placeholder, and ACTION_DOWN swaps back.
        recordPlaceHolder.setVisibility(View.GONE);
        // Kept in a field so setRecordControlsVisible can undo the margins set while dragging.
        recordLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        recordLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        recordLayoutParams.bottomMargin = DensityUtils.Dp.dp2px(21f);
        recordAnimation.setLayoutParams(recordLayoutParams);

        deleteButton = (ImageView) findViewById(R.id.iv_capture_delete);
        deleteButton.setOnClickListener(clickListener);
        // Both views share one listener, so whichever one is visible starts and stops recording.
        recordAnimation.setOnTouchListener(recordTouchListener);
        recordPlaceHolder.setOnTouchListener(recordTouchListener);

        deleteButton.setVisibility(View.GONE);

        localVideoView = (SimpleDraweeView) findViewById(R.id.iv_loacl_video);
        localVideoView.setOnClickListener(clickListener);

        holdText = (TextView) findViewById(R.id.tv_hold);

        // Only the newest local video is used, as the thumbnail of the local-video button. The
        // full list callback is left empty.
        SvFileManager.getInstance().loadVideos(this, new SvFileManager.FileListener() {
            @Override
            public void onFilesLoaded(List<SvFileItem> fileItems) {

            }

            @Override
            public void onLatestFileLoaded(final SvFileItem item) {
                // The view is updated through runOnUiThread rather than on the loader's callback
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A missing item or an empty path falls back to the default local-video
                        // icon.
                        if (item != null && !TextUtils.isEmpty(item.filePath)) {
                            SvFrescoImageLoader.load(item.filePath, localVideoView);
                        } else {
                            localVideoView.setImageResource(R.drawable.ic_sv_loacl_video);
                        }
                    }
                });
            }
        });
    }

    //初始化录制view位置
    private void positionRecordView(MotionEvent event, View view) {
        // Stores the raw position so ACTION_UP can compute how far the button was dragged.
        touchX = (int) event.getRawX();
        touchY = (int) event.getRawY();
        FrameLayout.LayoutParams params;
        // Manual recording uses a fixed 150dp square so the finger sits at its centre. A timer
        // recording keeps the view's natural size.
        if (!autoCapture) {
            params = new FrameLayout.LayoutParams(DensityUtils.Dp.dp2px(150f), DensityUtils.Dp.dp2px(150f));
        } else {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Subtracting 75dp (half of 150dp) centres the box on the finger. In RTL, marginStart
        // counts from the right edge, so the value is mirrored. Example: 1080px screen, density 3
        // (75dp = 225px), touch x = 200 gives an LTR margin of -25 and an RTL margin of
        // 1080-200-225 = 655.
        int x = MyApplication.isRtl ? DensityUtils.Dp.getScreenWidth() - touchX - DensityUtils.Dp.dp2px(75f) : touchX - DensityUtils.Dp.dp2px(75f);

        // Same 75dp offset vertically, so a touch at y = 1700 on a density-3 screen gives
        // topMargin 1475.
        int y = touchY - DensityUtils.Dp.dp2px(75f);
        params.setMarginStart(x);
        params.topMargin = y;
        view.setLayoutParams(params);
    }

    //开始拍摄页面
    public static void start(Context context, SvCaptureData data) {
        Intent starter = new Intent(context, SvCaptureActivity.class);
        if (data != null) {
            starter.putExtra(EXTRA_CAPTURE_DATA, data);
        }
        context.startActivity(starter);
    }

    //初始化摄像机
    private void initCamera() {
        // Compile callbacks are registered here and again on every onResume.
        streamingContext.setCompileCallback(this);
        liveWindow = (NvsLiveWindow) findViewById(R.id.liveWindow);
        focusRect = (ImageView) findViewById(R.id.imageAutoFocusRect);
        countDownImage = (ImageView) findViewById(R.id.iv_count_down_time);

        // Set up the capture device callback
        CaptureManager.getInstance().bindLiveWindow(liveWindow, this);

        //触摸对焦处理
        liveWindow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Half the indicator's width sets the size of the square focus area around the
                // touch point.
                int focusRectHalfWidth = focusRect.getWidth() / 2;
                if (event.getX() - focusRectHalfWidth >= 0 && event.getX() + focusRectHalfWidth <= liveWindow.getWidth()
                        && event.getY() - focusRectHalfWidth >= 0 && event.getY() + focusRectHalfWidth <= liveWindow.getHeight()) {
                }
                // Moves the indicator's top-left corner to the touch point, while the focus
                // rectangle below is centred on that point.
                focusRect.setX(event.getX());
                focusRect.setY(event.getY());
                Rect rect = new Rect();
                // Focus uses a small rect around the touch point in live window coordinates.
                rect.set((int) event.getX() - focusRectHalfWidth, (int) event.getY() - focusRectHalfWidth,
                        (int) event.getX() + focusRectHalfWidth, (int) event.getY() + focusRectHalfWidth);
                // Start Auto Focus
                streamingContext.startAutoFocus(new RectF(rect));
                // Returning false leaves the event unconsumed by this listener.
                return false;
            }
        });
        // The preview starts after the window is bound. resetFocusRect then centres the indicator
        // and asks for an initial autofocus.
        CaptureManager.getInstance().startPreview(true);
        resetFocusRect();
    }

    /**
     * 重置对焦键
     */
    private void resetFocusRect() {
        // Centres the indicator in the live window. Example: window 1080 wide and indicator 200
        // wide gives x = 440.
        focusRect.setX((liveWindow.getWidth() - focusRect.getWidth()) / 2);
        focusRect.setY((liveWindow.getHeight() - focusRect.getHeight()) / 2);
        Rect rect = new Rect();
        // The autofocus area here is the window's visible display frame, which is the whole
        // visible area rather than the indicator's box.
        focusRect.getWindowVisibleDisplayFrame(rect);
        focusRect.setVisibility(View.VISIBLE);
        streamingContext.startAutoFocus(new RectF(rect));
    }

    /**
     * 添加音乐
     */
    private void openMusicPicker() {
        Intent intent = new Intent(this, SvPortalVideosActivity.class);
        // Request code 1. onActivityResult ignores the code and reads any result whose code is 0
        // and that carries data.
        startActivityForResult(intent, 1);
        CameraLauncher.trackMusicClick();
    }

    /**
     * 拍摄后重置界面
     */
    private void resetUiAfterRecord() {
        // Clearing the flag means the next press on the record button records manually again.
        autoCapture = false;
        DensityUtils.Dp.fitStatusBar(titleLayout);
        //停止录制
        CaptureManager.getInstance().stopCapture(captureResult);

        // Brings back the speed bar, camera, flash and side controls hidden by startRecording.
        setRecordControlsVisible(true);
        deleteButton.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
        holdText.setVisibility(View.VISIBLE);

        // Re-enables the timer disabled by startTimerCapture.
        timeButton.setClickable(true);

        //已经有拍摄的片段
        if (CaptureManager.getInstance().clipList != null && CaptureManager.getInstance().clipList.size() > 0) {
            deleteButton.setVisibility(View.VISIBLE);
            musicLayout.setClickable(false);
            musicLayout.setAlpha(0.7f);
        }

    }

    /**
     * 开始录制
     */
    long pressStartTime = 0;//按下的开始时间
    /**
     * Press start and end times; a press shorter than 500 ms is treated as a tap on ACTION_UP.
     */
    long pressEndTime = 0;//按下的结束时间
    /**
     * Hold-to-record: DOWN starts a clip, MOVE drags the button under the finger, and UP animates
     * it back and stops the clip.
     */
    View.OnTouchListener recordTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Kept for the tap-versus-hold check on ACTION_UP.
                    pressStartTime = System.currentTimeMillis();
                    recordPlaceHolder.setVisibility(View.GONE);
                    recordAnimation.setVisibility(View.VISIBLE);
                    // Origin for the moveBack animation; touchX/Y start equal to it and then
                    // follow the finger.
                    touchDownRawX = (int) event.getRawX();
                    touchDownRawY = (int) event.getRawY();
                    touchX = (int) event.getRawX();
                    touchY = (int) event.getRawY();
                    // While a timer capture is armed, its countdown's onFinish starts the clip, so
                    // the press only moves the button.
                    if (!autoCapture) {
                        recordAnimation.setAnimation("animation/caputre_huxi.json");
                        recordAnimation.setSpeed(1);

                        recordAnimation.playAnimation();
                        recordAnimation.loop(true);
                        startRecording();
                    }
                    // Also applies the 150dp box (or wrap content) centred on the finger.
                    positionRecordView(event, recordAnimation);
                    break;
                case MotionEvent.ACTION_MOVE:
                    positionRecordView(event, recordAnimation);
                    break;
                case MotionEvent.ACTION_UP:
                    pressEndTime = System.currentTimeMillis();
                    // Animates the button back by the drag distance. Example: down at (540, 1700)
                    // and up at (600, 1500) passes offsets (60, -200) with origin (540, 1700).
                    SvViewAnimator.Companion.moveBack(recordAnimation, touchX - touchDownRawX, touchY - touchDownRawY, touchDownRawX, touchDownRawY);
                    // Example: a 300 ms press shows the static placeholder; a 2 s press keeps the
                    // Lottie view but stops its looping animation.
                    if (pressEndTime - pressStartTime < 500) {
                        recordAnimation.setVisibility(View.GONE);
                        recordPlaceHolder.setImageResource(R.drawable.sv_ic_take_capture);
                        recordPlaceHolder.setVisibility(View.VISIBLE);
                    } else {
                        recordAnimation.cancelAnimation();
                        recordAnimation.clearAnimation();
                    }

                    // Runs for every release, so lifting the finger also stops a timer-started
                    // recording and clears autoCapture.
                    resetUiAfterRecord();

                    break;
            }
            return false;
        }
    };

    /**
     * 开始拍摄片段，已录满时提示
     */
    private void startRecording() {
        // Once the clips reach the limit, a press only shows a toast and no task is created.
        if (captureFull) {
            ToastUtil.show(this, getString(R.string.sv_capture_full));
        } else {
            // The returned task's maxProgress sets the progress bar's range, and captureListener
            // then updates the bar as recording proceeds.
            captureResult = CaptureManager.getInstance().startCapture(speed, progressParent, captureListener);
            recordProgress.setVisibility(View.VISIBLE);
            recordProgress.setMax(captureResult.maxProgress);
            // Delete, local video, back and the hint are hidden while recording;
            // resetUiAfterRecord shows all of them except the local-video button.
            deleteButton.setVisibility(View.GONE);
            localVideoView.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
            holdText.setVisibility(View.GONE);
            setRecordControlsVisible(false);
        }
    }

    /**
     * 恢复录制状态
     *
     * @param visible
     */
    private void setRecordControlsVisible(boolean visible) {
        speedLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        cameraButton.setVisibility(visible ? View.VISIBLE : View.GONE);

        // The flash button is shown only for camera 0, matching toggleCamera. For camera 1 it
        // stays hidden even when visible is true.
        if (CaptureManager.cameraIndex == 0) {
            lightButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else {
            lightButton.setVisibility(View.GONE);
        }

        rightLayout.setVisibility(visible ? View.VISIBLE : View.GONE);

        if (visible) {
            // Resets the button icon, which startTimerCapture may have switched to the auto icon.
            recordAnimation.setImageResource(R.drawable.sv_ic_take_capture);
        }
        // Restores the bottom-centred position after dragging.
        recordAnimation.setLayoutParams(recordLayoutParams);

    }

    /**
     * 退出拍摄界面
     */
    private void exitCapture(){
        //有视频片段时先确认，否则直接退出
        if (CaptureManager.getInstance().clipList != null && CaptureManager.getInstance().clipList.size() > 0) {
            // With clips present, the first listener only closes the dialog. The second clears the
            // recorded clips, resets the draft when the screen was opened from one, and finishes.
            ConfirmDialogUtil.show(this, getString(R.string.sv_cancle_recording), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    CaptureManager.getInstance().clearCapture();
                    dialog.dismiss();
                    if (captureData.draftCaptureInfo != null) {
                        DraftManager.INSTANCE.resetDraftInfo();
                    }
                    finish();
                }
            });
        } else {
            // With no clips there is nothing to lose, so the draft is reset and the screen closes
            // without asking.
            if (captureData.draftCaptureInfo != null) {
                DraftManager.INSTANCE.resetDraftInfo();
            }
            finish();
        }
        // The exit is logged when the method runs, before the dialog, if any, is answered.
        ActionLogger.logExit();
    }

    /**
     * 点击事件处理
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Drops clicks on any of these controls that come within 500 ms of the last accepted
            // one. Example: clicks at 0, 300 and 600 ms accept the first and third, since only
            // accepted clicks update lastClickTime.
            if(System.currentTimeMillis() - lastClickTime < 500){
                return;
            }
            lastClickTime = System.currentTimeMillis();
            switch (v.getId()) {
                // All five speed buttons go to selectSpeed, which tells them apart by view id.
                case R.id.fl_capture_hyperslow:
                case R.id.fl_capture_slow:
                case R.id.fl_capture_standard:
                case R.id.fl_capture_fast:
                case R.id.fl_capture_veryfast:
                    selectSpeed(v);
                    break;
                case R.id.iv_loacl_video:
                    openLocalVideoPicker();
                    break;
                case R.id.iv_capture_delete:
                    // Removes the last clip only after confirmation; the first listener just
                    // closes the dialog.
                    ConfirmDialogUtil.show(SvCaptureActivity.this, getString(R.string.sv_delete_last_record), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            deleteLastRecord();
                        }
                    });
                    break;
                case R.id.iv_capture_put:
                    putRecording();
                    break;
                case R.id.iv_capture_filter:
                    showFilterPanel();
                    break;
                case R.id.iv_capture_camera:
                    toggleCamera(v);
                    break;
                case R.id.ll_capture_music:
                    openMusicPicker();
                    break;
                case R.id.iv_capture_light:
                    toggleFlash(v);
                    break;
                case R.id.iv_capture_time:
                    startTimerCapture();
                    break;
                case R.id.iv_capture_back:
                    exitCapture();
                    break;
                case R.id.iv_capture_beauty:
                    toggleBeauty(v);
                    break;
            }
        }
    };

    /**
     * 生成视频
     */
    private void putRecording() {

        // Any running clip is stopped and the controls restored before compiling.
        ActionLogger.logPut();
        resetUiAfterRecord();
        // Nothing happens when there is no current task or its file is missing, for example after
        // every clip was deleted.
        if (captureResult != null && captureResult.outputFile.exists()) {
            // Logged-out users are sent to RechargeNavigator.start instead of compiling.
            if (MyApplication.isLoggedIn()) {
                // Progress and completion come back through onCompileProgress and
                // onCompileFinished.
                CaptureManager.getInstance().compileVideo(this);
            } else {
                RechargeNavigator.start(SvCaptureActivity.this);
            }
        }

    }

    /**
     * 打开关闭闪光灯
     *
     * @param v
     */
    private void toggleFlash(View v) {
        // Tag true turns the flash on and shows the lit icon, then the tag is flipped, so the next
        // tap turns it off.
        boolean on = (Boolean) v.getTag();
        lightButton.setImageResource(on ? R.drawable.sv_ic_capture_ligt : R.drawable.sv_ic_capture_unligt);
        streamingContext.toggleFlash(on);
        v.setTag(!on);
    }

    /**
     * 切换前后置摄像头
     *
     * @param v
     */
    private void toggleCamera(View v) {
        boolean on = (Boolean) v.getTag();
        // Tag true selects camera 0 and false selects camera 1. The preview restarts at once on
        // the chosen camera.
        CaptureManager.cameraIndex = (on ? 0 : 1);
        CaptureManager.getInstance().startPreview(true);
        v.setTag(!on);

        if (CaptureManager.cameraIndex == 0) {
            lightButton.setVisibility(View.VISIBLE);
        } else {
            lightButton.setVisibility(View.GONE);
        }
        // The icon is reset to unlit; lightButton's tag is not changed here.
        lightButton.setImageResource(R.drawable.sv_ic_capture_unligt);
    }

    /**
     * 美颜开关
     *
     * @param v
     */
    private void toggleBeauty(View v) {
        // The tag is the value passed to setBeauty, and the icon and label follow it; flipping the
        // tag makes the next tap do the opposite.
        boolean display = (Boolean) v.getTag();
        CaptureManager.getInstance().setBeauty(display);
        beautyButton.setImageResource(display ? R.drawable.sv_ic_capture_beauty_on : R.drawable.sv_ic_capture_beauty_off);
        beautyText.setText(display ? R.string.sv_capture_beauty_open : R.string.sv_capture_beauty_close);

        v.setTag(!display);
    }

    /**
     * 展示滤镜列表
     */
    private void showFilterPanel() {
        // The panel is created and attached once and then only shown or hidden.
        if (filterPanel == null) {
            filterPanel = new FilterPanel(this, streamingContext, FilterPanel.Companion.getFilters());
            filterPanel.attachTo(filterContainer);
            filterPanel.setCallback(this); // Set the listener
        }
        filterPanel.setVisibility(View.VISIBLE);

        // Hides the other controls while the panel is open; restoreFromFilter shows them again,
        // apart from the placeholder.
        titleLayout.setVisibility(View.GONE);
        rightLayout.setVisibility(View.GONE);
        bottomRecordLayout.setVisibility(View.GONE);
        recordAnimation.setVisibility(View.GONE);
        recordPlaceHolder.setVisibility(View.GONE);
        recordAnimation.setImageResource(R.drawable.sv_ic_take_capture);
    }

    @Override
    public void onFilterSelected(String filterName) {
        restoreFromFilter(filterName);
    }

    /**
     * 从滤镜返回
     *
     * @param filterName
     */
    public void restoreFromFilter(String filterName) {
        // An empty name, as sent by onBackPressed, leaves the label unchanged. The cancel string
        // resets it to the default label, and any other name is shown as is.
        if (!TextUtils.isEmpty(filterName)) {
            if (TextUtils.equals(filterName, getString(R.string.sv_cancel))) {
                filterLabel.setText(getString(R.string.sv_capture_filter));
            } else {
                filterLabel.setText(filterName);
            }
        }
        // filterPanel must already exist. The callers are the panel's own callback and
        // onBackPressed after its null check.
        filterPanel.setVisibility(View.GONE);
        titleLayout.setVisibility(View.VISIBLE);
        rightLayout.setVisibility(View.VISIBLE);
        bottomRecordLayout.setVisibility(View.VISIBLE);
        recordAnimation.setVisibility(View.VISIBLE);
    }

    /**
     * 定时拍摄
     */
    private void startTimerCapture() {
        // Once the clips are full, the timer does nothing.
        if (captureFull) {
            return;
        }
        // Disabled until resetUiAfterRecord, so a second countdown cannot start during the first.
        timeButton.setClickable(false);

        // Set before the countdown, so a press during the countdown only moves the button and does
        // not record.
        autoCapture = true;
        SvViewAnimator.Companion.countDown(countDownImage, new SvViewAnimator.AnimationCallback() {
            @Override
            public void onFinish() {

                // Puts the auto icon on whichever record view is visible, then starts the clip.
                if (recordPlaceHolder.isShown()) {
                    recordPlaceHolder.setImageResource(R.drawable.sv_ic_take_capture_auto);
                } else {
                    recordAnimation.setImageResource(R.drawable.sv_ic_take_capture_auto);
                }
                startRecording();
            }
        });

    }

    /**
     * 删除上一段录制
     */
    private void deleteLastRecord() {
        // Returns the task for the clip that is now last, or null when none remain; progress is
        // redrawn through captureListener.
        captureResult = CaptureManager.getInstance().deleteLastClip(progressParent, captureListener);
        // Removing a clip frees room, so recording is allowed again.
        captureFull = false;
        /*本地已没有可删除的片段，重置界面布*/
        if (captureResult == null) {
            recordAnimation.setClickable(true);
            recordAnimation.setImageResource(R.drawable.sv_ic_take_capture);
            putButton.setImageResource(R.drawable.sv_ic_capture_unput);
            timeButton.setClickable(true);
            deleteButton.setVisibility(View.GONE);
            musicLayout.setAlpha(1f);
            musicLayout.setClickable(true);
            localVideoView.setVisibility(View.VISIBLE);
        } else {
            localVideoView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCaptureDeviceCapsReady(int deviceIndex) {
        // Ignores reports for the camera that is not selected. firstOpen is cleared on the first
        // matching report.
        if (deviceIndex == CaptureManager.cameraIndex) {
            if (CaptureManager.firstOpen) {
                CaptureManager.firstOpen = false;
            }
            updateFlashIcon();
        }
    }

    /**
     * 更新闪光灯图标
     */
    private void updateFlashIcon() {
        // When the tag is false, the tag is set back to true, so the next tap calls
        // toggleFlash(true), and the lit icon is shown.
        if (!(Boolean) lightButton.getTag()) {
            lightButton.setImageResource(R.drawable.sv_ic_capture_ligt);
            lightButton.setTag(true);
        }
    }

    @Override
    public void onCaptureDevicePreviewResolutionReady(int deviceIndex) {

    }

    @Override
    public void onCaptureDevicePreviewStarted(int deviceIndex) {

    }

    @Override
    public void onCaptureDeviceError(int deviceIndex, int error) {
    }

    @Override
    public void onCaptureDeviceStopped(int deviceIndex) {

    }

    @Override
    public void onCaptureDeviceAutoFocusComplete(int deviceIndex, boolean complete) {

    }

    @Override
    public void onCaptureRecordingFinished(int deviceIndex) {


    }

    @Override
    public void onCaptureRecordingError(int deviceIndex) {

    }

    @Override
    public void onCompileProgress(NvsTimeline nvsTimeline, int process) {
        // The dialog may be null, and then no text is updated. Example: progress 42 formats "42%"
        // into the processing string.
        if (CaptureManager.getInstance().progressDialog != null) {
            TextView loadText = (TextView) CaptureManager.getInstance().progressDialog.findViewById(R.id.tv_load);
            loadText.setText(String.format(getString(R.string.sv_crop_processing), "0%"));
            loadText.setText(String.format(getString(R.string.sv_crop_processing), process + "%"));
        }
    }

    @Override
    public void onCompileFinished(NvsTimeline nvsTimeline) {
        // After the dialog closes, the compiled file goes to publishFile, which opens the publish
        // screen only if the file exists.
        CaptureManager.getInstance().progressDialog.dismiss();
        //生成文件完成，跳转到添加其他信息页
        publishFile(CaptureManager.getInstance().compiledFile);
    }

    @Override
    public void onCompileFailed(NvsTimeline nvsTimeline) {

    }

    private CaptureManager.CaptureListener captureListener = new CaptureManager.CaptureListener() {
        @Override
        public void onProgressUpdate() {
            // Reads progress from the current task; it does nothing when no task is set.
            if (captureResult != null) {
                recordProgress.setProgress(captureResult.currentProgress);
            }
        }

        @Override
        public void onCaptureFull() {
            // Reaching the limit blocks new recording and triggers the put flow automatically, as
            // if the put button had been pressed.
            captureFull = true;
            //录满
            putRecording();
        }

        @Override
        public void onProgressChanged(int max, int progress) {
            // Used when the manager sets the bar directly, for example after a clip is deleted or
            // restored.
            recordProgress.setMax(max);
            recordProgress.setProgress(progress);
        }

        @Override
        public void onPutEnabled(boolean canPut) {
            // Keeps the put icon and clickability in step; initTitleBar starts it not clickable.
            putButton.setImageResource(canPut ? R.drawable.sv_ic_capture_put : R.drawable.sv_ic_capture_unput);
            putButton.setClickable(canPut);
        }
    };

    private void restoreDraft() {
        // Rebuilds the draft's clips on the manager, applies the draft's beauty setting, and keeps
        // the task for the last clip. Clips that come back lock the music just as
        // resetUiAfterRecord does.
        recordProgress.setVisibility(View.VISIBLE);
        CaptureManager.getInstance().setBeauty(captureData.draftCaptureInfo.beauty);
        captureResult = CaptureManager.getInstance().restoreClips(progressParent, captureData.draftCaptureInfo.captureTaskList, captureListener);
        /** 草稿箱还原之后有视频片段 */
        if (CaptureManager.getInstance().clipList != null && CaptureManager.getInstance().clipList.size() > 0) {
            deleteButton.setVisibility(View.VISIBLE);
            musicLayout.setClickable(false);
            musicLayout.setAlpha(0.7f);
        }
    }

    /**
     * 选择拍摄速度
     *
     * @param v
     */
    private void selectSpeed(View v) {
        // Clears all five highlights first, so exactly one speed stays highlighted after the
        // switch.
        hyperslowLayout.setBackgroundResource(0);
        slowLayout.setBackgroundResource(0);
        standardLayout.setBackgroundResource(0);
        fastLayout.setBackgroundResource(0);
        veryFastLayout.setBackgroundResource(0);

        hyperslowText.setTextColor(ContextCompat.getColor(this, R.color.sv_white));
        slowText.setTextColor(ContextCompat.getColor(this, R.color.sv_white));
        standardText.setTextColor(ContextCompat.getColor(this, R.color.sv_white));
        fastText.setTextColor(ContextCompat.getColor(this, R.color.sv_white));
        veryFastText.setTextColor(ContextCompat.getColor(this, R.color.sv_white));

        // The end buttons use left or right rounded shapes and the middle ones a plain colour;
        // speed is read only by the next startCapture call.
        switch (v.getId()) {
            case R.id.fl_capture_hyperslow:
                speed = CaptureManager.SPEED_HYPER_SLOW;
                hyperslowLayout.setBackgroundResource(R.drawable.sv_shape_topic_circle_yellow_left);
                hyperslowText.setTextColor(ContextCompat.getColor(this, R.color.sv_portal_unselect_title));
                break;
            case R.id.fl_capture_slow:
                speed = CaptureManager.SPEED_SLOW;
                slowLayout.setBackgroundResource(R.color.sv_comment_yellow);
                slowText.setTextColor(ContextCompat.getColor(this, R.color.sv_portal_unselect_title));
                break;
            case R.id.fl_capture_standard:
                speed = CaptureManager.SPEED_STANDARD;
                standardLayout.setBackgroundResource(R.color.sv_comment_yellow);
                standardText.setTextColor(ContextCompat.getColor(this, R.color.sv_portal_unselect_title));
                break;
            case R.id.fl_capture_fast:
                speed = CaptureManager.SPEED_FAST;
                fastLayout.setBackgroundResource(R.color.sv_comment_yellow);
                fastText.setTextColor(ContextCompat.getColor(this, R.color.sv_portal_unselect_title));
                break;
            case R.id.fl_capture_veryfast:
                speed = CaptureManager.SPEED_VERY_FAST;
                veryFastLayout.setBackgroundResource(R.drawable.sv_shape_topic_circle_yellow_right);
                veryFastText.setTextColor(ContextCompat.getColor(this, R.color.sv_portal_unselect_title));
                break;
        }
    }

    /**
     * 开启本地视频页面
     */
    public void openLocalVideoPicker() {
        // Any previous popup is destroyed before a new one is shown.
        if (localVideoPopup != null) {
            localVideoPopup.destroy();
        }

        localVideoPopup = new LocalVideoPopup(this);
        localVideoPopup.show(rootLayout);
        // The popup's root view slides in, and closeLocalVideoPicker slides it out.
        StatusBarUtils.slideIn(this, localVideoPopup.rootView);
        CameraLauncher.trackLocalVideoClick();
    }

    /**
     * 裁剪视频
     *
     * @param fileItem
     */
    public void cropItem(SvFileItem fileItem) {
        // Builds the same publish data as publishFile, but from a picked local file and with the
        // current music position.
        SvPublishNeed publishNeed = new SvPublishNeed(fileItem, false, MusicPlayer.getInstance().playPosition, captureData.musicPath, captureData.musicId, captureData.musicName, captureData.musicSinger, captureData.musicAlbumUrl, captureData.musicUrl, captureData.topicId, captureData.topicName);
        // Saved so onResume puts the music back at this position after returning from the crop
        // screen.
        savedMusicPosition = MusicPlayer.getInstance().playPosition;
        SvCropActivity.start(this, publishNeed);
    }

    /**
     * 关闭本地视频页
     */
    public void closeLocalVideoPicker() {
        if (localVideoPopup != null) {
            // The popup is hidden only when the slide-out ends, and the field is checked again at
            // that point.
            StatusBarUtils.slideOut(this, localVideoPopup.rootView, new StatusBarUtils.Callback() {
                @Override
                public void onAnimationEnd() {
                    if (localVideoPopup != null) {
                        localVideoPopup.setVisibility(View.GONE);
                    }
                }
            });
        }

    }

    private void showMusicTip(final View anchor){
        // Runs 1 s later, adding the hint to rootLayout at the anchor's on-screen position.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                musicPopupView = LayoutInflater.from(SvCaptureActivity.this).inflate(R.layout.popu_capture_music, null);
                ImageView hintTag = (ImageView) musicPopupView.findViewById(R.id.iv_get_gift_net);
                int[] locations = new int[2];
                anchor.getLocationOnScreen(locations);
                rootLayout.addView(musicPopupView);
                RtlUtil.mirror(musicPopupView, MyApplication.isRtl);
                if (MyApplication.isRtl) {
                    // RTL: the view is mirrored, its arrow rotated 180 degrees, and x offset by
                    // two fifths of the screen. Example: anchor width 150, screen 1080, density 3
                    // gives 150 - 432 + 60 = -222.
                    musicPopupView.setX(anchor.getWidth() - DensityUtil.getScreenWidth() * 2 / 5 + DensityUtil2.dp2px(20));
                    musicPopupView.setY(locations[1] - DensityUtil2.dp2px(10));
                    hintTag.setRotation(180);
                }else{
                    // LTR: 212dp left of the anchor and 10dp above it. Example: anchor x = 900 on
                    // density 3 gives 900 - 636 = 264.
                    musicPopupView.setX(locations[0] - DensityUtil2.dp2px(212) );
                    musicPopupView.setY(locations[1] - DensityUtil2.dp2px(10));
                }
            }
        }, 1000);
    }

    private void hideMusicTip(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Removes the hint only if it was added and is still visible.
                if (musicPopupView != null && musicPopupView.getVisibility() == View.VISIBLE) {
                    rootLayout.removeView(musicPopupView);
                }
            }
        },4000);
    }

    @Override
    protected void onPause() {
        //保存音乐时间进度
        MusicPlayer.getInstance().pause();
        // Only the music is paused here; preview restarts and music position restore happen in
        // onResume.
        super.onPause();
    }

    @Override
    protected void onResume() {
        //恢复音乐播放位置
        MusicPlayer.getInstance().playPosition = savedMusicPosition;
        // Preview restarts on every resume, and the compile callback is set again so compile
        // events reach this activity.
        CaptureManager.getInstance().startPreview(true);
        streamingContext.setCompileCallback(this);
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the manager's capture resources after the base class has run its destroy.
        CaptureManager.getInstance().release();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() runs only when no popup or filter panel is open, and finishes the
        // activity.
        // The local video popup is checked before the filter panel, so the popup closes first when
        // both are visible.
        if (localVideoPopup != null && localVideoPopup.rootView.getVisibility() == View.VISIBLE) {
            closeLocalVideoPicker();
        } else if (filterPanel != null && filterPanel.rootView.getVisibility() == View.VISIBLE) {
            // An empty name closes the panel and leaves the filter label as it is.
            restoreFromFilter("");
        } else {
            ActionLogger.logExit();
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarded to CaptureManager without calling super.
        CaptureManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with code 0 and data updates the music.
        if (resultCode == 0 && data != null) {
            if (captureData == null) {
                captureData = new SvCaptureData("", "", "", "", "", "", "", "");
            }
            // Only the music id, name, path, singer and album picture change; musicUrl and the
            // topic fields keep their values.
            captureData.musicId = data.getStringExtra("intent_select_music_id");
            captureData.musicName = data.getStringExtra("intent_select_music_name");
            captureData.musicPath = data.getStringExtra("intent_select_music_path");
            captureData.musicSinger = data.getStringExtra("intent_select_music_singer");
            captureData.musicAlbumUrl = data.getStringExtra("intent_select_music_pic");
            // As in handleIntent, the new path goes to both player and manager so preview and
            // recording stay on one track.
            MusicPlayer.getInstance().setMusic(this, captureData.musicPath);
            CaptureManager.getInstance().setMusicPath(captureData.musicPath);
        }

    }

    /**
     * 跳转到发布页
     **/
    private void publishFile(File compileFile) {
        // Nothing happens when compiling produced no file.
        if (compileFile != null && compileFile.exists()) {
            SvFileItem fileItem = new SvFileItem(compileFile.getPath(), compileFile.getName());
            SvPublishNeed publishNeed = new SvPublishNeed(fileItem, false, MusicPlayer.getInstance().playPosition, captureData.musicPath, captureData.musicId, captureData.musicName, captureData.musicSinger, captureData.musicAlbumUrl, captureData.musicUrl, captureData.topicId, captureData.topicName);
            savedMusicPosition = MusicPlayer.getInstance().playPosition;
            // Passes the draft entry along, so the publish screen knows which draft, if any, this
            // recording came from.
            SvPublishActivity.startWithNeedAndEntry(this, publishNeed, captureData.draftEntry);
        }
    }

}
