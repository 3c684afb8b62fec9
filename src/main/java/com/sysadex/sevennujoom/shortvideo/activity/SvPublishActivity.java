/*
 * Runs the screen where a recorded short video is previewed, edited and then saved as a draft or
 * published. readIntentData and addVideoClip build one NvsStreamingContext timeline from the
 * intent's video, and music, volume, filter, time effects (reverse, repeat, slow) and
 * press-and-hold video effects are all applied to that timeline. Each addVideoClip call replaces
 * the timeline, so callers re-add the effect fxs and the music after it. Press-and-hold effects
 * are kept as a stack of SvEffectTask entries, each holding the full fx list after that press, so
 * undo, cancel and draft restore only replay the top entry. Saving or publishing sets
 * pendingAction before compiling, and onCompileFinished branches on it to write to the gallery or
 * to upload through PublishUploader.
 */
package com.sysadex.sevennujoom.shortvideo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.navigation.RechargeNavigator;
import com.sysadex.sevennujoom.android.helper.StatusBarUtils;
import com.sysadex.sevennujoom.android.track.ActionLogger;
import com.sysadex.sevennujoom.android.track.CameraLauncher;
import com.sysadex.sevennujoom.android.util.DensityUtil;
import com.sysadex.sevennujoom.android.util.KeyboardUtils;
import com.sysadex.sevennujoom.android.util.storage.SocketResDirUtil;
import com.sysadex.sevennujoom.chat.util.UserTypeHelper;
import com.sysadex.sevennujoom.home.MainActivity2;
import com.sysadex.sevennujoom.share.ShareActivity;
import com.sysadex.sevennujoom.shortvideo.base.ApiUrls;
import com.sysadex.sevennujoom.shortvideo.base.ProgressTimer;
import com.sysadex.sevennujoom.shortvideo.base.SvBaseActivity;
import com.sysadex.sevennujoom.shortvideo.bean.SvAddTopicBean;
import com.sysadex.sevennujoom.shortvideo.bean.SvCaptureData;
import com.sysadex.sevennujoom.shortvideo.bean.SvEffectTask;
import com.sysadex.sevennujoom.shortvideo.bean.SvFx;
import com.sysadex.sevennujoom.shortvideo.bean.SvPublishInfo;
import com.sysadex.sevennujoom.shortvideo.bean.SvPublishNeed;
import com.sysadex.sevennujoom.shortvideo.draft.DraftManager;
import com.sysadex.sevennujoom.shortvideo.draft.data.DraftChallenge;
import com.sysadex.sevennujoom.shortvideo.draft.data.DraftEditorInfo;
import com.sysadex.sevennujoom.shortvideo.draft.data.DraftEntry;
import com.sysadex.sevennujoom.shortvideo.draft.data.DraftInfo;
import com.sysadex.sevennujoom.shortvideo.draft.data.DraftMusic;
import com.sysadex.sevennujoom.shortvideo.manager.CaptureManager;
import com.sysadex.sevennujoom.shortvideo.manager.MusicPlayer;
import com.sysadex.sevennujoom.shortvideo.manager.PublishDataHolder;
import com.sysadex.sevennujoom.shortvideo.manager.PublishUploader;
import com.sysadex.sevennujoom.shortvideo.manager.TopicService;
import com.sysadex.sevennujoom.shortvideo.manager.file.FileDirUtils;
import com.sysadex.sevennujoom.shortvideo.panel.FilterPanel;
import com.sysadex.sevennujoom.shortvideo.panel.MusicCutPanel;
import com.sysadex.sevennujoom.shortvideo.panel.VolumePanel;
import com.sysadex.sevennujoom.shortvideo.util.ConfirmDialogUtil;
import com.sysadex.sevennujoom.shortvideo.util.DensityUtils;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.utils.ToastUtil;
import com.sysadex.sevennujoom.shortvideo.manager.UserConfig;
import com.sysadex.sevennujoom.shortvideo.util.VideoCompiler;
import com.sysadex.sevennujoom.shortvideo.util.image.SvFrescoImageLoader;
import com.sysadex.sevennujoom.shortvideo.view.SvDragFrameLayout;
import com.meicam.nvconvertorlib.NvConvertor;
import com.meicam.nvconvertorlib.NvConvertorConfig;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsClip;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsThumbnailSequenceView;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineVideoFx;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * The activity registers itself as click and touch listener for its views, drag listener for the
 * cursor strip, NvConvertor finish and progress listener, and compile, playback and engine
 * callback of the streaming context, so every asynchronous result comes back to this one instance
 * and its shared fields.
 */
public class SvPublishActivity extends SvBaseActivity implements View.OnClickListener,
        View.OnTouchListener, SvDragFrameLayout.DragListener,
        NvConvertor.OnFinishListener, NvConvertor.OnProgressListener,
        NvsStreamingContext.CompileCallback, NvsStreamingContext.PlaybackCallback, NvsStreamingContext.StreamingEngineCallback {

    /**
     * Intent extra keys. readIntentData reads fields of the SvPublishNeed extra without a null
     * check, so each start method passes one; the two draft extras may be absent.
     */
    public static final String EXTRA_NEED_DATA = "intent_need_data";
    public static final String EXTRA_DRAFT_INFO = "intent_draft_info";
    public static final String EXTRA_DRAFT_ENTRY = "intent_draft_entry";

    /**
     * Keys of the music picker's result intent; onActivityResult copies each into publishNeed.
     */
    public final static String EXTRA_MUSIC_ID = "intent_select_music_id";
    public final static String EXTRA_MUSIC_NAME = "intent_select_music_name";
    public final static String EXTRA_MUSIC_PATH = "intent_select_music_path";
    public final static String EXTRA_MUSIC_PIC = "intent_select_music_pic";
    public final static String EXTRA_MUSIC_SINGER = "intent_select_music_singer";

    public static final int TIME_EFFECT_NONE = 0;
    public static final int TIME_EFFECT_BACK_IN_TIME = 1;

    public static final float MAX_SPEED_FACTOR = 1e6f;

    public static final int DEFAULT_INDEX = 0;

    /**
     * Opens the screen on an existing draft: applyDraft restores title, filter, music, challenge,
     * album flag, time effect and effect stack from the DraftInfo, while the DraftEntry decides
     * which stored draft saveDraft updates and which one a successful publish deletes.
     */
    public static void startWithDraft(Context context, DraftInfo draftInfo, DraftEntry draftEntry, SvPublishNeed need) {
        Intent intent = new Intent(context, SvPublishActivity.class);
        intent.putExtra(EXTRA_DRAFT_INFO, draftInfo);  // edit draft
        intent.putExtra(EXTRA_DRAFT_ENTRY, draftEntry); // edit draft
        intent.putExtra(EXTRA_NEED_DATA, need);
        context.startActivity(intent);

    }

    /**
     * Opens the screen for a fresh capture; with no draft extras applyDraft returns at once and
     * saveDraft creates or reuses DraftManager's current DraftInfo.
     */
    public static void startWithNeed(Context context, SvPublishNeed need) {
        Intent intent = new Intent(context, SvPublishActivity.class);
        intent.putExtra(EXTRA_NEED_DATA, need);
        context.startActivity(intent);
    }

    /**
     * Passes a draft entry without DraftInfo: applyDraft does nothing, but saveDraft falls back to
     * loading the entry's stored draft file, and a successful upload deletes that entry.
     */
    public static void startWithNeedAndEntry(Context context, SvPublishNeed need, DraftEntry draftEntry) {
        Intent intent = new Intent(context, SvPublishActivity.class);
        intent.putExtra(EXTRA_NEED_DATA, need);
        intent.putExtra(EXTRA_DRAFT_ENTRY, draftEntry);
        context.startActivity(intent);

    }

    /**
     * Press-and-hold video effects. onTouch maps each effect thumbnail to one value, and
     * startEffect and applyEffectFx pick the overlay icon, strip colour and fx id from it; NONE
     * matches no branch there.
     */
    public enum FilterType {
        NONE,
        SOUL,
        SHAKE,
        X_SIGNAL,
        MIRROR,
        BLACK_MAGIC, ILLUSION
    }

    /**
     * What exportWithType produces, also read back by onConvertFinished and onConvertProgress:
     * BackInTime writes a reversed mp4 that replaces the timeline's clip, WebP writes a WebP file
     * from the original video.
     */
    public enum ExportType {
        BackInTime,
        WebP
    }

    /**
     * Time effect on the video track. The ordinals 0 to 3 index effectIcons and selectedIcons in
     * showTimeEffectSelected, so this order must match the order of those arrays.
     */
    public enum TimeEffect {
        NONE,
        BACK_IN_TIME,
        REPEAT,
        SLOW
    }

    /**
     * Topic text limit, enforced by the text watcher and checked again by the draft and publish
     * buttons before they act.
     */
    public final int maxTopicLength = 40;
    /**
     * Text as it was before the latest edit, captured in beforeTextChanged so afterTextChanged can
     * restore it when an edit goes past maxTopicLength.
     */
    private String topicText = "";
    RelativeLayout rootLayout;
    NvsLiveWindow liveWindow;

    ImageView backButton;
    ImageView saveButton;
    SimpleDraweeView musicAlbumView;
    TextView musicNameView;
    TextView filterNameView;
    LinearLayout captureMusicLayout;
    LinearLayout volumeLayout;
    LinearLayout filterLayout;
    LinearLayout effectLayout;

    LinearLayout addChallengeLayout;
    LinearLayout saveAlbumLayout;
    LinearLayout draftButtonLayout;
    LinearLayout publishButtonLayout;
    TextView topicNameView;
    ImageView captureMusicIcon;
    ImageView clearTopicIcon;
    ImageView topicIcon;
    EditText topicEdit;
    FrameLayout containerLayout;
    Dialog loadingDialog;
    View bottomBtnPiece;
    /**
     * Which compile is in flight: -1 for none, otherwise one of the two action constants.
     * onCompileProgress and onCompileFinished branch on it, and onCompileFinished resets it to -1.
     */
    private int pendingAction = -1;
    private static final int ACTION_SAVE_VIDEO_LOCALLY = 0;
    private static final int ACTION_PUBLISH = 1;
    /**
     * Starts false, but bindViews calls toggleSaveToAlbum once, so a new screen opens with album
     * saving switched on and the selected icon shown.
     */
    boolean saveToAlbum = false;

    SimpleDraweeView backInTimeEffectIcon, repeatEffectIcon, slowEffectIcon;
    SimpleDraweeView[] effectIcons;
    ImageView noneSelectedIcon, backInTimeSelectedIcon, repeatSelectedIcon, slowSelectedIcon;
    View backInTimeLoading;
    ImageView[] selectedIcons;

    /* edit video title bar */
    RelativeLayout filterEffectBtn;
    RelativeLayout timeEffectBtn;
    TextView cancelButton, saveTextButton;



    /**
     * Loaded from UserConfig in bindShareIcons, changed by the two share icons, and copied into
     * the publish info just before upload.
     */
    private int shareType;
    /* edit layout */
    FrameLayout videoWindowLayout;
    FrameLayout effectLayer;

    SvDragFrameLayout cursorContainer; //cursor layout


    LinearLayout effectRootLayout;

    /**
     * Engine fx objects currently on the timeline for the committed effects. Rebuild paths remove
     * these from the timeline and re-add fresh ones from the top task's fx list.
     */
    private List<NvsTimelineVideoFx> timelineFxList = new ArrayList<>();
    /**
     * Fx added when an effect press starts, spanning from the press point onward; finishEffect
     * sets its out point and removes it once the committed fx list has been rebuilt.
     */
    private NvsTimelineVideoFx currentFx;

    /**
     * Scratch lists for finishEffect: newFxList gathers the fx list of the task being pushed,
     * keptFxList the earlier fxs that lie wholly inside the new effect's range and are not
     * replayed.
     */
    private List<SvFx> newFxList = new ArrayList<>();
    private List<SvFx> keptFxList = new ArrayList<>();

    LinearLayout timeEffectLayout;
    LinearLayout effectNoneLayout, backInTimeLayout, repeatLayout, slowLayout;
    SimpleDraweeView noneEffectIcon;
    ImageView soulIcon;
    ImageView shakeIcon;
    ImageView xSignalIcon;
    ImageView mirrorIcon;
    ImageView blackMagicIcon;
    ImageView iconIllusion;
    SimpleDraweeView soulView;
    SimpleDraweeView shakeView;
    SimpleDraweeView xSignalView;
    SimpleDraweeView mirrorView;
    SimpleDraweeView blackMagicView;
    SimpleDraweeView illusionView;

    /**
     * Engine context plus the timeline and its single video track built by addVideoClip; each
     * addVideoClip call replaces the timeline and both tracks.
     */
    public NvsStreamingContext streamingContext;
    public NvsTimeline timeline;
    public NvsVideoTrack videoTrack;

    /**
     * Music track of the current timeline; it stays empty until reapplyMusic, applyMusicToTimeline
     * or seekAndPlayMusic appends the chosen music.
     */
    public NvsAudioTrack audioTrack;

    /**
     * Filled with the installed package ids by installEffectPackages and read as fx ids by
     * applyEffectFx. illusionFxId names a built-in fx, so every replay path adds it with
     * addBuiltinTimelineVideoFx instead of the packaged call.
     */
    private StringBuilder soulFxIdBuilder;
    private StringBuilder shakeFxIdBuilder;
    private StringBuilder xSignalFxIdBuilder;
    private StringBuilder mirrorFxIdBuilder;
    private StringBuilder blackMagicFxIdBuilder;
    private String illusionFxId = "Video Echo";
    /**
     * Target of the publish compile; onCompileFinished passes its path to SvPublishInfo as the
     * video to upload.
     */
    private File savedCaptureFile;

    /**
     * Moves the strip cursor and grows the live effect view while the effect panel plays; created
     * in startPlayback, paused and resumed by the helpers below, and nulled in its own onFinish.
     */
    private com.sysadex.sevennujoom.shortvideo.base.ProgressTimer progressTimer;
    /**
     * The timer ticks every 1000 / frameRate ms, which is 41 ms at 24 by integer division;
     * progressUnit divides timeline time into the timer's duration units.
     */
    private int frameRate = 24;
    private int progressUnit = 1000;
    private MusicCutPanel musicCutPanel;
    private VolumePanel volumePanel;
    private FilterPanel filterPanel;
    /**
     * File that saveToGallery registers; set by saveDraft for an album save, or from the logo path
     * after a publish.
     */
    private File savedVideoFile;

    /**
     * timeEffectOut is the timeline position where the repeat or slow segment begins;
     * playbackSpeed is the base speed resetTimelineClips and the split methods give every clip.
     */
    TimeEffect timeEffect = TimeEffect.NONE;
    float timeEffectOut = 0;
    double playbackSpeed = 1.0;

    /**
     * effectEditing is true from ACTION_DOWN to ACTION_UP or CANCEL on an effect thumbnail;
     * effectEndPending is set when playback reaches the end during a press; effectLeftPosition is
     * the strip x where the press began, with -1 standing in for 0.
     */
    boolean effectEditing = false;
    boolean effectEndPending = false;
    int effectLeftPosition = -1;
    View videoFxPiece, editorPiece, uiLayout;
    /**
     * Committed effect presses. Each task stores the complete fx list after it, so the top entry
     * alone describes the effects now applied and undo only needs to pop. It stays null until the
     * first press or a draft supplies one.
     */
    Stack<SvEffectTask> effectTaskStack;
    /**
     * Duration of the timeline as built by addVideoClip, before repeat or slow insertions lengthen
     * it; updateLastFxOutPoint compares fx out points against it.
     */
    long timelineDuration = 0;
    ImageView facebookIcon;
    ImageView twitterIcon;

    /**
     * Receives the music picker opened by openMusicPicker. Only result code 0 with data is
     * handled, whatever the request code. The chosen track replaces publishNeed's music with its
     * in-point reset to 0, then the label and album art refresh and the music goes onto the
     * timeline and starts previewing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 0 && data != null) {
            publishNeed.musicId = data.getStringExtra(EXTRA_MUSIC_ID);
            publishNeed.musicName = data.getStringExtra(EXTRA_MUSIC_NAME);
            publishNeed.musicIn = 0;
            publishNeed.musicPath = data.getStringExtra(EXTRA_MUSIC_PATH);
            publishNeed.musicImgUrl = data.getStringExtra(EXTRA_MUSIC_PIC);
            publishNeed.musicSinger = data.getStringExtra(EXTRA_MUSIC_SINGER);
            setMusicCaptureEnabled(true);
            updateMusicLabel();

            SvFrescoImageLoader.loadImage(ApiUrls.getFullUrl(publishNeed.musicImgUrl), musicAlbumView, R.drawable.sv_ic_music_album, R.drawable.sv_ic_music_album);
            setMusicCaptureEnabled(true);

            applyMusicToTimeline();

        }
    }


    /**
     * Previews the chosen music through MusicPlayer from musicIn and puts the same music on the
     * audio track; it does nothing when no music path is set. Example: musicIn 3000 and a
     * 10,000,000 timeline give a music trim of 3,000,000 to 13,000,000, so the music covers the
     * whole video.
     */
    private void applyMusicToTimeline() {
        if (!TextUtils.isEmpty(publishNeed.musicPath)) {

            MusicPlayer.getInstance().musicIn = publishNeed.musicIn;
            MusicPlayer.getInstance().play(SvPublishActivity.this, publishNeed.musicPath);

            // Clearing first keeps exactly one music clip; the gains then play only the music and
            // mute the video's own sound.
            audioTrack.removeAllClips();
            audioTrack.appendClip(publishNeed.musicPath, publishNeed.musicIn * 1000, (long) (publishNeed.musicIn * 1000 + timeline.getDuration()));

            audioTrack.setVolumeGain(1, 1);
            videoTrack.setVolumeGain(0, 0);

        }
    }

    /**
     * The effect panel counts as open exactly while effectRootLayout is visible; lifecycle, back
     * handling, playback and end-of-stream logic all branch on this.
     */
    private boolean isEffectPanelShown() {
        return effectRootLayout.getVisibility() == View.VISIBLE;
    }


    /**
     * Reports whether the pause icon is shown. pausePlayback shows it and resumePlayback hides it,
     * and togglePlayback and onSequenceCursorDragged branch on this result.
     */
    private boolean isPlaying() {
        return pauseIcon.getVisibility() == View.VISIBLE;
    }

    /**
     * Rebuilds the music clip like applyMusicToTimeline but without starting MusicPlayer.
     * startPlayback calls it each time, so the trim follows the current timeline length after
     * repeat or slow splits have changed it.
     */
    public void reapplyMusic() {
        if (!TextUtils.isEmpty(publishNeed.musicPath)) {
            audioTrack.removeAllClips();
            audioTrack.appendClip(publishNeed.musicPath, publishNeed.musicIn * 1000, (long) (publishNeed.musicIn * 1000 + timeline.getDuration()));
            audioTrack.setVolumeGain(1, 1);
            videoTrack.setVolumeGain(0, 0);
        }
    }

    /**
     * Re-applies the filter panel's current selection to the video track; until a filter panel
     * exists it does nothing. startPlayback and seekAndPlayMusic call it before playing.
     */
    private void pauseProgressTimer() {
        if (filterPanel != null) {
            filterPanel.selectFilter(filterPanel.getSelectedFilter());
        }
    }


    /**
     * Plays the timeline from the current position only when the engine is seeking or stopped, so
     * an ongoing playback is not restarted. In the effect panel it also creates a progress timer
     * when none exists or the old one's state is 3.
     */
    public void startPlayback() {
        pauseProgressTimer();
        reapplyMusic();
        int engineState = streamingContext.getStreamingEngineState();
        if (NvsStreamingContext.STREAMING_ENGINE_STATE_SEEKING == engineState || engineState == NvsStreamingContext.STREAMING_ENGINE_STATE_STOPPED) {
            streamingContext.playbackTimeline(timeline, getPlaybackPosition(), -1L, 1, true, 0);
        }
        if (isEffectPanelShown() && (progressTimer == null || progressTimer.state == 3)) {
            FrameLayout.LayoutParams cursorLayoutParams = new FrameLayout.LayoutParams(sequenceCursor.getLayoutParams());
            // The timer runs for the remaining time in progressUnit units. Example: 6,000,000
            // remaining with progressUnit 1000 gives 6000 units, ticked every 41 ms.
            progressTimer = new com.sysadex.sevennujoom.shortvideo.base.ProgressTimer(getRemainingDuration() / progressUnit, (1000 / frameRate)) {
                @Override
                public void onTick(long elapsed) {
                    // With no earlier task, the cursor follows playback unless it sits at the
                    // start margin while the press began away from the strip's left edge; with
                    // earlier tasks it only follows while the position is nonzero, so the seek
                    // back to 0 at end of stream does not pull it back.
                    if (effectEditing) {
                        if (effectTaskStack == null) return;
                        if (effectTaskStack.empty()) {
                            if (effectLeftPosition != 0 && computeCursorMargin() != cursorMarginStart) {
                                cursorLayoutParams.setMarginStart(computeCursorMargin());
                                sequenceCursor.setLayoutParams(cursorLayoutParams);
                            } else if (effectLeftPosition == -1 && computeCursorMargin() == cursorMarginStart) {
                                cursorLayoutParams.setMarginStart(computeCursorMargin());
                                sequenceCursor.setLayoutParams(cursorLayoutParams);
                            }
                        } else {
                            if (getPlaybackPosition() != 0) {
                                cursorLayoutParams.setMarginStart(computeCursorMargin());
                                sequenceCursor.setLayoutParams(cursorLayoutParams);
                            }
                        }
                    } else {
                        // Outside a press the cursor simply tracks the playback position.
                        cursorLayoutParams.setMarginStart(computeCursorMargin());
                        sequenceCursor.setLayoutParams(cursorLayoutParams);
                    }

                    // Grows the live effect view up to the cursor: width is cursor left plus
                    // padding minus effectLeftPosition. The width is stored in the task so undo,
                    // cancel and draft restore can redraw the same strip.
                    if (effectEditing) {
                        currentEffectView.setVisibility(View.VISIBLE);
                        Logger.debug("curView visible: " + (currentEffectView.getVisibility() == View.VISIBLE));
                        currentEffectParams.width = sequenceCursor.getLeft() + sequenceCursor.getPaddingStart() - effectLeftPosition;
                        currentEffectTask.viewWidth = currentEffectParams.width;
                        currentEffectView.setLayoutParams(currentEffectParams);
                        Logger.debug("curView width : " + currentEffectParams.width);
                        Logger.debug("curView left: " + currentEffectParams.getMarginStart());
                    }
                }

                @Override
                public void onFinish() {
                    // When the timer runs out during a press, the view is stretched to the strip's
                    // right end, matching what onPlaybackEOF does.
                    if (effectEditing) {
                        if (currentEffectParams != null && currentEffectTask != null && currentEffectView != null) {
                            currentEffectParams.width = cursorContainer.getWidth() - effectLeftPosition;
                            currentEffectTask.viewWidth = currentEffectParams.width;
                            currentEffectView.setLayoutParams(currentEffectParams);
                            Logger.debug("curView width : " + currentEffectParams.width);
                            Logger.debug("curView left: " + currentEffectParams.getMarginStart());
                        }
                    }
                    Logger.debug("onFinish : " + getPlaybackPosition());
                    // Cancelling and nulling lets the next startPlayback build a fresh timer for
                    // the remaining time.
                    progressTimer.cancel();
                    progressTimer = null;
                }
            };
            progressTimer.start();
        }
    }


    /**
     * Capture data from the intent; the music picker, music cut panel and applyDraft change its
     * fields, and saveDraft and publishing read them.
     */
    public SvPublishNeed publishNeed;
    /**
     * Null unless the screen was opened with a draft; applyDraft and confirmExit test it.
     */
    DraftInfo draftInfo = null;

    /**
     * The order matters: the streaming context exists before the layout holding the live windows
     * is inflated, initViews builds the timeline, initTimeline then reads its duration,
     * reapplyMusic needs the audio track, and applyDraft runs last so draft values override the
     * defaults.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen in the application's activity list when that list exists.
        if (MyApplication.getInstance().activityList != null) MyApplication.getInstance().activityList.add(this);
        this.streamingContext = NvsStreamingContext.init(this, "assets:/198-14-96a111e98cd8ce482aaa1a4106bc7bce.lic");
        setContentView(R.layout.sv_activity_publish);

        videoCompiler = new VideoCompiler();

        initViews();

        initTimeline();

        reapplyMusic();

        applyDraft();
    }


    /**
     * Stops the engine only while it is in playback state; a seeking or stopped engine is left
     * alone.
     */
    public void stopIfPlaying() {
        int state = streamingContext.getStreamingEngineState();
        if (NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK == state) {
            streamingContext.stop();
        }
    }

    /**
     * Restarts preview playback unless the effect panel is open, where playback stays under the
     * panel's own control, then refreshes the topic row because the topic screen may have changed
     * the shared selected topic.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isEffectPanelShown()) {
            startPlayback();
        }

        // TopicService.selectedTopic is static shared state; readIntentData, applyDraft and the
        // clear-topic button also write it.
        if (TopicService.selectedTopic != null && !TextUtils.isEmpty(TopicService.selectedTopic.topicName)) {
            clearTopicIcon.setVisibility(View.VISIBLE);
            topicNameView.setText(TopicService.selectedTopic.topicName);
            topicIcon.setImageResource(R.drawable.sv_ic_video_topic);
        } else {
            topicNameView.setText(getString(R.string.sv_add_challenge));
            clearTopicIcon.setVisibility(View.GONE);
            topicIcon.setImageResource(R.drawable.sv_ic_video_topic_normal);
        }
        effectPanelShown = false;
    }

    @Override
    public void onPlaybackPreloadingCompletion(NvsTimeline timeline) {
    }

    /**
     * Stops the music preview in every case; inside the effect panel it pauses so the pause icon
     * and timer stay in step, otherwise it just stops the engine.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MusicPlayer.getInstance().stop();
        if (isEffectPanelShown()) {
            pausePlayback();
        } else {
            stopIfPlaying();
        }
    }

    /**
     * Cancels the progress timer so no tick touches views after destruction, and stops the music
     * preview.
     */
    @Override
    protected void onDestroy() {
        if (progressTimer != null) {
            progressTimer.cancel();
        }

        // Clears the static topic so it does not carry over into the next publish screen.
        if (TopicService.selectedTopic != null) {
            TopicService.selectedTopic = null;
        }
        MusicPlayer.getInstance().stop();
        super.onDestroy();
    }

    /**
     * Back first offers to cancel effect editing, then closes whichever panel covers the main UI,
     * and only when the main UI is showing asks to leave the screen.
     */
    @Override
    public void onBackPressed() {
        if (isEffectPanelShown()) {
            confirmCancelEditing();
            return;
        }
        // uiLayout is hidden exactly while a volume, music cut or filter panel is open, so this
        // branch closes those panels and shows the main UI again.
        if (uiLayout.getVisibility() != View.VISIBLE) {
            if (volumePanel != null && volumePanel.rootView.getVisibility() == View.VISIBLE) {
                volumePanel.setVisibility(View.GONE);
            }
            if (musicCutPanel != null && musicCutPanel.rootView.getVisibility() == View.VISIBLE) {
                musicCutPanel.setVisibility(View.GONE);
                musicCutPanel.onHide();
            }

            if (filterPanel != null && filterPanel.rootView.getVisibility() == View.VISIBLE) {
                filterPanel.setVisibility(View.GONE);
            }
            uiLayout.setVisibility(View.VISIBLE);
            return;
        }
        confirmExit();
    }


    /**
     * bindViews runs first because readIntentData writes to the views, and addVideoClip needs the
     * publishNeed that readIntentData sets.
     */
    private void initViews() {
        bindViews();
        readIntentData();

        addVideoClip(publishNeed.video.filePath);
    }

    /**
     * Finds and wires the main views. Views found here are used throughout, so later code assumes
     * bindViews has run.
     */
    private void bindViews() {
        /* video player layout */
        rootLayout = findView2(R.id.rl_publish_root);
        // Repositions the editor piece on every global layout, which is how keyboard show and hide
        // are detected.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        liveWindow = findView2(R.id.live_window);

        /* video title bar */
        backButton = findView2(R.id.iv_back);
        backButton.setOnClickListener(this);

        musicAlbumView = findView2(R.id.iv_music_album);
        musicAlbumView.setOnClickListener(this);

        saveButton = findView2(R.id.iv_save);

        // Flips saveToAlbum from false to true and shows the selected icon, so album saving is on
        // by default.
        toggleSaveToAlbum();


        /* video tool bar */
        filterNameView = findView2(R.id.tv_filter);
        musicNameView = findView2(R.id.tv_music_name);
        musicNameView.setOnClickListener(this);
        captureMusicLayout = findView2(R.id.ll_capture_music);
        captureMusicLayout.setOnClickListener(this);
        volumeLayout = findView2(R.id.ll_volume);
        volumeLayout.setOnClickListener(this);
        filterLayout = findView2(R.id.ll_filter);
        filterLayout.setOnClickListener(this);

        effectLayout = findView2(R.id.ll_effect);
        effectLayout.setOnClickListener(this);

        /* edit view bar */
        addChallengeLayout = findView2(R.id.ll_add_challenge);
        addChallengeLayout.setOnClickListener(this);

        topicNameView = findView2(R.id.tv_publish_topic_name);
        topicIcon = findView2(R.id.iv_publish_topic_name);
        captureMusicIcon = findView2(R.id.iv_capture_music);
        clearTopicIcon = findView2(R.id.iv_clear_topic);
        clearTopicIcon.setOnClickListener(this);

        /* publish button bar */
        saveAlbumLayout = findView2(R.id.ll_save_album);
        saveAlbumLayout.setOnClickListener(this);
        draftButtonLayout = findView2(R.id.ll_draft_btn);
        draftButtonLayout.setOnClickListener(this);
        publishButtonLayout = findView2(R.id.ll_publish_btn);
        publishButtonLayout.setOnClickListener(this);
        topicEdit = findView2(R.id.et_topic);
        // Limits the topic text: beforeTextChanged keeps the old text and afterTextChanged puts it
        // back when an edit exceeds the limit.
        topicEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                topicText = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Example: pasting into a 38-character topic to make it 45 characters restores the
                // 38-character text and shows the limit toast; the restore re-enters the watcher
                // but passes the length check.
                if (editable.length() > maxTopicLength) {
                    topicEdit.setText(topicText);
                    ToastUtil.show(getString(R.string.sv_topic_max_tips));
                }
            }
        });

        uiLayout = findView2(R.id.rl_ui);
        videoFxPiece = findView2(R.id.piece_video_fx);
        editorPiece = findView2(R.id.piece_editor);
        bottomBtnPiece = findView2(R.id.piece_bottom_btn);
        containerLayout = findView2(R.id.fl_container);


        // Copies the back button's params to add a 6 dp top margin.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(backButton.getLayoutParams());
        layoutParams.topMargin = DensityUtil.dp2px(6f);
        backButton.setLayoutParams(layoutParams);


        // Pins the effect button piece to the end of its parent, below the status bar, with a 15
        // dp end margin.
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(videoFxPiece.getLayoutParams());
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_END);
        layoutParams2.setMargins(0, DensityUtil.getStatusBarHeight(), 0, 0);
        layoutParams2.setMarginEnd(DensityUtil.dp2px(15f));
        videoFxPiece.setLayoutParams(layoutParams2);

        /* facebook / twitter share */
        bindShareIcons();
    }

    /**
     * Wires the two share icons as a three-state choice kept in shareType and loads the stored
     * choice.
     */
    private void bindShareIcons() {
        facebookIcon = findView(R.id.iv_publish_facebook);
        // Tapping the lit icon turns sharing off, tapping the other icon switches to it: with
        // shareType 1, a tap here gives 0 and a tap on the twitter icon gives 2.
        facebookIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 0: no share, 1: facebook, 2: twitter
                shareType = shareType == 1 ? 0 : 1;
                updateShareIcons();
            }
        });
        twitterIcon = findView(R.id.iv_publish_twitter);
        twitterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareType = shareType == 2 ? 0 : 2;
                updateShareIcons();
            }
        });

        // The stored share choice becomes the starting state before the icons are first drawn.
        shareType = UserConfig.getInstance().getShareType();
        updateShareIcons();
    }

    /**
     * Lights only the icon for the current shareType. The tracking call runs every time state 1 or
     * 2 is drawn, including the initial draw from the stored value.
     */
    private void updateShareIcons() {
        switch (shareType) {
            case 0:
                facebookIcon.setImageResource(R.drawable.ic_public_face_gray);
                twitterIcon.setImageResource(R.drawable.ic_public_twitter_gray);
                break;
            case 1:
                facebookIcon.setImageResource(R.drawable.ic_public_face_light);
                twitterIcon.setImageResource(R.drawable.ic_public_twitter_gray);
                CameraLauncher.trackFacebookShare();
                break;
            case 2:
                facebookIcon.setImageResource(R.drawable.ic_public_face_gray);
                twitterIcon.setImageResource(R.drawable.ic_public_twitter_light);
                CameraLauncher.trackTwitterShare();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the three intent extras. publishNeed is dereferenced right away, so the need extra
     * must be present; the draft extras may be null.
     */
    private void readIntentData() {
        draftInfo = (DraftInfo) getIntent().getSerializableExtra(EXTRA_DRAFT_INFO);
        draftEntry = (DraftEntry) getIntent().getSerializableExtra(EXTRA_DRAFT_ENTRY);
        publishNeed = (SvPublishNeed) getIntent().getSerializableExtra(EXTRA_NEED_DATA);


        // A topic carried in the capture data becomes the shared selected topic, with the id
        // converted to an int by UserTypeHelper.toInt.
        if (!TextUtils.isEmpty(publishNeed.topicId)) {
            TopicService.selectedTopic = new SvAddTopicBean();
            TopicService.selectedTopic.topicId = UserTypeHelper.toInt(publishNeed.topicId);
            TopicService.selectedTopic.topicName = publishNeed.topicName;

            topicNameView.setText(TopicService.selectedTopic.topicName);
        }

        // Whether the filter entry is offered depends on the capture data; applyDraft may override
        // this for drafts.
        if (publishNeed.showFilter) {
            filterLayout.setVisibility(View.VISIBLE);
        } else {
            filterLayout.setVisibility(View.GONE);
        }
        updateMusicLabel();

        SvFrescoImageLoader.loadImage(ApiUrls.getFullUrl(publishNeed.musicImgUrl), musicAlbumView, R.drawable.sv_ic_music_album, R.drawable.sv_ic_music_album);

    }

    /**
     * Builds the music label: the original-voice text with a user detail when no music is chosen,
     * otherwise track name and singer. Parts are joined with the "\b-\b" separator as written.
     */
    private void updateMusicLabel() {
        StringBuffer sb = new StringBuffer();

        // 设置音频和声音选项
        if (TextUtils.isEmpty(publishNeed.musicPath)) {
            // Without music the music cut button is disabled, since there is nothing to cut.
            sb.append(this.getString(R.string.sv_original_voice) + "\b-\b" + MyApplication.getUserInfo(2) + "\b\b");
            setMusicCaptureEnabled(false);
        } else {
            setMusicCaptureEnabled(true);
            sb.append(publishNeed.musicName + "\b-\b" + publishNeed.musicSinger + "\b\b");
        }
        musicNameView.setText(sb.toString());
    }

    /**
     * Enables or disables the music cut button and swaps its icon to match.
     */
    private void setMusicCaptureEnabled(boolean show) {
        if (show) {
            captureMusicLayout.setEnabled(true);
            captureMusicIcon.setImageResource(R.drawable.sv_ic_capture_music);
        } else {
            captureMusicLayout.setEnabled(false);
            captureMusicIcon.setImageResource(R.drawable.sv_ic_cut_music_false);
        }
    }

    /**
     * Builds a brand-new timeline holding one clip of the given file and connects it to the live
     * window. Because the previous timeline is dropped, its fxs and music are lost, so callers
     * re-add the top task's fxs and call applyMusicToTimeline afterwards.
     */
    private void addVideoClip(String path) {
        if (publishNeed.video == null) {
            Logger.log("video is null!");
            return;
        }
        if (streamingContext == null) {
            Logger.log("m_streamingContext is null!");
            return;
        }
        // Editing format is fixed at 540 x 960 with square pixels, 25 fps, 44100 Hz stereo audio.
        NvsVideoResolution videoEditRes = new NvsVideoResolution();
        videoEditRes.imageWidth = 540;
        videoEditRes.imageHeight = 960;
        videoEditRes.imagePAR = new NvsRational(1, 1);

        NvsRational videoFps = new NvsRational(25, 1);

        NvsAudioResolution audioEditRes = new NvsAudioResolution();
        audioEditRes.sampleRate = 44100;
        audioEditRes.channelCount = 2;

        // On failure this returns early and the fields keep the previous timeline.
        timeline = streamingContext.createTimeline(videoEditRes, videoFps, audioEditRes);
        if (timeline == null) {
            Logger.log("m_timeline is null!");
            return;
        }

        // Callbacks are registered again with each new timeline so compile, playback and engine
        // events keep reaching this activity.
        streamingContext.connectTimelineWithLiveWindow(timeline, liveWindow);
        streamingContext.setStreamingEngineCallback(this);
        streamingContext.setPlaybackCallback(this);
        streamingContext.setCompileCallback(this);

        videoTrack = timeline.appendVideoTrack();
        if (videoTrack == null) {
            Logger.log("m_videoTrack is null!");
            return;
        }

        videoTrack.appendClip(path);
        // Records the duration before any repeat or slow split lengthens the timeline.
        timelineDuration = timeline.getDuration();
        // An existing filter panel must be pointed at the new track, or filter changes would go to
        // the discarded one.
        if (filterPanel != null) {
            filterPanel.setVideoTrack(videoTrack);
        }
        // The new audio track is empty; music is added by the callers.
        audioTrack = timeline.appendAudioTrack();
    }

    /**
     * Restores an opened draft onto the screen; without DraftInfo it returns at once.
     */
    private void applyDraft() {
        if (draftInfo == null) return;
        if (!TextUtils.isEmpty(draftInfo.title)) {
            topicEdit.setText(draftInfo.title);
        }
        // The filter panel is created hidden here, so a saved filter can be selected before the
        // user opens the panel; its callback matches openFilter's.
        if (filterPanel == null) {
            filterPanel = new FilterPanel(this, streamingContext, FilterPanel.Companion.getFilterList());
            filterPanel.setVideoTrack(videoTrack);
            filterPanel.setActivity(this);
            filterPanel.setCallback(new FilterPanel.FilterPanelCallback() {
                @Override
                public void onFilterSelected(String filterName) {
                    if (!TextUtils.isEmpty(filterName)) {
                        if (TextUtils.equals(filterName, SvPublishActivity.this.getString(R.string.sv_cancel))) {
                            filterNameView.setText(SvPublishActivity.this.getString(R.string.sv_capture_filter));
                        } else {
                            filterNameView.setText(filterName);
                        }
                    }
                    filterPanel.setVisibility(View.GONE);
                    uiLayout.setVisibility(View.VISIBLE);
                }
            });
            filterPanel.attachTo(containerLayout);
            filterPanel.setVisibility(View.INVISIBLE);
        }

        // A draft with a filter re-enables the filter row and reselects the saved filter name.
        if (draftInfo.needFilter) {
            if (publishNeed != null) {
                publishNeed.showFilter = draftInfo.needFilter;
            }
            filterLayout.setVisibility(View.VISIBLE);
            filterPanel.selectFilter(draftInfo.filterName);
            filterNameView.setText(draftInfo.filterName);
        } else {
            filterLayout.setVisibility(View.GONE);
        }

        // Starts the music preview from the draft's in-point.
        if (draftInfo.draftMusic != null) {
            MusicPlayer.getInstance().musicIn = draftInfo.draftMusic.in;
            MusicPlayer.getInstance().play(SvPublishActivity.this, draftInfo.draftMusic.path);
        }
        // A saved challenge text becomes the shared selected topic; otherwise the row shows the
        // add-challenge prompt.
        if (!TextUtils.isEmpty(draftInfo.draftChallenge.text)) {
            TopicService.selectedTopic = new SvAddTopicBean();
            TopicService.selectedTopic.topicId = draftInfo.draftChallenge.id;
            TopicService.selectedTopic.topicName = draftInfo.draftChallenge.text;

            topicNameView.setText(TopicService.selectedTopic.topicName);
            clearTopicIcon.setVisibility(View.VISIBLE);

        } else {
            topicNameView.setText(getString(R.string.sv_add_challenge));
            clearTopicIcon.setVisibility(View.GONE);
        }
        // The album flag and its icon come from the draft, overriding the default set in
        // bindViews.
        saveToAlbum = draftInfo.saveToAlbum;
        saveButton.setImageResource(saveToAlbum ? R.drawable.sv_ic_save_selected : R.drawable.sv_ic_save_normal);

        // A saved reversed-file path means back-in-time: reverseVideoPath is set before
        // showTimeEffectSelected so the check mark shows instead of the loading view, then the
        // timeline is rebuilt from the reversed file.
        timeEffect = draftInfo.draftEditorInfo.timeEffect;
        if (!TextUtils.isEmpty(draftInfo.draftEditorInfo.reverseVideoPath)) {
            reverseVideoPath = draftInfo.draftEditorInfo.reverseVideoPath;
            showTimeEffectSelected(TimeEffect.BACK_IN_TIME.ordinal());
            addVideoClip(reverseVideoPath);
            clipPaths.clear();
            clipPaths.add(reverseVideoPath);
            refreshThumbnails(clipPaths);
            // The repeat or slow point resets to the midpoint of the reversed timeline.
            timeEffectOut = timeline.getDuration() / 100 * 50;
        } else {
            // timeEffectOut is restored before the split methods, which cut the track at that
            // position.
            timeEffectOut = draftInfo.draftEditorInfo.timeEffectOut;
            if (timeEffect == TimeEffect.REPEAT) {
                showTimeEffectSelected(TimeEffect.REPEAT.ordinal());
                applyRepeatSplit();
            } else if (timeEffect == TimeEffect.SLOW) {
                showTimeEffectSelected(TimeEffect.SLOW.ordinal());
                applySlowSplit();
            }

            updateTimeEffectCursor();
        }
        // The draft's stack becomes the live stack; only the top task's fxs are re-added, as it
        // already holds the complete effect list.
        effectTaskStack = draftInfo.draftEditorInfo.effectTaskStack;
        if (effectTaskStack != null && !effectTaskStack.empty()) {
            for (SvFx videoFx : effectTaskStack.peek().fxs) {
                NvsTimelineVideoFx nvsVideoFx;
                if (videoFx.fxId.equals(illusionFxId)) {
                    nvsVideoFx = timeline.addBuiltinTimelineVideoFx(videoFx.in, videoFx.out - videoFx.in, videoFx.fxId);
                } else {
                    nvsVideoFx = timeline.addPackagedTimelineVideoFx(videoFx.in, videoFx.out - videoFx.in, videoFx.fxId);
                }
                timelineFxList.add(nvsVideoFx);
                Logger.log("videoFxs ADD " + videoFx.in + "," + videoFx.out);

            }

            // Every task gets a strip view rebuilt from its stored width, margin and colour, so
            // each earlier press stays visible and undo can remove them one by one.
            for (SvEffectTask task : effectTaskStack) {
                View effectView = new View(this);
                FrameLayout.LayoutParams viewLayoutParams = new FrameLayout.LayoutParams(task.viewWidth, FrameLayout.LayoutParams.MATCH_PARENT);
                viewLayoutParams.setMarginStart(task.viewMarginStart);

                effectView.setLayoutParams(viewLayoutParams);
                effectView.setBackgroundResource(task.viewBgColor);
                task.effectView = effectView;
                effectLayer.addView(task.effectView);
            }

            backoutLayout.setVisibility(View.VISIBLE);
        }
        effectPanelShown = true;
    }

    /**
     * Sets up the effect panel after initViews has built the timeline: binds its views, records
     * the original clip, draws thumbnails and places the time-effect point at the middle.
     */
    private void initTimeline() {
        bindEffectViews();
        addInitialClip();
        refreshThumbnails(clipPaths);
        // Long division rounds down before the multiply: a 10,000,050 timeline gives 10,000,050 /
        // 100 = 100,000, times 50 = 5,000,000.
        timeEffectOut = timeline.getDuration() / 100 * 50;
    }

    /**
     * Finds and wires the effect panel views; later panel code assumes these fields are set.
     */
    private void bindEffectViews() {
        /* edit layout */
        effectRootLayout = findView2(R.id.ll_effect_root);
        videoWindowLayout = findView2(R.id.fl_video_window);
        effectLayer = findView2(R.id.fl_effect_layer);
        cursorContainer = findView2(R.id.fl_cursor_container);
        cursorContainer.setDragListener(this);
        sequenceView = findView2(R.id.sequence_view);
        sequenceCursor = findView2(R.id.sequence_cursor);
        timeEffectCursor = findView2(R.id.time_effect_cursor);
        backoutLayout = findView2(R.id.ll_backout);
        backoutLayout.setOnClickListener(this);
        filterEffectScroll = findView2(R.id.filter_effect_container);
        filterEffectLayout = findView2(R.id.ll_filter_effect);
        // The overlay icon of each effect is hidden until startEffect shows it for the press in
        // progress.
        soulIcon = findView2(R.id.iv_effect_soul);
        soulIcon.setVisibility(View.GONE);
        shakeIcon = findView2(R.id.iv_effect_shake);
        shakeIcon.setVisibility(View.GONE);
        xSignalIcon = findView2(R.id.iv_effect_x_signal);
        xSignalIcon.setVisibility(View.GONE);
        mirrorIcon = findView2(R.id.iv_effect_mirror);
        mirrorIcon.setVisibility(View.GONE);
        blackMagicIcon = findView2(R.id.iv_effect_black_magic);
        blackMagicIcon.setVisibility(View.GONE);
        iconIllusion = findView2(R.id.iv_effect_illusion);
        iconIllusion.setVisibility(View.GONE);
        soulView = findView2(R.id.sdv_filter_soul);
        loadResourceIcon(soulView, R.drawable.sv_effect_soul);
        soulView.setOnTouchListener(this);
        shakeView = findView2(R.id.sdv_filter_shake);
        loadResourceIcon(shakeView, R.drawable.sv_effect_shake);
        shakeView.setOnTouchListener(this);
        xSignalView = findView2(R.id.sdv_filter_x_signal);
        loadResourceIcon(xSignalView, R.drawable.sv_effect_x);
        xSignalView.setOnTouchListener(this);
        mirrorView = findView2(R.id.sdv_filter_mirror);
        loadResourceIcon(mirrorView, R.drawable.sv_effect_mirror);
        mirrorView.setOnTouchListener(this);
        blackMagicView = findView2(R.id.sdv_filter_black_magic);
        loadResourceIcon(blackMagicView, R.drawable.sv_effect_black_magic);
        blackMagicView.setOnTouchListener(this);
        illusionView = findView2(R.id.sdv_filter_illusion);
        loadResourceIcon(illusionView, R.drawable.sv_effect_illusion);
        illusionView.setOnTouchListener(this);
        timeEffectLayout = findView2(R.id.ll_time_effect);
        effectNoneLayout = findView2(R.id.ll_effect_none);
        effectNoneLayout.setOnClickListener(this);
        backInTimeLayout = findView2(R.id.ll_effect_back_in_time);
        backInTimeLayout.setOnClickListener(this);
        repeatLayout = findView2(R.id.ll_effect_repeat);
        repeatLayout.setOnClickListener(this);
        slowLayout = findView2(R.id.ll_effect_slow);
        slowLayout.setOnClickListener(this);

        filterEffectBtn = findView2(R.id.rl_filter_effect_btn);
        filterEffectBtn.setOnClickListener(this);
        timeEffectBtn = findView2(R.id.rl_time_effect_btn);
        timeEffectBtn.setOnClickListener(this);
        cancelButton = findView2(R.id.tv_cancel);
        cancelButton.setOnClickListener(this);
        saveTextButton = findView2(R.id.tv_save);
        saveTextButton.setOnClickListener(this);
        previewWindow = findView2(R.id.live_window1);
        previewWindow.setOnClickListener(this);
        pauseIcon = findView2(R.id.iv_pause);
        tipsText = findView2(R.id.tv_tips);
        filterEffectText = findView2(R.id.tv_filter_effect);
        timeEffectText = findView2(R.id.tv_time_effect);
        filterEffectIndicator = findView2(R.id.v_indicator_filter_effect);
        timeEffectIndicator = findView2(R.id.v_indicator_time_effect);
        noneEffectIcon = findView2(R.id.iv_effect_none);
        loadResourceIcon(noneEffectIcon, R.drawable.sv_effect_none);
        backInTimeEffectIcon = findView2(R.id.iv_effect_back_in_time);
        loadResourceIcon(backInTimeEffectIcon, R.drawable.sv_effect_reverse);
        repeatEffectIcon = findView2(R.id.iv_effect_repeat);
        loadResourceIcon(repeatEffectIcon, R.drawable.sv_effect_repeat);
        slowEffectIcon = findView2(R.id.iv_effect_slow);
        loadResourceIcon(slowEffectIcon, R.drawable.sv_effect_slow);
        noneSelectedIcon = findView2(R.id.iv_effect_none_selected);
        backInTimeSelectedIcon = findView2(R.id.iv_effect_back_in_time_selected);
        backInTimeLoading = findView2(R.id.rl_effect_back_in_time_loading);
        repeatSelectedIcon = findView2(R.id.iv_effect_repeat_selected);
        slowSelectedIcon = findView2(R.id.iv_effect_slow_selected);
        // Both arrays follow the TimeEffect order none, back in time, repeat, slow, which
        // showTimeEffectSelected relies on when it indexes them by ordinal.
        effectIcons = new SimpleDraweeView[]{noneEffectIcon, backInTimeEffectIcon, repeatEffectIcon, slowEffectIcon};
        selectedIcons = new ImageView[]{noneSelectedIcon, backInTimeSelectedIcon, repeatSelectedIcon, slowSelectedIcon};
    }

    /**
     * Loads a drawable through Fresco with a res URI built from the resource id, so animated
     * drawables play automatically, then rounds the view to a circle with an overlay in the
     * panel's background colour.
     */
    private void loadResourceIcon(SimpleDraweeView view, int resourceId) {
        Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(resourceId)).build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build();
        view.setController(controller);

        RoundingParams params = RoundingParams.asCircle();
        params.setOverlayColor(getResources().getColor(R.color.sv_publish_effect_bg));
        view.getHierarchy().setRoundingParams(params);
    }

    /**
     * Starts clipPaths with the original video, reads the strip's start margin from resources and
     * installs the effect packages whose ids applyEffectFx needs.
     */
    private void addInitialClip() {
        clipPaths.add(publishNeed.video.filePath);

        cursorMarginStart = getResources().getDimensionPixelOffset(R.dimen.sv_effect_cursor_margin_start);

        installEffectPackages();
    }

    /**
     * Installs each packaged effect from assets with its licence file and writes the resulting
     * package id into the matching builder.
     */
    private int installEffectPackages() {
        shakeFxIdBuilder = new StringBuilder();
        int ret = streamingContext.getAssetPackageManager().installAssetPackage("assets:/fx/A8A4344D-45DA-460F-A18F-C0E2355FE864.2.videofx", "assets:/fxlic/A8A4344D-45DA-460F-A18F-C0E2355FE864.lic", 0, true, shakeFxIdBuilder);
        // Any result other than 0 or 2 is only logged; the remaining packages are still installed.
        if ((ret != 0) && (ret != 2)) {
            Logger.log("Failed to install soul package!");
        }

        soulFxIdBuilder = new StringBuilder();
        ret = streamingContext.getAssetPackageManager().installAssetPackage("assets:/fx/C6273A8F-C899-4765-8BFC-E683EE37AA84.1.videofx", "assets:/fxlic/C6273A8F-C899-4765-8BFC-E683EE37AA84.lic", 0, true, soulFxIdBuilder);
        if ((ret != 0) && (ret != 2)) {
            Logger.log("Failed to install shake package!");
        }

        xSignalFxIdBuilder = new StringBuilder();
        //X信号
        ret = streamingContext.getAssetPackageManager().installAssetPackage("assets:/fx/9AC28816-639F-4A9B-B4BA-4060ABD229A2.6.videofx", "assets:/fxlic/9AC28816-639F-4A9B-B4BA-4060ABD229A2.lic", 0, true, xSignalFxIdBuilder);
        if ((ret != 0) && (ret != 2)) {
            Logger.log("Failed to install x_signal package!");
        }

        mirrorFxIdBuilder = new StringBuilder();
        ret = streamingContext.getAssetPackageManager().installAssetPackage("assets:/fx/6B7BE12C-9FA1-4ED0-8E81-E107632FFBC8.1.videofx", "assets:/fxlic/6B7BE12C-9FA1-4ED0-8E81-E107632FFBC8.lic", 0, true, mirrorFxIdBuilder);
        if ((ret != 0) && (ret != 2)) {
            Logger.log("Failed to install mirror package!");
        }

        blackMagicFxIdBuilder = new StringBuilder();
        //黑魔法
        ret = streamingContext.getAssetPackageManager().installAssetPackage("assets:/fx/C02204D0-F3C3-495E-B65C-9F2C79E68573.3.videofx", "assets:/fxlic/C02204D0-F3C3-495E-B65C-9F2C79E68573.lic", 0, true, blackMagicFxIdBuilder);
        if ((ret != 0) && (ret != 2)) {
            Logger.log("Failed to install black_magic package!");
        }

        // Only the last install's result is returned.
        return ret;
    }

    /**
     * Refills the thumbnail strip with one full-screen-width view per path, each paired with the
     * video track clip at the same index for its duration.
     */
    private void refreshThumbnails(List<String> clipPaths) {
        sequenceView.removeAllViews();
        sequenceWidth = DensityUtils.Companion.getScreenWidth();
        if (videoTrack != null) {
            for (int i = 0; i < clipPaths.size(); ++i) {
                NvsClip clip = videoTrack.getClipByIndex(i);
                NvsThumbnailSequenceView thumbnail = new NvsThumbnailSequenceView(this);
                thumbnail.setMediaFilePath(clipPaths.get(i));
                thumbnail.setStartTime(0);
                if (clip != null) {
                    // When no clip sits at that index the thumbnail keeps its default duration.
                    thumbnail.setDuration(clip.getOutPoint() - clip.getInPoint());
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(sequenceWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                sequenceView.addView(thumbnail, layoutParams);
            }
        }
    }


    /**
     * Central click dispatch for the views this activity registered in bindViews and
     * bindEffectViews.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                confirmExit();
                break;
            // Clearing the topic empties the shared static and resets the row to the add-challenge
            // prompt.
            case R.id.iv_clear_topic:
                if (TopicService.selectedTopic != null) {
                    TopicService.selectedTopic = null;
                }
                topicIcon.setImageResource(R.drawable.sv_ic_video_topic_normal);
                topicNameView.setText(R.string.sv_add_challenge);
                clearTopicIcon.setVisibility(View.GONE);
                break;
            case R.id.iv_music_album:
            case R.id.tv_music_name:
                openMusicPicker();
                break;
            case R.id.live_window1:
                togglePlayback();
                break;
            case R.id.ll_add_challenge:
                openAddChallenge();
                break;
            case R.id.ll_backout:
                undoEffect();
                break;
            case R.id.ll_capture_music:
                openCaptureMusic();
                break;
            // An over-long topic blocks saving with the limit toast.
            case R.id.ll_draft_btn:
                if (topicEdit.getText().length() > maxTopicLength) {
                    ToastUtil.show(getString(R.string.sv_topic_max_tips));
                    return;
                }
                // pendingAction is set before saveDraft so the compile callbacks of an album save
                // know which flow they finish.
                pendingAction = ACTION_SAVE_VIDEO_LOCALLY;

                // Without a login the draft is not saved and RechargeNavigator.open is called
                // instead.
                if(MyApplication.isLoggedIn()) {
                    saveDraft();
                }else {
                    RechargeNavigator.open(this);
                }
                break;
            case R.id.ll_effect:
                openEffect();
                break;
            // Each select method runs before timeEffect is updated because it checks the previous
            // value, for example to rebuild from the original file when leaving back-in-time.
            case R.id.ll_effect_back_in_time:
                selectBackInTime();
                timeEffect = TimeEffect.BACK_IN_TIME;
                timeEffectCursor.setVisibility(View.INVISIBLE);
                showTimeEffectSelected(TimeEffect.BACK_IN_TIME.ordinal());
                break;
            case R.id.ll_effect_none:
                selectNoneEffect();
                timeEffect = TimeEffect.NONE;
                timeEffectCursor.setVisibility(View.INVISIBLE);
                showTimeEffectSelected(TimeEffect.NONE.ordinal());
                break;
            case R.id.ll_effect_repeat:
                selectRepeat();
                timeEffect = TimeEffect.REPEAT;
                timeEffectCursor.setVisibility(View.VISIBLE);
                timeEffectCursor.setBackgroundResource(R.drawable.sv_ic_time_effect_repeat);
                showTimeEffectSelected(TimeEffect.REPEAT.ordinal());
                break;
            case R.id.ll_effect_slow:
                selectSlow();
                timeEffect = TimeEffect.SLOW;
                timeEffectCursor.setVisibility(View.VISIBLE);
                timeEffectCursor.setBackgroundResource(R.drawable.sv_ic_time_effect_slow);
                showTimeEffectSelected(TimeEffect.SLOW.ordinal());
                break;
            case R.id.ll_filter:
                openFilter();
                break;
            // Same length check as the draft button; pendingAction is set before publishVideo
            // starts the compile.
            case R.id.ll_publish_btn:
                if (topicEdit.getText().length() > maxTopicLength) {
                    ToastUtil.show(getString(R.string.sv_topic_max_tips));
                    return;
                }

                pendingAction = ACTION_PUBLISH;
                publishVideo();
                break;
            case R.id.ll_save_album:
                toggleSaveToAlbum();
                break;
            case R.id.ll_volume:
                openVolume();
                break;
            case R.id.rl_filter_effect_btn:
                showFilterTab();
                break;
            case R.id.rl_time_effect_btn:
                showTimeEffectTab();
                break;
            case R.id.tv_cancel:
                confirmCancelEditing();
                break;
            case R.id.tv_save:
                clickSave();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the topic picker; its choice arrives through TopicService.selectedTopic, which
     * onResume reads.
     */
    private void openAddChallenge() {
        SvAddTopicActivity.Companion.actionStart(this);
    }

    /**
     * Request code 2; onActivityResult handles the result without checking it.
     */
    private void openMusicPicker() {
        startActivityForResult(new Intent(SvPublishActivity.this, SvPortalVideosActivity.class), 2);
    }

    /**
     * Asks before leaving. On confirm, a draft without filter that has a challenge and music
     * reopens the capture screen with that draft's data, an edited filter draft resets
     * DraftManager's current draft, and the screen finishes in every case.
     */
    private void confirmExit() {
        ActionLogger.trackPublishCancel();
        ConfirmDialogUtil.showConfirmDialog(SvPublishActivity.this, getString(R.string.sv_effect_cancle),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // Only drafts carrying challenge and music objects can rebuild the capture
                        // data needed to reopen capture.
                        if (draftInfo != null && !draftInfo.needFilter && draftInfo.draftChallenge != null && draftInfo.draftMusic != null) {

                            SvCaptureData svCaptureData = new SvCaptureData("" + draftInfo.draftChallenge.id, draftInfo.draftChallenge.text, draftInfo.draftMusic.path,
                                    draftInfo.draftMusic.id, draftInfo.draftMusic.name, draftInfo.draftMusic.singer,
                                    draftInfo.draftMusic.albumUrl, draftInfo.draftMusic.url);
                            svCaptureData.draftCaptureInfo = draftInfo.draftCaptureInfo;
                            svCaptureData.draftEntry = draftEntry;
                            SvCaptureActivity.start(SvPublishActivity.this, svCaptureData);

                        }
                        if (draftEntry != null && draftInfo != null && draftInfo.needFilter) {
                            DraftManager.INSTANCE.resetDraftInfo();
                        }
                        finish();
                    }
                });
    }

    /**
     * Opens the music cut panel, created once with the video length divided by 1000 and hidden and
     * shown afterwards. Confirm stores the new in-point, play restarts preview and seek rebuilds
     * the music from the dragged point.
     */
    private void openCaptureMusic() {
        if (musicCutPanel == null) {
            musicCutPanel = new MusicCutPanel(this, videoTrack.getDuration() / 1000,
                    new MusicPlayer.MusicCutListener() {
                        @Override
                        public void onConfirm(long in) {
                            publishNeed.musicIn = in;
                            musicCutPanel.setVisibility(View.GONE);
                            uiLayout.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onPlay() {
                            startPlayback();
                        }

                        @Override
                        public void onSeek(long in) {
                            seekAndPlayMusic(in);
                        }
                    }, true);

            musicCutPanel.attachTo(containerLayout);
        } else {
            musicCutPanel.setVisibility(View.VISIBLE);
        }

        // Each opening resets the panel to the current in-point, which onActivityResult sets to 0
        // after a new track is picked.
        musicCutPanel.setMusicIn(publishNeed.musicIn);

        uiLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Rebuilds the music clip from a new in-point and restarts the timeline from 0 when the engine
     * is idle, so picture and music begin together; without music it only re-applies the filter.
     */
    private void seekAndPlayMusic(long audioInPoint) {
        pauseProgressTimer();

        if (!TextUtils.isEmpty(publishNeed.musicPath)) {
            audioTrack.removeAllClips();
            audioTrack.appendClip(publishNeed.musicPath, audioInPoint * 1000, audioInPoint * 1000 + timeline.getDuration());
            audioTrack.setVolumeGain(1, 1);
            videoTrack.setVolumeGain(0, 0);
            int engineState = streamingContext.getStreamingEngineState();
            if (NvsStreamingContext.STREAMING_ENGINE_STATE_SEEKING == engineState
                    || engineState == NvsStreamingContext.STREAMING_ENGINE_STATE_STOPPED) {
                streamingContext.playbackTimeline(timeline, 0, -1L, 1, true, 0);
            }
        }
    }

    /**
     * Creates a fresh volume panel each time, releasing the previous one first; closing it brings
     * the main UI back.
     */
    private void openVolume() {
        if (volumePanel != null) {
            volumePanel.release();
        }
        volumePanel = new VolumePanel(videoTrack, audioTrack);
        volumePanel.setOnCloseListener(new VolumePanel.OnCloseListener() {
            @Override
            public void onClose() {
                volumePanel.setVisibility(View.GONE);
                uiLayout.setVisibility(View.VISIBLE);
            }
        });

        volumePanel.attachTo(containerLayout);

        uiLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Creates the filter panel on first use, or shows the one applyDraft or an earlier call made;
     * picking a filter updates the label, with the cancel entry restoring the default label, and
     * closes the panel.
     */
    private void openFilter() {
        if (filterPanel == null) {
            filterPanel = new FilterPanel(this, streamingContext, FilterPanel.Companion.getFilterList());
            filterPanel.setVideoTrack(videoTrack);
            filterPanel.setActivity(this);
            filterPanel.setCallback(new FilterPanel.FilterPanelCallback() {
                @Override
                public void onFilterSelected(String filterName) {
                    if (!TextUtils.isEmpty(filterName)) {
                        if (TextUtils.equals(filterName, SvPublishActivity.this.getString(R.string.sv_cancel))) {
                            filterNameView.setText(SvPublishActivity.this.getString(R.string.sv_capture_filter));
                        } else {
                            filterNameView.setText(filterName);
                        }
                    }
                    filterPanel.setVisibility(View.GONE);
                    uiLayout.setVisibility(View.VISIBLE);
                }
            });

            filterPanel.attachTo(containerLayout);
        } else {
            filterPanel.setVisibility(View.VISIBLE);
        }

        uiLayout.setVisibility(View.INVISIBLE);
    }

    private boolean effectPanelShown = false;

    /**
     * Opens the effect panel: stops playback, shows the effect tab, re-applies the current time
     * effect so the track matches the selected icon, then seeks to the start.
     */
    private void openEffect() {
        effectRootLayout.setVisibility(View.VISIBLE);
        effectRootLayout.setBackgroundColor(getResources().getColor(R.color.sv_publish_effect_bg));
        stopIfPlaying();
        showFilterTab();

        if (effectTaskStack != null && !effectTaskStack.empty()) {
            backoutLayout.setVisibility(View.VISIBLE);
        }
        // Each select method rebuilds or splits the video track for its effect and restarts
        // playback.
        if (timeEffect == TimeEffect.SLOW) {
            selectSlow();
            showTimeEffectSelected(TimeEffect.SLOW.ordinal());
        } else if (timeEffect == TimeEffect.REPEAT) {
            selectRepeat();
            showTimeEffectSelected(TimeEffect.REPEAT.ordinal());
        } else if (timeEffect == TimeEffect.BACK_IN_TIME) {
            selectBackInTime();
            showTimeEffectSelected(TimeEffect.BACK_IN_TIME.ordinal());
        } else if (timeEffect == TimeEffect.NONE) {
            selectNoneEffect();
            showTimeEffectSelected(TimeEffect.NONE.ordinal());
        }

        // Fill mode is switched while the panel is open; closeEffectPanel sets it back to 0.
        liveWindow.setFillMode(1);
        seekToStart();
        // Waits 50 ms so the panel's video frame has been laid out before the live window copies
        // its size and top offset.
        rootLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(videoWindowLayout.getWidth(), videoWindowLayout.getHeight());
                params.setMargins(0, videoWindowLayout.getTop(), 0, 0);
                Logger.debug("effect: w - " + params.width + " h - " + params.height + " t - " + params.topMargin);
                liveWindow.setLayoutParams(params);
                Logger.debug("effect: setted");
            }
        }, 50);
    }

    /**
     * Flips the album flag and its icon; saveDraft and the publish flow read the flag.
     */
    private void toggleSaveToAlbum() {
        if (saveToAlbum) {
            saveButton.setImageResource(R.drawable.sv_ic_save_normal);
            saveToAlbum = false;
        } else {
            saveButton.setImageResource(R.drawable.sv_ic_save_selected);
            saveToAlbum = true;
        }
    }

    /**
     * Used to extract the draft cover frame, compile album copies and prepare publish files.
     */
    private VideoCompiler videoCompiler;

    /**
     * Writes the current edit into a draft and stores it, then either compiles an album copy,
     * finished in onCompileFinished, or returns to the home screen at once.
     */
    private void saveDraft() {
        DraftInfo draftInfo;
        // A new draft reuses DraftManager's current draft or creates one stamped with the current
        // time; an edited draft falls back to loading its file, whose path is built from the
        // entry's timestamp.
        if (draftEntry == null) {
            draftInfo = DraftManager.INSTANCE.getDraftInfo();
            if (draftInfo == null) {
                long timeStamp = System.currentTimeMillis();
                draftInfo = new DraftInfo(timeStamp);
                DraftManager.INSTANCE.setDraftInfo(draftInfo);
            }
        } else {
            draftInfo = DraftManager.INSTANCE.getDraftInfo();
            if (draftInfo == null) {
                draftInfo = DraftManager.DataAction.INSTANCE.getDraft(DraftManager.INSTANCE.getDraftPath() + draftEntry.draftInfoTimestamp + DraftManager.INSTANCE.getDraftPostfix());
            }
        }
        draftInfo.video = publishNeed.video;
        draftInfo.needFilter = publishNeed.showFilter;
        draftInfo.saveToAlbum = saveToAlbum;
        draftInfo.title = topicEdit.getText().toString();
        // The cover is the frame at time 0 of the original video, saved under a name built from
        // the draft's timestamp.
        draftInfo.firstFramePath = videoCompiler.extractFrame(this, 0, this.publishNeed.video.filePath, DraftManager.INSTANCE.getImgPath() + draftInfo.timeStamp + DraftManager.INSTANCE.getImgPostfix());
        // With music on the audio track the video volume is stored as 0; otherwise the volume
        // panel's value, or 50 when the panel was never opened.
        draftInfo.videoVolume = audioTrack.getClipCount() > 0 ? 0 : (volumePanel == null ? 50 : volumePanel.getVideoVolume());

        draftInfo.filterName = filterNameView.getText().toString();

        // Music volume mirrors that rule: 0 without a music clip, else the panel's value or 50.
        draftInfo.draftMusic = new DraftMusic(publishNeed.musicId,
                publishNeed.musicSinger,
                publishNeed.musicName,
                publishNeed.musicImgUrl,
                publishNeed.musicUrl,
                publishNeed.musicPath,
                publishNeed.musicIn,
                audioTrack.getClipCount() <= 0 ? 0 : (volumePanel == null ? 50 : volumePanel.getMusicVolume()));

        if (TopicService.selectedTopic != null) {
            draftInfo.draftChallenge = new DraftChallenge(TopicService.selectedTopic.topicId, TopicService.selectedTopic.topicName);
        } else {
            draftInfo.draftChallenge = new DraftChallenge();
        }

        // Only a back-in-time draft keeps the reversed-file path, which applyDraft uses to rebuild
        // the reversed timeline.
        if (timeEffect == TimeEffect.BACK_IN_TIME) {
            draftInfo.draftEditorInfo = new DraftEditorInfo(effectTaskStack, timeEffect, timeEffectOut, reverseVideoPath);
        } else {
            draftInfo.draftEditorInfo = new DraftEditorInfo(effectTaskStack, timeEffect, timeEffectOut, "");
        }

        DraftManager.DataAction.INSTANCE.save(draftInfo, draftEntry);

        // Album saves compile the timeline into the mark directory with a timestamped name;
        // onCompileFinished then adds the file to the gallery and leaves.
        if (saveToAlbum) {
            loadingDialog = ConfirmDialogUtil.showLoadingDialog(this, String.format(getString(R.string.sv_crop_processing), "0%"));
            String saveDir = CaptureManager.getInstance().markDir;
            String videoLogo = "mark" + System.currentTimeMillis() + ".mp4";
            savedVideoFile = new File(saveDir, videoLogo);

            videoCompiler.attach(SvPublishActivity.this);
            videoCompiler.compile(timeline, videoTrack, publishNeed.video.filePath, savedVideoFile.getAbsolutePath(), this);
        } else {
            // Without an album copy the current draft is reset and the home screen opens straight
            // away.
            DraftManager.INSTANCE.resetDraftInfo();
            startActivity(new Intent(SvPublishActivity.this, MainActivity2.class));
        }
    }

    /**
     * Starts the publish flow: tracks the click, starts a WebP export of the original video, shows
     * a loading dialog and compiles the timeline into a timestamped file in the capture directory.
     * onCompileFinished continues with ACTION_PUBLISH.
     */
    private void publishVideo() {
        ActionLogger.trackPublishClick();
        exportWithType(ExportType.WebP);
        loadingDialog = ConfirmDialogUtil.showLoadingDialog(this, getString(R.string.sv_crop_process));
        if (saveToAlbum) {
        }
        savedCaptureFile = new File(CaptureManager.getInstance().captureDir, "capture" + System.currentTimeMillis() + ".mp4");
        streamingContext.compileTimeline(timeline, 0L, timeline.getDuration(), savedCaptureFile.getAbsolutePath(),
                ApiUrls.VIDEO_RESOLUTION_GRADE, ApiUrls.VIDEO_BITRATE_GRADE, 0);
    }

    //   NvsStreamingContext.CompileCallback implementation
    @Override
    public void onCompileProgress(NvsTimeline nvsTimeline, int progress) {
        // Progress text is only updated during an album save; publishing keeps its static text.
        if (pendingAction == ACTION_SAVE_VIDEO_LOCALLY && loadingDialog != null) {
            ((TextView) loadingDialog.findViewById(R.id.tv_load)).setText(String.format(getString(R.string.sv_crop_processing), progress + "%"));
        }
    }

    //    NvsStreamingContext.PlaybackCallback implementation
    @Override
    public void onPlaybackStopped(NvsTimeline nvsTimeline) {

    }

    @Override
    public void onCompileFailed(NvsTimeline nvsTimeline) {

    }

    /**
     * Completes whichever compile pendingAction names. An album save writes to the gallery, resets
     * the draft and goes home; a publish prepares files through VideoCompiler and uploads them.
     */
    @Override
    public void onCompileFinished(NvsTimeline nvsTimeline) {
        if (pendingAction == ACTION_SAVE_VIDEO_LOCALLY) {
            saveToGallery();

            DraftManager.INSTANCE.resetDraftInfo();
            startActivity(new Intent(SvPublishActivity.this, MainActivity2.class));

            MusicPlayer.getInstance().release();

            SvPublishActivity.this.finish();
        } else if (pendingAction == ACTION_PUBLISH) {
            // Kept so a successful upload can delete the source video when the capture did not
            // offer a filter.
            final File originalFile = new File(publishNeed.video.filePath);
            String topic = !TextUtils.isEmpty(topicEdit.getText().toString()) ? topicEdit.getText().toString() : "";
            SvPublishInfo publishInfo = new SvPublishInfo(topic, savedCaptureFile.getPath(), publishNeed.musicPath, UserConfig.getInstance().getUserId());
            // A publish without music is sent with music id "0".
            if (!TextUtils.isEmpty(publishNeed.musicId)) {
                publishInfo.musicId = publishNeed.musicId;
            } else {
                publishInfo.musicId = "0";
            }

            // onPrepare runs before preparation and sets the logo output path for album saves;
            // onComplete then registers that file in the gallery and starts the upload.
            videoCompiler.prepare(SvPublishActivity.this, publishInfo, new VideoCompiler.LogoCallback() {
                @Override
                public void onPrepare() {
                    if (saveToAlbum) {
                        publishInfo.videoLogo = CaptureManager.getInstance().markDir + "mark" + System.currentTimeMillis() + ".mp4";
                    }
                }

                @Override
                public void onComplete() {
                    if (saveToAlbum) {
                        savedVideoFile = new File(publishInfo.videoLogo);
                        saveToGallery();
                    }

                    dismissLoading();

                    loadingDialog = ConfirmDialogUtil.showLoadingDialog(SvPublishActivity.this,
                            String.format(getString(R.string.sv_publish_uploading), "0%"));

                    // Share choice is copied at upload time, so late icon changes still count.
                    publishInfo.shareType = shareType;
                    PublishUploader.getInstance().upload(SvPublishActivity.this, publishInfo, new PublishDataHolder() {
                        @Override
                        public void onSuccess() {
                            dismissLoading();

                            // On success the music player is released, the draft entry deleted,
                            // the current draft reset and the share screen opened with the publish
                            // info.
                            if (!publishNeed.showFilter && originalFile != null && originalFile.exists()) {
                                originalFile.delete();
                            }

                            MusicPlayer.getInstance().release();
                            ToastUtil.show(R.string.sv_publish_success);

                            if (draftEntry != null) {
                                DraftManager.DataAction.INSTANCE.delete(draftEntry);
                            }
                            Logger.debug("upload files success");
                            DraftManager.INSTANCE.resetDraftInfo();
                            ShareActivity.start(SvPublishActivity.this, publishInfo);
                        }

                        @Override
                        public void onProgress(int progress) {
                            if (loadingDialog != null) {
                                ((TextView) loadingDialog.findViewById(R.id.tv_load))
                                        .setText(String.format(getString(R.string.sv_publish_uploading), progress + "%"));
                            }
                            Logger.debug("upload files: " + progress);
                        }

                        @Override
                        public void onFailure() {
                            dismissLoading();

                            ToastUtil.show(R.string.sv_publish_failed);
                            Logger.debug("upload files failed");
                        }
                    });
                }
            });
        }

        // Reset runs as soon as the callback returns, before the asynchronous upload callbacks
        // fire; those do not read pendingAction.
        pendingAction = -1;
    }

    /**
     * Dismisses the current loading dialog if one was shown; the field is not cleared.
     */
    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Adds savedVideoFile to the media store and broadcasts a scan request so galleries show it;
     * any exception is caught and only logged.
     */
    private void saveToGallery() {
        Logger.debug("click draft:" + (pendingAction == ACTION_SAVE_VIDEO_LOCALLY));

        try {
            final ContentResolver resolver = getContentResolver();
            ContentValues values = buildMediaValues(this, savedVideoFile, System.currentTimeMillis());
            final Uri videoTable = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            resolver.insert(videoTable, values);
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(savedVideoFile.getAbsolutePath())));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug("保存到图库 失败");
        }
    }

    /**
     * Builds media store values for an mp4 file, using the one given time for taken, modified and
     * added dates, and the file size at call time.
     */
    public static ContentValues buildMediaValues(Context context, File f, long dateTaken) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, f.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, f.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_TAKEN, dateTaken);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, dateTaken);
        values.put(MediaStore.Video.Media.DATE_ADDED, dateTaken);
        values.put(MediaStore.Video.Media.DATA, f.getAbsolutePath());
        values.put(MediaStore.Video.Media.SIZE, f.length());
        return values;
    }

    /**
     * Asks before discarding effect edits. On confirm it either clears all effect state when
     * nothing was saved with clickSave, or restores the snapshot clickSave made, then closes the
     * panel.
     */
    private void confirmCancelEditing() {
        ConfirmDialogUtil.showConfirmDialog(this, getString(R.string.sv_cancle_editing),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                /* revert temp editor info */
                        if (tempEditorInfo == null) {
                    /* reset editor state*/
                            if (effectTaskStack != null && !effectTaskStack.empty()) {
                                // Without a snapshot the stack, the timeline fxs and the strip
                                // views are cleared. selectNoneEffect runs while timeEffect still
                                // holds the old value, so a reversed timeline is rebuilt from the
                                // original file.
                                effectTaskStack.clear();
                            }
                            for (NvsTimelineVideoFx fx : timelineFxList) {
                                timeline.removeTimelineVideoFx(fx);
                            }
                            effectLayer.removeAllViews();
                            selectNoneEffect();
                            timeEffect = TimeEffect.NONE;
                            timeEffectCursor.setVisibility(View.INVISIBLE);
                            showTimeEffectSelected(TimeEffect.NONE.ordinal());
                            // The time-effect point returns to the middle and the reversed-file
                            // path is forgotten.
                            timeEffectOut = timeline.getDuration() / 100 * 50;
                            reverseVideoPath = "";
                        } else {
                            // The snapshot's tasks are copied into a new stack so later edits do
                            // not change the snapshot itself.
                            Stack<SvEffectTask> tempStack = new Stack<>();
                            if (tempEditorInfo.effectTaskStack != null) {
                                for (SvEffectTask task : tempEditorInfo.effectTaskStack) {
                                    tempStack.add(task);
                                }
                            }
                            String tempReverse = new String(tempEditorInfo.reverseVideoPath);
                    /* restore local state from the saved editor info */

                            effectTaskStack = tempStack;
                            timeEffect = tempEditorInfo.timeEffect;
                            timeEffectOut = tempEditorInfo.timeEffectOut;
                            reverseVideoPath = tempReverse;

                            // The snapshot's time effect is applied again so the track and the
                            // selected icon match it.
                            if (timeEffect == TimeEffect.SLOW) {
                                selectSlow();
                                timeEffect = TimeEffect.SLOW;
                                timeEffectCursor.setVisibility(View.VISIBLE);
                                timeEffectCursor.setBackgroundResource(R.drawable.sv_ic_time_effect_slow);
                                showTimeEffectSelected(TimeEffect.SLOW.ordinal());
                            } else if (timeEffect == TimeEffect.REPEAT) {
                                selectRepeat();
                                timeEffect = TimeEffect.REPEAT;
                                timeEffectCursor.setVisibility(View.VISIBLE);
                                timeEffectCursor.setBackgroundResource(R.drawable.sv_ic_time_effect_repeat);
                                showTimeEffectSelected(TimeEffect.REPEAT.ordinal());
                            } else if (timeEffect == TimeEffect.BACK_IN_TIME) {
                                selectBackInTime();
                                timeEffect = TimeEffect.BACK_IN_TIME;
                                timeEffectCursor.setVisibility(View.INVISIBLE);
                                showTimeEffectSelected(TimeEffect.BACK_IN_TIME.ordinal());
                            } else if (timeEffect == TimeEffect.NONE) {
                                selectNoneEffect();
                                timeEffect = TimeEffect.NONE;
                                timeEffectCursor.setVisibility(View.INVISIBLE);
                                showTimeEffectSelected(TimeEffect.NONE.ordinal());
                            }
                    /* update effect fx */
                            for (NvsTimelineVideoFx fx : timelineFxList) {
                                // Timeline fxs are replaced by the snapshot's top-task fxs.
                                timeline.removeTimelineVideoFx(fx);
                            }
                            if (!effectTaskStack.empty()) {
                                for (SvFx videoFx : effectTaskStack.peek().fxs) {
                                    NvsTimelineVideoFx nvsVideoFx;
                                    if (videoFx.fxId.equals(illusionFxId)) {
                                        nvsVideoFx = timeline.addBuiltinTimelineVideoFx(videoFx.in, videoFx.out - videoFx.in, videoFx.fxId);
                                    } else {
                                        nvsVideoFx = timeline.addPackagedTimelineVideoFx(videoFx.in, videoFx.out - videoFx.in, videoFx.fxId);
                                    }
                                    timelineFxList.add(nvsVideoFx);
                                }
                            }
                    /* update effect view */
                            effectLayer.removeAllViews();
                            // Strip views are rebuilt for every restored task from their stored
                            // size and colour.
                            for (SvEffectTask task : effectTaskStack) {
                                View effectView = new View(SvPublishActivity.this);
                                FrameLayout.LayoutParams viewLayoutParams = new FrameLayout.LayoutParams(task.viewWidth, FrameLayout.LayoutParams.MATCH_PARENT);
                                viewLayoutParams.setMarginStart(task.viewMarginStart);
                                effectView.setLayoutParams(viewLayoutParams);
                                effectView.setBackgroundResource(task.viewBgColor);
                                task.effectView = effectView;
                                effectLayer.addView(task.effectView);
                            }
                            Logger.debug("tempEdit is null " + (tempEditorInfo == null)
                                    + "\neffectTaskStack is " + effectTaskStack
                                    + "\nselectedTimeEffect is " + timeEffect
                                    + "\ntimeEffectOutTime is " + timeEffectOut
                                    + "\nreverseVideoPath is " + reverseVideoPath);
                            Logger.debug(
                                    "\ntempStack is " + tempEditorInfo.effectTaskStack
                                            + "\ntempReverse is " + tempEditorInfo.reverseVideoPath);
                        }
                        closeEffectPanel();
                    }
                });
    }

    /**
     * Keeps the effect edit: snapshots stack, time effect, its point and the reversed-file path
     * into tempEditorInfo, which confirmCancelEditing restores, then closes the panel. The new
     * stack holds the same task objects.
     */
    private void clickSave() {
        Stack<SvEffectTask> tempStack = new Stack<>();
        if (effectTaskStack != null) {
            for (SvEffectTask task : effectTaskStack) {
                tempStack.add(task);
            }
        }
        String tempReverse = new String(reverseVideoPath);
        if (tempEditorInfo == null) {
            tempEditorInfo = new DraftEditorInfo(tempStack, timeEffect, timeEffectOut, tempReverse);
        } else {
            tempEditorInfo.effectTaskStack = tempStack;
            tempEditorInfo.timeEffect = timeEffect;
            tempEditorInfo.timeEffectOut = timeEffectOut;
            tempEditorInfo.reverseVideoPath = tempReverse;
        }
        Logger.debug("tempEdit is null " + (tempEditorInfo == null)
                + "\ntempStack is " + tempStack
                + "\nselectedTimeEffect is " + timeEffect
                + "\ntimeEffectOutTime is " + timeEffectOut
                + "\ntempReverse is " + tempReverse);
        closeEffectPanel();
    }

    /**
     * Hides the effect panel, restores the fill mode, restarts preview from the start and sizes
     * the live window to the whole root layout again.
     */
    private void closeEffectPanel() {
        effectRootLayout.setVisibility(View.GONE);
        liveWindow.setFillMode(0);
        seekToStart();
        startPlayback();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rootLayout.getWidth(), rootLayout.getHeight());
        params.setMargins(0, 0, 0, 0);
        Logger.debug("close: w - " + params.width + " h - " + params.height + " t - " + params.topMargin);
        liveWindow.setLayoutParams(params);
    }

    /**
     * Resumes when the pause icon is shown and pauses otherwise.
     */
    private void togglePlayback() {
        if (isPlaying()) {
            resumePlayback();
        } else {
            pausePlayback();
        }
    }


    /**
     * Undoes the last effect press: pops it, removes its strip view and replaces the timeline fxs
     * with those of the new top task, which already hold the earlier state. Called only from the
     * undo button, which is shown while the stack is non-empty.
     */
    private void undoEffect() {
        SvEffectTask task = effectTaskStack.pop();
        effectLayer.removeView(task.effectView);
        for (NvsTimelineVideoFx fx : timelineFxList) {
            if (fx != null)
                Logger.log("videoFxs DELETE " + fx.getInPoint() + "," + fx.getOutPoint());
            timeline.removeTimelineVideoFx(fx);
        }
        timelineFxList.clear();
        if (effectTaskStack != null && !effectTaskStack.empty()) {
            for (SvFx videoFx : effectTaskStack.peek().fxs) {
                NvsTimelineVideoFx nvsVideoFx;
                if (videoFx.fxId.equals(illusionFxId)) {
                    nvsVideoFx = timeline.addBuiltinTimelineVideoFx(videoFx.in, videoFx.out - videoFx.in, videoFx.fxId);
                } else {
                    nvsVideoFx = timeline.addPackagedTimelineVideoFx(videoFx.in, videoFx.out - videoFx.in, videoFx.fxId);
                }
                timelineFxList.add(nvsVideoFx);
                Logger.log("videoFxs ADD " + videoFx.in + "," + videoFx.out);
            }
        }

        // Seeks back to where the undone effect began and pauses the timer.
        seekToPosition(task.inPoint);
        stopProgressTimer();

        // The undo button hides once nothing is left to undo.
        if (effectTaskStack != null && effectTaskStack.empty()) {
            backoutLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Views of the effect strip: sequenceWidth is the thumbnail width in pixels and
     * cursorMarginStart the cursor's offset at position 0; all cursor math uses both.
     */
    ImageView sequenceCursor, timeEffectCursor;
    LinearLayout backoutLayout;
    LinearLayout sequenceView;
    int sequenceWidth;
    int cursorMarginStart;
    HorizontalScrollView filterEffectScroll;
    LinearLayout filterEffectLayout;

    TextView filterEffectText;
    TextView timeEffectText;
    View filterEffectIndicator;
    View timeEffectIndicator;

    /**
     * Shows the press-and-hold effect tab: strip overlays visible, undo shown only with committed
     * effects, time-effect marker hidden.
     */
    private void showFilterTab() {
        tipsText.setText(R.string.sv_effect_add_touch);

        if (effectTaskStack != null && !effectTaskStack.empty()) {
            backoutLayout.setVisibility(View.VISIBLE);
        } else {
            backoutLayout.setVisibility(View.INVISIBLE);
        }

        effectLayer.setVisibility(View.VISIBLE);
        timeEffectCursor.setVisibility(View.INVISIBLE);

        filterEffectScroll.setVisibility(View.VISIBLE);
        timeEffectLayout.setVisibility(View.GONE);
        filterEffectText.setTextColor(getResources().getColor(R.color.sv_white));
        filterEffectIndicator.setVisibility(View.VISIBLE);
        filterEffectIndicator.setBackgroundResource(R.color.sv_effect_selected_bar);
        timeEffectText.setTextColor(getResources().getColor(R.color.sv_white_8c));
        timeEffectIndicator.setVisibility(View.GONE);
    }

    /**
     * Shows the time-effect tab: strip overlays and undo hidden, and the movable marker shown only
     * for repeat and slow, the two effects with a start point.
     */
    private void showTimeEffectTab() {
        tipsText.setText(R.string.sv_effect_select);
        backoutLayout.setVisibility(View.INVISIBLE);
        effectLayer.setVisibility(View.INVISIBLE);

        if (timeEffect == TimeEffect.REPEAT || timeEffect == TimeEffect.SLOW) {
            timeEffectCursor.setVisibility(View.VISIBLE);
        }

        timeEffectLayout.setVisibility(View.VISIBLE);
        filterEffectScroll.setVisibility(View.GONE);
        timeEffectText.setTextColor(getResources().getColor(R.color.sv_white));
        timeEffectIndicator.setVisibility(View.VISIBLE);
        timeEffectIndicator.setBackgroundResource(R.color.sv_effect_selected_bar);
        filterEffectText.setTextColor(getResources().getColor(R.color.sv_white_8c));
        filterEffectIndicator.setVisibility(View.GONE);
    }


    /**
     * Marks one time effect as selected by TimeEffect ordinal after clearing all marks.
     */
    private void showTimeEffectSelected(int selectedIndex) {
        for (int i = 0; i < effectIcons.length; ++i) {
            selectedIcons[i].setVisibility(View.GONE);
        }
        backInTimeLoading.setVisibility(View.GONE);
        // the reversed video is still being exported: show the loading view instead of the check mark
        if (selectedIndex == 1) {
            // Back in time shows the loading view until onConvertFinished sets reverseVideoPath.
            if (TextUtils.equals(reverseVideoPath, "")) {
                backInTimeLoading.setVisibility(View.VISIBLE);
            } else {
                selectedIcons[selectedIndex].setVisibility(View.VISIBLE);
            }
        } else {
            selectedIcons[selectedIndex].setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes any time effect. Leaving back-in-time rebuilds the timeline from the original file
     * and re-adds fxs and music; otherwise the split clips are replaced by plain clips and the
     * cursor returns to the start.
     */
    private void selectNoneEffect() {
        pausePlayback();
        if (timeEffect == TimeEffect.BACK_IN_TIME) {
            addVideoClip(publishNeed.video.filePath);
            clipPaths.clear();
            clipPaths.add(publishNeed.video.filePath);
            refreshThumbnails(clipPaths);
            if (effectTaskStack != null && !effectTaskStack.empty()) {
                for (SvFx videoFx : effectTaskStack.peek().fxs) {
                    NvsTimelineVideoFx nvsVideoFx;
                    if (videoFx.fxId.equals(illusionFxId)) {
                        nvsVideoFx = timeline.addBuiltinTimelineVideoFx(videoFx.in, videoFx.out - videoFx.in, videoFx.fxId);
                    } else {
                        nvsVideoFx = timeline.addPackagedTimelineVideoFx(videoFx.in, videoFx.out - videoFx.in, videoFx.fxId);
                    }
                    timelineFxList.add(nvsVideoFx);
                    Logger.log("videoFxs ADD " + videoFx.in + "," + videoFx.out);
                }
            }
            applyMusicToTimeline();
        } else {
            resetTimelineClips();
            seekToStart();
            updateCursorPosition();
        }
        resumePlayback();
    }

    /**
     * Path of the reversed export. It stays empty until onConvertFinished or a draft sets it; the
     * back-in-time code tests for that empty value to choose between exporting and reusing the
     * file.
     */
    String reverseVideoPath = "";

    /**
     * The first selection resets the track and starts the reverse export, finished in
     * onConvertFinished; later selections rebuild the timeline from the cached reversed file
     * straight away.
     */
    private void selectBackInTime() {
        pausePlayback();
        if (TextUtils.equals(reverseVideoPath, "")) {
            resetTimelineClips();
            seekToStart();
            updateCursorPosition();

            exportWithType(ExportType.BackInTime);
        } else {
            addVideoClip(reverseVideoPath);
            clipPaths.clear();
            clipPaths.add(reverseVideoPath);
            refreshThumbnails(clipPaths);
            if (effectTaskStack != null && !effectTaskStack.empty()) {
                timelineFxList.clear();
                for (SvFx videoFx : effectTaskStack.peek().fxs) {
                    NvsTimelineVideoFx nvsVideoFx;
                    if (videoFx.fxId.equals(illusionFxId)) {
                        nvsVideoFx = timeline.addBuiltinTimelineVideoFx(videoFx.in, videoFx.out - videoFx.in, videoFx.fxId);
                    } else {
                        nvsVideoFx = timeline.addPackagedTimelineVideoFx(videoFx.in, videoFx.out - videoFx.in, videoFx.fxId);
                    }
                    timelineFxList.add(nvsVideoFx);
                    Logger.log("videoFxs ADD " + videoFx.in + "," + videoFx.out);
                }
            }
            applyMusicToTimeline();
            resumePlayback();
        }
    }

    /**
     * Applies repeat: resets the clips, returns to the original file when leaving back-in-time,
     * splits out and repeats the segment, then extends the last fx over the longer timeline.
     */
    private void selectRepeat() {
        pausePlayback();
        seekToStart();
        resetTimelineClips();

        if (timeEffect == TimeEffect.BACK_IN_TIME) {
            addVideoClip(publishNeed.video.filePath);
            clipPaths.clear();
            clipPaths.add(publishNeed.video.filePath);
            refreshThumbnails(clipPaths);
            if (effectTaskStack != null && !effectTaskStack.empty()) {
                timelineFxList.clear();
                for (SvFx videoFx : effectTaskStack.peek().fxs) {
                    NvsTimelineVideoFx nvsVideoFx;
                    if (videoFx.fxId.equals(illusionFxId)) {
                        nvsVideoFx = timeline.addBuiltinTimelineVideoFx(videoFx.in, videoFx.out - videoFx.in, videoFx.fxId);
                    } else {
                        nvsVideoFx = timeline.addPackagedTimelineVideoFx(videoFx.in, videoFx.out - videoFx.in, videoFx.fxId);
                    }
                    timelineFxList.add(nvsVideoFx);
                    Logger.log("videoFxs ADD " + videoFx.in + "," + videoFx.out);
                }
            }
            applyMusicToTimeline();
        }

        applyRepeatSplit();
        // Repeating lengthens the timeline, so an fx that ended at the old end is stretched to the
        // new end.
        updateLastFxOutPoint();

        updateCursorPosition();
        resumePlayback();
    }

    /**
     * Applies slow motion like selectRepeat, with the slow split in place of the repeat split.
     */
    private void selectSlow() {
        pausePlayback();
        seekToStart();
        resetTimelineClips();

        if (timeEffect == TimeEffect.BACK_IN_TIME) {
            addVideoClip(publishNeed.video.filePath);
            clipPaths.clear();
            clipPaths.add(publishNeed.video.filePath);
            refreshThumbnails(clipPaths);
            if (effectTaskStack != null && !effectTaskStack.empty()) {
                timelineFxList.clear();
                for (SvFx videoFx : effectTaskStack.peek().fxs) {
                    NvsTimelineVideoFx nvsVideoFx;
                    if (videoFx.fxId.equals(illusionFxId)) {
                        nvsVideoFx = timeline.addBuiltinTimelineVideoFx(videoFx.in, videoFx.out - videoFx.in, videoFx.fxId);
                    } else {
                        nvsVideoFx = timeline.addPackagedTimelineVideoFx(videoFx.in, videoFx.out - videoFx.in, videoFx.fxId);
                    }
                    timelineFxList.add(nvsVideoFx);
                    Logger.log("videoFxs ADD " + videoFx.in + "," + videoFx.out);
                }
            }
            applyMusicToTimeline();
        }

        applySlowSplit();
        updateLastFxOutPoint();

        updateCursorPosition();
        resumePlayback();
    }

    /**
     * Cuts the track at timeEffectOut and one second later, then inserts two copies of the piece
     * between. Example: point 5,000,000 on a 10,000,000 timeline cuts at 5,000,000 and 6,000,000,
     * giving clips 0–5, 5–6, 5–6, 5–6 and 6–10 seconds, 12 seconds in all.
     */
    private void applyRepeatSplit() {
        // One second after the start point, matching the existing comment's segment length.
        int afterInPoint = (int) timeEffectOut + 1000000;
        if (videoTrack.getClipByTimelinePosition((int) timeEffectOut) == null) {
            Logger.log("spilt clip is false!");
            return;
        }
        if (!videoTrack.splitClip(videoTrack.getClipByTimelinePosition((int) timeEffectOut).getIndex(), (long) timeEffectOut)) {
            Logger.log("spilt clip is false!");
            return;
        }

        // Near the end the second cut moves to 100 units before the end so it stays inside the
        // timeline.
        if (afterInPoint > timeline.getDuration()) {
            afterInPoint = (int) timeline.getDuration() - 100;
        }
        // The clip at the second cut follows the segment, so its index is where copies go and the
        // segment sits just before it.
        if (!videoTrack.splitClip(videoTrack.getClipByTimelinePosition(afterInPoint).getIndex(), afterInPoint)) {
            Logger.log("%spilt clip is false!");
            return;
        }

        streamingContext.seekTimeline(timeline, streamingContext.getTimelineCurrentPosition(timeline), 1, 6);
        int clipIdx = videoTrack.getClipByTimelinePosition(afterInPoint).getIndex();
        NvsVideoClip srcClip = videoTrack.getClipByIndex(clipIdx - 1);

        srcClip.changeSpeed(playbackSpeed);

        // the one-second segment is played three times in a row
        for (int i = 0; i < 2; ++i) {
            videoTrack.insertClip(srcClip.getFilePath(), srcClip.getTrimIn(), srcClip.getTrimOut(), clipIdx);
        }
        // Clearing every transition makes the repeated cuts play back-to-back without blends.
        for (int i = 0; i < videoTrack.getClipCount(); ++i) {
            videoTrack.setBuiltinTransition(i, null);
        }
        streamingContext.seekTimeline(timeline, streamingContext.getTimelineCurrentPosition(timeline), 1, 6);
    }

    /**
     * Cuts the same one-second segment as applyRepeatSplit, slows it and inserts one copy of the
     * same source range after it.
     */
    private void applySlowSplit() {
        int afterInPoint = (int) timeEffectOut + 1000000;
        if (videoTrack.getClipByTimelinePosition((int) timeEffectOut) == null) {
            Logger.log("spilt clip is false!");
            return;
        }
        if (!videoTrack.splitClip(videoTrack.getClipByTimelinePosition((int) timeEffectOut).getIndex(), (long) timeEffectOut)) {
            Logger.log("spilt clip is false!");
            return;
        }

        if (afterInPoint > timeline.getDuration()) {
            afterInPoint = (int) timeline.getDuration() - 100;
        }
        if (!videoTrack.splitClip(videoTrack.getClipByTimelinePosition(afterInPoint).getIndex(), afterInPoint)) {
            Logger.log("%spilt clip is false!");
            return;
        }

        int clipIdx = videoTrack.getClipByTimelinePosition(afterInPoint).getIndex();
        NvsVideoClip srcClip = videoTrack.getClipByIndex(clipIdx - 1);

        // The trim range is read after the base speed is set, so the inserted copy spans the same
        // source range as the segment.
        srcClip.changeSpeed(playbackSpeed);

        long clipIn = srcClip.getTrimIn();
        long clipOut = srcClip.getTrimOut();

        // At the default speed of 1.0 the segment plays at 0.5.
        srcClip.changeSpeed(playbackSpeed - 0.5);
        videoTrack.insertClip(srcClip.getFilePath(), clipIn, clipOut, clipIdx);

        for (int i = 0; i < videoTrack.getClipCount(); ++i) {
            videoTrack.setBuiltinTransition(i, null);
        }
    }

    /**
     * Source files in timeline order: the original or the reversed file; resetTimelineClips and
     * refreshThumbnails use it.
     */
    List<String> clipPaths = new ArrayList<>();

    /**
     * Replaces the track's clips with one plain clip per path at the base speed, undoing repeat or
     * slow splits; when back-in-time is the current effect each clip is also set to play in
     * reverse.
     */
    private void resetTimelineClips() {
        videoTrack.removeAllClips();
        for (int i = 0; i < clipPaths.size(); ++i) {
            NvsVideoClip clip = videoTrack.appendClip(clipPaths.get(i));
            clip.changeSpeed(playbackSpeed);
            if (timeEffect == TimeEffect.BACK_IN_TIME && !clip.getPlayInReverse()) {
                clip.setPlayInReverse(true);
            }
        }
    }

    /**
     * Finds the top task's fx with the latest out point and, when its engine fx reaches the
     * unsplit duration, extends it to the current timeline end. Example: a fx ending at 10,000,000
     * is moved to 12,000,000 after repeat adds two seconds.
     */
    private void updateLastFxOutPoint() {
        if (effectTaskStack != null && !effectTaskStack.empty()) {
            SvEffectTask task = effectTaskStack.peek();
            if (task.fxs != null && task.fxs.size() > 0) {
                SvFx laterFx = new SvFx(0, 0, "");
                NvsTimelineVideoFx laterVideoFx = null;
                for (int idx = 0; idx < task.fxs.size(); ++idx) {
                    SvFx fx = task.fxs.get(idx);
                    // Engine fxs are looked up by the same index as the task's fx list, so both
                    // lists are expected in the same order.
                    if (fx.out > laterFx.out) {
                        laterFx = fx;
                        if (timelineFxList.size() > idx) {
                            laterVideoFx = timelineFxList.get(idx);
                        }
                    }
                }
                if (laterVideoFx != null && laterVideoFx.getOutPoint() >= timelineDuration) {
                    laterVideoFx.changeOutPoint(timeline.getDuration());
                }

            }
        }
    }

    /**
     * Routes touches on the six effect thumbnails to handleEffectTouch with the matching effect
     * type.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()) {
            case R.id.sdv_filter_soul:
                handleEffectTouch(FilterType.SOUL, view, motionEvent);
                break;
            case R.id.sdv_filter_shake:
                handleEffectTouch(FilterType.SHAKE, view, motionEvent);
                break;
            case R.id.sdv_filter_x_signal:
                handleEffectTouch(FilterType.X_SIGNAL, view, motionEvent);
                break;
            case R.id.sdv_filter_mirror:
                handleEffectTouch(FilterType.MIRROR, view, motionEvent);
                break;
            case R.id.sdv_filter_black_magic:
                handleEffectTouch(FilterType.BLACK_MAGIC, view, motionEvent);
                break;
            case R.id.sdv_filter_illusion:
                handleEffectTouch(FilterType.ILLUSION, view, motionEvent);
                break;
            default:
                break;
        }

        // Returning true claims the gesture, which is what lets ACTION_UP and ACTION_CANCEL reach
        // the same view and end the press.
        return true;
    }

    /**
     * Stops the engine, pauses the timer and shows the pause icon, the state isPlaying reports.
     */
    public void pausePlayback() {
        stopIfPlaying();
        stopProgressTimer();
        pauseIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Restarts a paused timer with the time left from the current position, so the cursor keeps
     * pace after a seek.
     */
    public void updateProgressPosition() {
        if (progressTimer != null) {
            progressTimer.resume(getRemainingDuration() / progressUnit);
        }
    }

    /**
     * Pauses rather than cancels the timer, so updateProgressPosition can resume it.
     */
    public void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.pause();
        }
    }

    /**
     * Starts playback, resyncs the timer with the new position and hides the pause icon.
     */
    public void resumePlayback() {
        startPlayback();
        updateProgressPosition();
        pauseIcon.setVisibility(View.GONE);
    }

    /**
     * Maps the playback position to a cursor x. Example: position 3,000,000 of 10,000,000 on a
     * 1080-pixel strip gives 0.3 * 1080 = 324 plus cursorMarginStart.
     */
    private int computeCursorMargin() {
        float percent = (float) getPlaybackPosition() / timeline.getDuration();
        return (int) (sequenceWidth * percent) + cursorMarginStart;
    }


    public long getPlaybackPosition() {
        return streamingContext.getTimelineCurrentPosition(timeline);
    }

    /**
     * Time from the current position to the end; the timer's length is derived from it.
     */
    public long getRemainingDuration() {
        return timeline.getDuration() - getPlaybackPosition();
    }

    /**
     * Moves the strip cursor to the current position, resyncs the timer and then pauses, so
     * callers that want playback call resumePlayback afterwards.
     */
    private void updateCursorPosition() {
        FrameLayout.LayoutParams cursorParams = new FrameLayout.LayoutParams(sequenceCursor.getLayoutParams());
        cursorParams.setMarginStart((int) ((getPlaybackPosition() / (float) timeline.getDuration()) * sequenceWidth + cursorMarginStart));
        sequenceCursor.setLayoutParams(cursorParams);
        updateProgressPosition();
        pausePlayback();
    }

    /**
     * Seeks to an absolute timeline position and moves the cursor there; this ends in the paused
     * state.
     */
    public void seekToPosition(long position) {
        streamingContext.seekTimeline(timeline, position, 1, 2);
        updateCursorPosition();
    }

    /**
     * The argument is scaled by 1e6 before seeking, so a value of 5.0 seeks to 5,000,000.
     */
    public void seekToFraction(float fraction) {
        seekToFractionWithMode(fraction, 2);
    }

    public void seekToFractionWithMode(float fraction, int seekMode) {
        streamingContext.seekTimeline(timeline, (long) (1e6f * fraction), 1, seekMode);
        updateCursorPosition();
    }

    /**
     * Seeks to position 0 and leaves playback paused.
     */
    public void seekToStart() {
        seekToFraction(0);
    }

    /**
     * State of the effect press in progress, created in startEffect; the timer, finishEffect and
     * onPlaybackEOF resize the view through these fields.
     */
    FrameLayout.LayoutParams currentEffectParams;
    SvEffectTask currentEffectTask;
    View currentEffectView;

    /**
     * Begins a press: creates the task and its hidden zero-width strip view at the cursor, shows
     * the effect's overlay icon and strip colour. The timer widens the view while playback runs.
     */
    private void startEffect(FilterType filterType) {
        if (effectTaskStack == null) {
            effectTaskStack = new Stack<>();
        }

        currentEffectTask = new SvEffectTask();
        currentEffectView = new View(this);
        currentEffectView.setVisibility(View.INVISIBLE);
        currentEffectParams = new FrameLayout.LayoutParams(0, FrameLayout.LayoutParams.MATCH_PARENT);
        // Cursor left plus padding marks where the press began; a 0 result is stored as -1, the
        // value the timer's cursor rule looks for.
        effectLeftPosition = sequenceCursor.getLeft() + sequenceCursor.getPaddingStart();
        if (effectLeftPosition == 0) {
            effectLeftPosition = -1;
        }
        // The strip view's margin excludes the cursor offset: a cursor margin of 324 plus
        // cursorMarginStart gives a view margin of 324.
        currentEffectParams.setMarginStart(computeCursorMargin() - cursorMarginStart);
        currentEffectTask.viewMarginStart = computeCursorMargin() - cursorMarginStart;
        if (filterType == FilterType.SOUL) {
            soulIcon.setVisibility(View.VISIBLE);
            currentEffectView.setBackgroundResource(R.color.sv_effect_1_1);
            currentEffectTask.viewBgColor = R.color.sv_effect_1_1;
        } else if (filterType == FilterType.SHAKE) {
            shakeIcon.setVisibility(View.VISIBLE);
            currentEffectView.setBackgroundResource(R.color.sv_effect_1_2);
            currentEffectTask.viewBgColor = R.color.sv_effect_1_2;
        } else if (filterType == FilterType.X_SIGNAL) {
            xSignalIcon.setVisibility(View.VISIBLE);
            currentEffectView.setBackgroundResource(R.color.sv_effect_1_3);
            currentEffectTask.viewBgColor = R.color.sv_effect_1_3;
        } else if (filterType == FilterType.MIRROR) {
            mirrorIcon.setVisibility(View.VISIBLE);
            currentEffectView.setBackgroundResource(R.color.sv_effect_1_4);
            currentEffectTask.viewBgColor = R.color.sv_effect_1_4;
        } else if (filterType == FilterType.BLACK_MAGIC) {
            blackMagicIcon.setVisibility(View.VISIBLE);
            currentEffectView.setBackgroundResource(R.color.sv_effect_1_5);
            currentEffectTask.viewBgColor = R.color.sv_effect_1_5;
        } else if (filterType == FilterType.ILLUSION) {
            iconIllusion.setVisibility(View.VISIBLE);
            currentEffectView.setBackgroundResource(R.color.sv_effect_1_6);
            currentEffectTask.viewBgColor = R.color.sv_effect_1_6;
        }

        effectLayer.addView(currentEffectView);

        Logger.debug("curView width : " + currentEffectParams.width);
        Logger.debug("curView left: " + currentEffectParams.getMarginStart());

        currentEffectTask.effectView = currentEffectView;
    }

    /**
     * Records the press position as the task's in-point, removes the committed fxs from the
     * timeline and adds the chosen fx from that point, so the preview shows only the new effect
     * while the press lasts.
     */
    private void applyEffectFx(FilterType filterType) {
        currentEffectTask.inPoint = getPlaybackPosition();
        String fxId = "";
        if (filterType == FilterType.SOUL) {
            fxId = soulFxIdBuilder.toString();
        } else if (filterType == FilterType.SHAKE) {
            fxId = shakeFxIdBuilder.toString();
        } else if (filterType == FilterType.X_SIGNAL) {
            fxId = xSignalFxIdBuilder.toString();
        } else if (filterType == FilterType.MIRROR) {
            fxId = mirrorFxIdBuilder.toString();
        } else if (filterType == FilterType.BLACK_MAGIC) {
            fxId = blackMagicFxIdBuilder.toString();
        } else if (filterType == FilterType.ILLUSION) {
            fxId = illusionFxId;
        }
        currentEffectTask.fxId = fxId;

        // The engine fxs are removed but the list is kept; finishEffect clears and rebuilds it.
        for (NvsTimelineVideoFx fx : timelineFxList) {
            timeline.removeTimelineVideoFx(fx);
        }

        // The fx length is the whole timeline duration, so it reaches past the end; finishEffect
        // sets the real out point.
        if (filterType == FilterType.ILLUSION) {
            currentFx = timeline.addBuiltinTimelineVideoFx(currentEffectTask.inPoint, timeline.getDuration(), fxId);
        } else {
            currentFx = timeline.addPackagedTimelineVideoFx(currentEffectTask.inPoint, timeline.getDuration(), fxId);
        }
    }

    /**
     * Ends a press: hides the overlay icons, sets the out point, merges the new range into the
     * previous fx list and pushes the task. A press that never widened its strip view is discarded
     * and the previous fxs are put back.
     */
    private void finishEffect(FilterType filterType) {
        soulIcon.setVisibility(View.GONE);
        shakeIcon.setVisibility(View.GONE);
        xSignalIcon.setVisibility(View.GONE);
        mirrorIcon.setVisibility(View.GONE);
        blackMagicIcon.setVisibility(View.GONE);
        iconIllusion.setVisibility(View.GONE);

        // Without a started task or press fx there is nothing to finish.
        if (currentEffectTask == null || currentFx == null) return;
        // When playback hit the end during the press, the effect runs to the timeline end.
        if (effectEndPending) {
            currentEffectTask.outPoint = timeline.getDuration();
            effectEndPending = false;
            currentFx.changeOutPoint(currentEffectTask.outPoint);
            timeline.removeTimelineVideoFx(currentFx);
        } else {
            currentEffectTask.outPoint = getPlaybackPosition();
            currentFx.changeOutPoint(currentEffectTask.outPoint);
            timeline.removeTimelineVideoFx(currentFx);
            Logger.debug("width:" + currentEffectParams.width);
            // Zero width means no timer tick ran during the press; the view is removed and the top
            // task's fxs are added again.
            if (currentEffectParams.width == 0) {
                if (effectLayer != null && currentEffectView != null) {
                    effectLayer.removeView(currentEffectView);
                }
                if (effectTaskStack != null && !effectTaskStack.empty()) {
                    for (SvFx videoFx : effectTaskStack.peek().fxs) {
                        NvsTimelineVideoFx nvsVideoFx;
                        if (illusionFxId.equals(videoFx.fxId)) {
                            nvsVideoFx = timeline.addBuiltinTimelineVideoFx(videoFx.in, videoFx.out - videoFx.in, videoFx.fxId);
                        } else {
                            nvsVideoFx = timeline.addPackagedTimelineVideoFx(videoFx.in, videoFx.out - videoFx.in, videoFx.fxId);
                        }
                        timelineFxList.add(nvsVideoFx);
                    }
                }
                return;
            }

            // The view is widened to the cursor plus 3 dp when the last tick left it shorter.
            int currentLeft = sequenceCursor.getLeft() + sequenceCursor.getPaddingStart() + DensityUtil.dp2px(3f) - effectLeftPosition;
            Logger.debug("width != 0:" + currentEffectParams.width);
            if (currentLeft > currentEffectParams.width) {
                currentEffectParams.width = currentLeft;
                currentEffectTask.viewWidth = currentLeft;
                currentEffectView.setLayoutParams(currentEffectParams);
                Logger.debug("curView width : " + currentEffectParams.width);
                Logger.debug("curView left: " + currentEffectParams.getMarginStart());
            }
        }

        // Merge example: with earlier fxs A 0–4,000,000 and B 6,000,000–10,000,000 and a new press
        // 2,000,000–7,000,000, A is cut to 0–2,000,000, B becomes 7,000,000–10,000,000 and the new
        // fx covers 2,000,000–7,000,000.
        newFxList.clear();
        keptFxList.clear();
        SvFx inFx = null;
        SvFx outFx = null;

        // split the fxs of the previous task around the new effect's range
        if (!effectTaskStack.empty()) {
            // inFx is the earlier fx that the new in-point falls strictly inside, outFx the one
            // the out-point falls inside; fxs wholly covered by the new range go to keptFxList.
            SvEffectTask top = effectTaskStack.peek();
            for (SvFx fx : top.fxs) {
                if (currentEffectTask.inPoint > fx.in && currentEffectTask.inPoint < fx.out) {
                    inFx = fx;
                }
                if (currentEffectTask.outPoint > fx.in && currentEffectTask.outPoint < fx.out) {
                    outFx = fx;
                }
                if (currentEffectTask.inPoint <= fx.in && currentEffectTask.outPoint >= fx.out) {
                    keptFxList.add(fx);
                }
            }

            // With neither point inside an earlier fx, every earlier fx not covered by the new
            // range is carried over unchanged.
            if (inFx == null && outFx == null) {
                for (SvFx fx : top.fxs) {
                    if (!keptFxList.contains(fx)) {
                        newFxList.add(fx);
                    }
                }
            } else {
                // Otherwise fxs before inFx, after outFx, or ending before the new in-point are
                // carried over, and inFx and outFx are cut back to the parts outside the new
                // range.
                for (SvFx fx : top.fxs) {
                    if (inFx != null && fx != inFx) {
                        if (fx.out <= inFx.in) {
                            newFxList.add(fx);
                        }
                    }
                    if (outFx != null && fx != outFx) {
                        if (fx.in >= outFx.out) {
                            newFxList.add(fx);
                        }
                    }
                    if (currentEffectTask.inPoint > fx.in && currentEffectTask.inPoint >= fx.out && !newFxList.contains(fx)) {
                        newFxList.add(fx);
                    }
                }
                if (inFx != null) {
                    newFxList.add(new SvFx(inFx.in, currentEffectTask.inPoint, inFx.fxId));
                }
                if (outFx != null) {
                    newFxList.add(new SvFx(currentEffectTask.outPoint, outFx.out, outFx.fxId));
                }
            }
        }
        // The new fx is added last, so it is the final entry of the task's list.
        newFxList.add(new SvFx(currentEffectTask.inPoint, currentEffectTask.outPoint, currentEffectTask.fxId));
        timelineFxList.clear();
        List<SvFx> finalFxs = new ArrayList<>();
        for (SvFx fx : newFxList) {
            finalFxs.add(fx);
            // Only carried-over and new fxs are added to the timeline and to timelineFxList.
            if (!keptFxList.contains(fx)) {
                NvsTimelineVideoFx nvsVideoFx;
                if (fx.fxId.equals(illusionFxId)) {
                    nvsVideoFx = timeline.addBuiltinTimelineVideoFx(fx.in, fx.out - fx.in, fx.fxId);
                } else {
                    nvsVideoFx = timeline.addPackagedTimelineVideoFx(fx.in, fx.out - fx.in, fx.fxId);
                }
                timelineFxList.add(nvsVideoFx);
            }
        }
        // The task keeps the full list, which is what lets undo and draft restore replay only the
        // top task.
        currentEffectTask.fxs = finalFxs;

        // Playback seeks to the end of the new effect before the task is pushed.
        seekToPosition(currentEffectTask.outPoint);
        effectTaskStack.push(currentEffectTask);


        if (timelineFxList != null) {
            for (NvsTimelineVideoFx fx : timelineFxList) {
                if (fx != null) {
                    Logger.debug("videoFxs ADD " + fx.getInPoint() + "," + fx.getOutPoint() + "." + fx.getTimelineVideoFxPackageId());
                }
            }
        }
    }

    /**
     * A press starts an effect and playback; release or cancel finishes it, pauses and shows undo.
     * The effectEditing flag ignores a second press while one is active.
     */
    private void handleEffectTouch(FilterType type, View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!effectEditing) {
                    effectEditing = true;
                    this.effectTypeSelected = type;
                    startEffect(type);
                    applyEffectFx(type);
                    resumePlayback();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (effectEditing) {
                    effectEditing = false;
                    finishEffect(type);
                    pausePlayback();
                    if (effectTaskStack != null && !effectTaskStack.empty())
                        backoutLayout.setVisibility(View.VISIBLE);

                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (effectEditing) {
                    effectEditing = false;
                    finishEffect(type);
                    pausePlayback();
                    if (effectTaskStack != null && !effectTaskStack.empty())
                        backoutLayout.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Effect chosen by the current press.
     */
    FilterType effectTypeSelected = null;

    @Override
    public void onStreamingEngineStateChanged(int i) {

    }

    @Override
    public void onFirstVideoFramePresented(NvsTimeline nvsTimeline) {

    }

    /**
     * Converts a strip drag into a seek. Example: 540 of 1080 pixels on a 10,000,000 timeline
     * gives 0.5 * 10,000,000 / 1000 / 1000 = 5.0, which seekToFraction turns into 5,000,000. The
     * play state flips after the seek.
     */
    @Override
    public void onSequenceCursorDragged(int position) {
        float percent = (float) position / sequenceWidth;
        float playbackSeekValue = percent * timeline.getDuration() / progressUnit / 1000.0f;
        seekToFraction(playbackSeekValue);
        if (isPlaying()) {
            pausePlayback();
        } else {
            resumePlayback();
        }
    }

    @Override
    public void onSequenceCursorReleased() {

    }

    /**
     * Moves the time-effect start point with the drag and pauses. Example: 270 of 1080 pixels on
     * 10,000,000 gives 2,500,000. The track is only split again on release.
     */
    @Override
    public void onTimeEffectCursorDragged(int position) {
        pausePlayback();
        timeEffectOut = (float) position / sequenceWidth * timeline.getDuration();
    }

    /**
     * On release the clips are rebuilt, split at the new point for repeat or slow, then playback
     * resumes from that point with the marker moved.
     */
    @Override
    public void onTimeEffectCursorReleased() {
        resetTimelineClips();
        if (timeEffect == TimeEffect.REPEAT) {
            applyRepeatSplit();
        } else if (timeEffect == TimeEffect.SLOW) {
            applySlowSplit();
        }

        seekToPosition((long) timeEffectOut);
        updateTimeEffectCursor();
        resumePlayback();
    }

    /**
     * Places the marker for timeEffectOut. Example: 5,000,000 of 10,000,000 on 1080 pixels gives
     * 540, so the margin is 540 - 540 + half the marker width.
     */
    private void updateTimeEffectCursor() {
        int keyframeMargin = (int) (timeEffectOut / timeline.getDuration() * sequenceWidth);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) timeEffectCursor.getLayoutParams();
        layoutParams.setMarginStart(keyframeMargin - sequenceWidth / 2 + timeEffectCursor.getWidth() / 2);
        timeEffectCursor.setLayoutParams(layoutParams);
    }

    TextView tipsText;
    ImageView pauseIcon;

    NvsLiveWindow previewWindow;

    /**
     * Export in progress and its engine, which is created once and reused for later exports.
     */
    private ExportType exportType;
    public NvConvertor exportEngine;

    /**
     * When a reverse export completes, it stores the file, clears the loading view, rebuilds the
     * timeline from the reversed file, re-adds the top task's fxs and the music, and resumes. A
     * finished WebP export needs no further step.
     */
    @Override
    public void onConvertFinished(String reverseVideoPath) {
        if (exportType == ExportType.BackInTime) {
            backInTimeLoading.setVisibility(View.GONE);
            backInTimeSelectedIcon.setVisibility(View.VISIBLE);
            this.reverseVideoPath = reverseVideoPath;
            addVideoClip(reverseVideoPath);
            clipPaths.clear();
            clipPaths.add(reverseVideoPath);
            refreshThumbnails(clipPaths);
            if (effectTaskStack != null && !effectTaskStack.empty()) {
                for (SvFx videoFx : effectTaskStack.peek().fxs) {
                    NvsTimelineVideoFx nvsVideoFx = null;
                    if (videoFx.fxId.equals(illusionFxId)) {
                        nvsVideoFx = timeline.addBuiltinTimelineVideoFx(videoFx.in, videoFx.out - videoFx.in, videoFx.fxId);
                    } else {
                        nvsVideoFx = timeline.addPackagedTimelineVideoFx(videoFx.in, videoFx.out - videoFx.in, videoFx.fxId);
                    }
                    timelineFxList.add(nvsVideoFx);
                    Logger.log("videoFxs ADD " + videoFx.in + "," + videoFx.out);
                }
            }
            applyMusicToTimeline();
            resumePlayback();
        } else if (exportType == ExportType.WebP) {
        }
    }

    /**
     * Reverse export progress updates the loading dialog text when one is shown; both export types
     * log progress.
     */
    @Override
    public void onConvertProgress(int i) {
        if (exportType == ExportType.BackInTime) {
            if (loadingDialog != null) {
                ((TextView) loadingDialog.findViewById(R.id.tv_load)).setText(String.format(getString(R.string.sv_crop_processing), i + "%"));
            }
            Logger.log("BackInTime: " + i);
        } else if (exportType == ExportType.WebP) {
            Logger.log("WebP: " + i);
        }
    }

    /**
     * Starts an NvConvertor export of the original video. WebP output goes to output.webp in
     * external storage; a reverse export goes to a timestamped mp4 in the reverse directory,
     * created first, with start and end swapped.
     */
    public void exportWithType(ExportType type) {
        this.exportType = type;
        loadLicense(this);
        if (exportEngine == null) {
            exportEngine = new NvConvertor(this);
        }
        exportEngine.setListeners(this, this);

        File root = Environment.getExternalStorageDirectory();
        if (!root.exists()) {
            root.mkdir();
        }
        NvConvertorConfig params = new NvConvertorConfig();
        String outPath;
        // exportType is set before the engine starts so the callbacks know which export they
        // report on.
        if (type == ExportType.WebP) {
            outPath = root.getAbsolutePath() + "/output.webp";
            params.outputFormat = 3;
        } else {
            outPath = SocketResDirUtil.getRootDir() + "/reverse/";
            FileDirUtils.mkdirs(outPath);
            outPath += System.currentTimeMillis() + ".mp4";
        }
        params.flags = 1;
        params.convertStart = 0.0F;
        params.convertEnd = 2147483648.0F;
        // a reversed export swaps the start and end positions
        if (type == ExportType.WebP) {
            params.convertStart = 0.0F;
        } else if (type == ExportType.BackInTime) {
            float start = params.convertStart;
            params.convertStart = params.convertEnd;
            params.convertEnd = start;
        }

        // The engine starts only when opening the source and output succeeds with a non-negative
        // result.
        int result = this.exportEngine.open(publishNeed.video.filePath, outPath, params);
        if (result >= 0) {
            this.exportEngine.start();
        }
    }

    /**
     * Reads the licence asset into a buffer chunk by chunk as available() reports bytes, then
     * verifies it with NvConvertor. A read error sets the length to 0, which skips verification.
     */
    public void loadLicense(Activity activity) {
        InputStream assInput = null;
        try {
            assInput = activity.getAssets().open("198-14-96a111e98cd8ce482aaa1a4106bc7bce.lic");
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] buffer = new byte[1024];
        int length = 0;
        try {
            for (int available = assInput.available(); available != 0; available = assInput.available()) {
                assInput.read(buffer, length, available);
                length += available;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            length = 0;
        }
        if (length > 0) {
            NvConvertor.verifyLicense(activity, buffer);
        }
    }

    //    NvsStreamingContext.PlaybackCallback
    @Override
    public void onPlaybackEOF(NvsTimeline timeline) {
        // At end of stream the timeline returns to the start. In the effect panel playback stays
        // paused, and a press in progress is flagged to end at the timeline end with its view
        // stretched across the rest of the strip; elsewhere preview loops.
        seekToStart();
        if (isEffectPanelShown()) {
            pauseIcon.setVisibility(View.VISIBLE);
            if (effectEditing) {
                effectEndPending = true;
                if (currentEffectParams != null && currentEffectTask != null && currentEffectView != null) {
                    Logger.debug("pressedToEnd effectOnTouchLeft: " + effectLeftPosition);
                    currentEffectParams.width = cursorContainer.getWidth() - effectLeftPosition;
                    currentEffectTask.viewWidth = currentEffectParams.width;
                    currentEffectView.setLayoutParams(currentEffectParams);
                }
            }
        } else {
            startPlayback();
        }
    }


    /**
     * Draft entry from the intent; saveDraft updates it and a successful publish deletes it.
     */
    DraftEntry draftEntry;
    /**
     * Snapshot of the effect edit saved by clickSave and restored by confirmCancelEditing; null
     * until the first save.
     */
    DraftEditorInfo tempEditorInfo;

    /**
     * Moves the editor piece above the soft keyboard while it is shown.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        // Keyboard height above 0 hides the effect buttons and lifts the editor piece above the
        // keyboard; otherwise the buttons return and the editor sits 150 dp plus its own height
        // above the screen bottom.
        @Override
        public void onGlobalLayout() {
            int i = KeyboardUtils.getKeyboardHeight(rootLayout);
            if (i > 0) {
                videoFxPiece.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT < 19) {
                    editorPiece.setY(i + StatusBarUtils.getStatusBarHeight(SvPublishActivity.this));
                } else {
                    // Example: on a 1920-pixel screen with an 800-pixel keyboard, a 200-pixel
                    // editor and 10 dp as 30 pixels, the editor moves to y = 1920 - 800 - 200 - 30
                    // = 890.
                    editorPiece.setY(DensityUtils.Companion.getScreenHeight() - i - editorPiece.getHeight() - DensityUtils.Companion.dp2px(10f));
                }
            } else {
                videoFxPiece.setVisibility(View.VISIBLE);
                editorPiece.setY(DensityUtils.Companion.getScreenHeight() - DensityUtils.Companion.dp2px(150f) - editorPiece.getHeight());
            }
        }
    };
}
