/*
 * Shows one piece of music: a header with its cover, name and owner, a collect toggle, and a
 * three-column grid of videos that use the music, loaded page by page. The music identity lives in
 * static fields that MusicCompanion.actionStart fills before launching, so every instance reads
 * whatever was stored last. onCreate registers a delete receiver and inflates the header, then
 * setupViews wires the buttons, builds the list (which requests the first page) and fetches the
 * music details, which update the static name and owner and bind the header. The record button
 * goes through the base class permission request; the doLiveShowPerssiomison override then
 * downloads the music file and, on success, opens SvCaptureActivity and finishes this screen.
 */
package com.sysadex.sevennujoom.shortvideo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.AppResIds;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.navigation.RechargeNavigator;
import com.sysadex.sevennujoom.android.stats.ActionLogger;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.shortvideo.adapter.SvTopicAdapter;
import com.sysadex.sevennujoom.shortvideo.base.ApiUrls;
import com.sysadex.sevennujoom.shortvideo.base.SvBaseActivity;
import com.sysadex.sevennujoom.shortvideo.base.SvCaptureHolder;
import com.sysadex.sevennujoom.shortvideo.bean.SvCaptureData;
import com.sysadex.sevennujoom.shortvideo.bean.SvMusicBean;
import com.sysadex.sevennujoom.shortvideo.bean.SvStateBean;
import com.sysadex.sevennujoom.shortvideo.bean.SvVideoInfo;
import com.sysadex.sevennujoom.shortvideo.biz.SvCommentRepository;
import com.sysadex.sevennujoom.shortvideo.manager.SvMusicDataManager;
import com.sysadex.sevennujoom.shortvideo.biz.SvMusicListBiz;
import com.sysadex.sevennujoom.shortvideo.util.ConfirmDialogUtil;
import com.sysadex.sevennujoom.shortvideo.util.SvAnimationHelper;
import com.sysadex.sevennujoom.shortvideo.util.SvViewAnimator;
import com.sysadex.sevennujoom.android.utils.ToastUtil;
import com.sysadex.sevennujoom.shortvideo.util.image.SvFrescoImageLoader;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SvMusicVideoActivity extends SvBaseActivity {
    /**
     * Single shared instance through which other screens read and write the static music fields
     * below.
     */
    public static final MusicCompanion companion = new MusicCompanion();
    /**
     * Number of the last requested page. loadVideos increments it before each request, so the
     * first request asks for page 1. It is stepped back on a failed or empty page and reset to 0
     * by the delete broadcast.
     */
    private int pageIndex;
    /**
     * Page size sent with every video request.
     */
    private int size = 20;
    private boolean firstInit = true;
    /**
     * These four are static, so they outlive the activity and carry into the next launch.
     * actionStart only overwrites them with non-empty arguments, and fetchMusicInfo later
     * overwrites name and owner with non-empty values from the server.
     */
    private static String musicId = "";
    private static String musicName = "";
    private static String musicOwner = "";
    private static String musicPic = "";
    /**
     * Every page loaded so far, in request order. The adapter is always handed this whole list,
     * cast to ArrayList, never just the newest page.
     */
    private List<SvVideoInfo> musicBeans = new ArrayList<>();
    private FrameLayout headerView;
    private SvTopicAdapter musicAdapter;
    /**
     * Collected state as last confirmed by the repository. It changes only in the success
     * callback, so while a request is running it still holds the old state.
     */
    private boolean like;
    /**
     * Loading dialog shown while the music file downloads; onProgress writes into it and onSuccess
     * and onFailure dismiss it.
     */
    private Dialog dialog;
    /**
     * Null until fetchMusicInfo succeeds. downloadMusic and its success callback read it with null
     * checks, falling back to null values.
     */
    private SvMusicBean musicBean;
    /**
     * Height of the record button, taken on its first layout. The slide animation moves the button
     * by twice this value.
     */
    private int offerY;
    /**
     * Stays true until the first layout has stored offerY, so later layouts leave offerY alone.
     */
    private boolean up = true;
    /**
     * Together with animating and down this guards the record button slide. It starts true, which
     * blocks a slide-in before any slide-out has run.
     */
    private boolean more = true;
    /**
     * Set when the button slides out and cleared when it slides back in, so repeated downward
     * scroll events start only one slide-out.
     */
    private boolean animating;
    /**
     * Set after a slide-in, so repeated upward scroll events start only one slide-in until the
     * next slide-out clears it.
     */
    private boolean down;
    /**
     * Running sum of every vertical scroll delta. It drives the title bar alpha and is not reset
     * when the list reloads.
     */
    private int recordY;
    /**
     * Lazily created map from view id to the view found for it; see findCachedView.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * Static accessor for the shared music fields. Its private constructor leaves the companion
     * field as the only instance.
     */
    public static final class MusicCompanion {
        private MusicCompanion() {
        }

        public final String getMusicId() {
            return SvMusicVideoActivity.musicId;
        }

        public final void setMusicId(String value) {
            SvMusicVideoActivity.musicId = value;
        }

        public final String getMusicName() {
            return SvMusicVideoActivity.musicName;
        }

        public final void setMusicName(String value) {
            SvMusicVideoActivity.musicName = value;
        }

        public final String getMusicOwner() {
            return SvMusicVideoActivity.musicOwner;
        }

        public final void setMusicOwner(String value) {
            SvMusicVideoActivity.musicOwner = value;
        }

        public final String getMusicPic() {
            return SvMusicVideoActivity.musicPic;
        }

        public final void setMusicPic(String value) {
            SvMusicVideoActivity.musicPic = value;
        }

        /**
         * Does nothing when musicId is empty, and no activity is started. The other three values
         * are stored only when non-empty, so an empty argument keeps the previous value. The
         * intent carries no extras, because the new activity reads the static fields instead.
         */
        public final void actionStart(Context context, String musicId, String musicPic, String musicName, String musicOwner) {
            if (!TextUtils.isEmpty(musicId)) {
                setMusicId(musicId);
                if (!TextUtils.isEmpty(musicPic)) {
                    setMusicPic(musicPic);
                }
                if (!TextUtils.isEmpty(musicName)) {
                    setMusicName(musicName);
                }
                if (!TextUtils.isEmpty(musicOwner)) {
                    setMusicOwner(musicOwner);
                }
                Intent intent = new Intent(context, SvMusicVideoActivity.class);
                context.startActivity(intent);
            }
        }
    }

    public final int getSize() {
        return this.size;
    }

    public final void setSize(int size) {
        this.size = size;
    }

    public final void setFirstInit(boolean firstInit) {
        this.firstInit = firstInit;
    }

    public final boolean isFirstInit() {
        return this.firstInit;
    }

    public final void setMusicBeans(List<SvVideoInfo> list) {
        this.musicBeans = list;
    }

    public final List<SvVideoInfo> getMusicBeans() {
        return this.musicBeans;
    }

    public final void setHeaderView(FrameLayout frameLayout) {
        this.headerView = frameLayout;
    }

    public final FrameLayout getHeaderView() {
        return this.headerView;
    }

    public final void setMusicAdapter(SvTopicAdapter svTopicAdapter) {
        this.musicAdapter = svTopicAdapter;
    }

    public final SvTopicAdapter getMusicAdapter() {
        return this.musicAdapter;
    }

    public final void setLike(boolean like) {
        this.like = like;
    }

    public final boolean isLike() {
        return this.like;
    }

    public final void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public final Dialog getDialog() {
        return this.dialog;
    }

    public final void setMusicBean(SvMusicBean svMusicBean) {
        this.musicBean = svMusicBean;
    }

    public final SvMusicBean getMusicBean() {
        return this.musicBean;
    }

    public final void setOfferY(int offerY) {
        this.offerY = offerY;
    }

    public final int getOfferY() {
        return this.offerY;
    }

    public final void setUp(boolean up) {
        this.up = up;
    }

    public final boolean isUp() {
        return this.up;
    }

    public final void setMore(boolean more) {
        this.more = more;
    }

    public final boolean isMore() {
        return this.more;
    }

    public final void setAnimating(boolean animating) {
        this.animating = animating;
    }

    public final boolean isAnimating() {
        return this.animating;
    }

    public final void setDown(boolean down) {
        this.down = down;
    }

    public final boolean isDown() {
        return this.down;
    }

    public final void setRecordY(int recordY) {
        this.recordY = recordY;
    }

    public final int getRecordY() {
        return this.recordY;
    }

    /**
     * Registers the receiver first and inflates the header before setupViews, because
     * initRecyclerView adds headerView to the adapter and would otherwise add null.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.sv_activity_musicvideo);
        // This action string must match the one checked in onReceive.
        IntentFilter intentFilter = new IntentFilter("sv_delete_video_success");
        registerReceiver(this.receiver, intentFilter);
        // Inflated with no parent, so it can be attached later as the adapter header.
        this.headerView = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.sv_layout_musicvideo_base, null);
        setupViews();
    }

    /**
     * Wires the title bar and buttons, sets the collect icon from the repository, then builds the
     * list and fetches the music details, in that order.
     */
    private final void setupViews() {
        SvAnimationHelper.Companion svAnimationHelperCompanion = SvAnimationHelper.Companion;
        View view = (LinearLayout) findCachedView(AppResIds.id.ll_music_title);
        svAnimationHelperCompanion.animateIn(view);
        ((ImageView) findCachedView(AppResIds.id.iv_music_close)).setOnClickListener(this.clickListener);
        ((ImageView) findCachedView(AppResIds.id.iv_music_share)).setOnClickListener(this.clickListener);
        // The initial collect state is read synchronously from the repository, keyed by the static
        // musicId.
        if (SvCommentRepository.getInstance().isCollected(musicId)) {
            ((ImageView) findCachedView(AppResIds.id.iv_music_like)).setImageResource(R.drawable.sv_ic_collected_music);
            this.like = true;
        } else {
            ((ImageView) findCachedView(AppResIds.id.iv_music_like)).setImageResource(R.drawable.sv_ic_collect_music);
            this.like = false;
        }
        ((ImageView) findCachedView(AppResIds.id.iv_music_like)).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (MyApplication.isLoggedIn()) {
                    // Switch the icon right away; the failure callback restores it
                    if (SvMusicVideoActivity.this.isLike()) {
                        ((ImageView) SvMusicVideoActivity.this.findCachedView(AppResIds.id.iv_music_like))
                                .setImageResource(R.drawable.sv_ic_collect_music);
                    } else {
                        ((ImageView) SvMusicVideoActivity.this.findCachedView(AppResIds.id.iv_music_like))
                                .setImageResource(R.drawable.sv_ic_collected_music);
                    }
                    // Requests the opposite of the confirmed state. Example: like is false, a tap
                    // shows the collected icon and sends true. Success sets like to true; failure
                    // redraws from the unchanged false and restores the uncollected icon.
                    SvCommentRepository.getInstance().setCollected(companion.getMusicId(),
                            !SvMusicVideoActivity.this.isLike(), new SvCommentRepository.CollectCallback() {
                        @Override
                        public void onSuccess(SvStateBean bean) {
                            SvMusicVideoActivity.this.setLike(!SvMusicVideoActivity.this.isLike());
                        }

                        @Override
                        public void onFailure() {
                            if (SvMusicVideoActivity.this.isLike()) {
                                ((ImageView) SvMusicVideoActivity.this.findCachedView(AppResIds.id.iv_music_like))
                                        .setImageResource(R.drawable.sv_ic_collected_music);
                            } else {
                                ((ImageView) SvMusicVideoActivity.this.findCachedView(AppResIds.id.iv_music_like))
                                        .setImageResource(R.drawable.sv_ic_collect_music);
                            }
                        }
                    });
                } else {
                    // Users who are not logged in are sent to RechargeNavigator and nothing is
                    // collected.
                    RechargeNavigator.navigate(SvMusicVideoActivity.this);
                }
            }
        });
        ((ImageView) findCachedView(AppResIds.id.iv_music_take_record)).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                    int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Remember the button height once, it is used for the slide animation
                if (SvMusicVideoActivity.this.isUp()) {
                    ImageView recordView = (ImageView) SvMusicVideoActivity.this.findCachedView(AppResIds.id.iv_music_take_record);
                    // Example: a button 60 px tall gives offerY 60, so the scroll listener slides
                    // it 120 px.
                    SvMusicVideoActivity.this.setOfferY(recordView.getHeight());
                    SvMusicVideoActivity.this.setUp(false);
                }
            }
        });
        ((ImageView) findCachedView(AppResIds.id.iv_music_take_record)).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                ActionLogger.onTakeRecordClick();
                // The download starts only after the base class permission flow reaches
                // doLiveShowPerssiomison.
                SvMusicVideoActivity.this.requestLiveShowPermission();
            }
        });
        // The grid is built before the details arrive; the header texts and images are bound later
        // in the fetchMusicInfo callback.
        initRecyclerView();
        fetchMusicInfo();
    }

    /**
     * Runs once the record permission step completes. It keeps the base behaviour, then starts the
     * music download.
     */
    @Override
    public void doLiveShowPerssiomison() {
        super.doLiveShowPerssiomison();
        downloadMusic();
    }

    /**
     * Checks login again, because this is public and can be called outside the record button path.
     */
    public final void downloadMusic() {
        if (!MyApplication.isLoggedIn()) {
            RechargeNavigator.navigate(this);
        } else {
            // The loading dialog starts with an empty message; onProgress fills its tv_load text
            // as the download moves on.
            this.dialog = ConfirmDialogUtil.createLoadingDialog(this, "");
            SvMusicBean currentBean = this.musicBean;
            // The download URL comes from musicBean. If the details have not arrived yet, null is
            // passed to ApiUrls.buildUrl.
            SvMusicDataManager.getInstance().download((Activity) this,
                    ApiUrls.buildUrl(currentBean != null ? currentBean.getMusicUrl() : null),
                    new SvMusicDataManager.DownloadCallback() {
                @Override
                public void onSuccess() {
                    Dialog loadingDialog = SvMusicVideoActivity.this.getDialog();
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    // Topic id and name come from the shared SvCaptureHolder. A missing holder or
                    // a null field becomes an empty string.
                    SvCaptureData captureData = SvCaptureHolder.captureData;
                    String topicId;
                    if (captureData == null || (topicId = captureData.topicId) == null) {
                        topicId = "";
                    }
                    SvCaptureData topicData = SvCaptureHolder.captureData;
                    String topicName;
                    if (topicData == null || (topicName = topicData.topicName) == null) {
                        topicName = "";
                    }
                    // Path of the file the manager singleton just downloaded; it is handed on to
                    // the capture screen.
                    File musicFile = SvMusicDataManager.getInstance().musicFile;
                    String absolutePath = musicFile.getAbsolutePath();
                    SvMusicBean idBean = SvMusicVideoActivity.this.getMusicBean();
                    // String.valueOf turns the id into text, e.g. 42 gives "42". With no musicBean
                    // the ternary yields a null Integer, and the result is the text "null".
                    String id = String.valueOf(idBean != null ? Integer.valueOf(idBean.getId()) : null);
                    SvMusicBean nameBean = SvMusicVideoActivity.this.getMusicBean();
                    String name = nameBean != null ? nameBean.getName() : null;
                    SvMusicBean authorBean = SvMusicVideoActivity.this.getMusicBean();
                    String author = authorBean != null ? authorBean.getAuthor() : null;
                    SvMusicBean imageBean = SvMusicVideoActivity.this.getMusicBean();
                    String imgUrl = imageBean != null ? imageBean.getImgUrl() : null;
                    SvMusicBean urlBean = SvMusicVideoActivity.this.getMusicBean();
                    String musicUrl = urlBean != null ? urlBean.getMusicUrl() : null;
                    // The capture screen receives all topic and music data in one SvCaptureData,
                    // and this screen closes right after.
                    SvCaptureActivity.start(SvMusicVideoActivity.this,
                            new SvCaptureData(topicId, topicName, absolutePath, id, name, author, imgUrl, musicUrl));
                    SvMusicVideoActivity.this.finish();
                }

                // Example: progress 40 becomes the text "40%", passed as the single argument to
                // the sv_crop_processing format.
                @Override
                public void onProgress(int progress) {
                    Dialog loadingDialog = SvMusicVideoActivity.this.getDialog();
                    if (loadingDialog != null) {
                        TextView loadText = (TextView) loadingDialog.findViewById(AppResIds.id.tv_load);
                        if (loadText != null) {
                            String format = SvMusicVideoActivity.this.getString(R.string.sv_crop_processing);
                            loadText.setText(String.format(format, String.valueOf(progress) + "%"));
                        }
                    }
                }

                // On failure the dialog closes and a toast shows; the user stays on this screen.
                @Override
                public void onFailure() {
                    Dialog loadingDialog = SvMusicVideoActivity.this.getDialog();
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    ToastUtil.show(R.string.refresh_failed);
                }
            });
        }
    }

    /**
     * Loads details for the static musicId. The result is applied inside runOnUiThread because it
     * touches views. On failure nothing changes, so the header is never bound.
     */
    private final void fetchMusicInfo() {
        SvMusicListBiz.getInstance().getMusicInfo(musicId, new SvMusicListBiz.MusicInfoCallback() {
            @Override
            public void onSuccess(final SvMusicBean bean) {
                SvMusicVideoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LinearLayout titleLayout = (LinearLayout) SvMusicVideoActivity.this.findCachedView(AppResIds.id.ll_music_title);
                        // 0 is View.VISIBLE.
                        titleLayout.setVisibility(0);
                        // Only name and owner are copied from the bean into the static fields,
                        // each only when non-empty; musicPic keeps the value from actionStart.
                        SvMusicVideoActivity.this.setMusicBean(bean);
                        SvMusicBean nameBean = SvMusicVideoActivity.this.getMusicBean();
                        if (!TextUtils.isEmpty(nameBean != null ? nameBean.getName() : null)) {
                            SvMusicBean current = SvMusicVideoActivity.this.getMusicBean();
                            companion.setMusicName(current != null ? current.getName() : null);
                        }
                        SvMusicBean authorBean = SvMusicVideoActivity.this.getMusicBean();
                        if (!TextUtils.isEmpty(authorBean != null ? authorBean.getAuthor() : null)) {
                            SvMusicBean current = SvMusicVideoActivity.this.getMusicBean();
                            companion.setMusicOwner(current != null ? current.getAuthor() : null);
                        }
                        // Binding runs after the static fields are updated, so the header shows
                        // the server values where they were non-empty.
                        SvMusicVideoActivity.this.bindMusicHeader();
                    }
                });
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Reads only the static fields. With a picture URL, the same image fills both the blurred
     * background and the cover, with local placeholders. Without one, both views get local
     * drawables.
     */
    public final void bindMusicHeader() {
        if (!TextUtils.isEmpty(musicPic)) {
            SvFrescoImageLoader.loadImage(ApiUrls.buildUrl(musicPic),
                    (SimpleDraweeView) findCachedView(AppResIds.id.iv_blur_test), R.drawable.icon_def_blur_bg);
            SvFrescoImageLoader.loadImage(ApiUrls.buildUrl(musicPic),
                    (SimpleDraweeView) findCachedView(AppResIds.id.iv_music_pic), R.drawable.sv_ic_test_blur,
                    R.drawable.sv_ic_test_blur);
        } else {
            SvFrescoImageLoader.loadImage(R.drawable.icon_def_blur_bg,
                    (SimpleDraweeView) findCachedView(AppResIds.id.iv_blur_test));
            SvFrescoImageLoader.loadImage(String.valueOf(R.drawable.sv_ic_test_blur),
                    (SimpleDraweeView) findCachedView(AppResIds.id.iv_music_pic), R.drawable.sv_ic_test_blur,
                    R.drawable.sv_ic_test_blur);
        }
        // Name and owner are shown as stored, including an empty string when neither actionStart
        // nor the server supplied one.
        TextView textView = (TextView) findCachedView(AppResIds.id.tv_music_name);
        textView.setText(musicName);
        textView = (TextView) findCachedView(AppResIds.id.tv_music_ower);
        textView.setText(musicOwner);
    }

    // Reloads the list from the first page after a video was deleted
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "sv_delete_video_success")) {
                Logger.info(SvMusicVideoActivity.this.TAG, "-----------onReceive action= sv_delete_video_success");
                // Page 0 makes the next loadVideos request page 1. The list is cleared first so
                // the reload does not append to old items.
                SvMusicVideoActivity.this.pageIndex = 0;
                SvMusicVideoActivity.this.getMusicBeans().clear();
                SvMusicVideoActivity.this.loadVideos();
                SvTopicAdapter adapter = SvMusicVideoActivity.this.getMusicAdapter();
                if (adapter != null) {
                    // Runs right after the asynchronous request is sent, so the grid shows the
                    // emptied list until the first page arrives.
                    adapter.setData((ArrayList) SvMusicVideoActivity.this.getMusicBeans());
                }
            }
        }
    };
    /**
     * Shared click handler; only the close button has an action, and every other id falls through
     * to default.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            switch (view.getId()) {
                case R.id.iv_music_close:
                    SvMusicVideoActivity.this.finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * onDestroy unregisters whatever receiver is stored here, so replacing it after onCreate
     * changes what gets unregistered.
     */
    public final BroadcastReceiver getReceiver() {
        return this.receiver;
    }

    public final void setReceiver(BroadcastReceiver broadcastReceiver) {
        this.receiver = broadcastReceiver;
    }

    /**
     * Adds the header before the footer, hides the loading footer, attaches a three-column grid
     * and scroll listener, then requests the first page.
     */
    private final void initRecyclerView() {
        this.musicAdapter = new SvTopicAdapter((Activity) this, true);
        SvTopicAdapter svTopicAdapter = this.musicAdapter;
        if (svTopicAdapter != null) {
            svTopicAdapter.addHeaderView(this.headerView);
        }
        svTopicAdapter = this.musicAdapter;
        if (svTopicAdapter != null) {
            svTopicAdapter.addFooterView(LayoutInflater.from(this).inflate(R.layout.sv_loading_more, null));
        }
        svTopicAdapter = this.musicAdapter;
        if (svTopicAdapter != null) {
            View footerView = svTopicAdapter.getFooterView();
            if (footerView != null) {
                // 8 is View.GONE; the footer shows only while a page request is running.
                footerView.setVisibility(8);
            }
        }
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        RecyclerView recyclerView = (RecyclerView) findCachedView(AppResIds.id.recycl_music);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
        recyclerView = (RecyclerView) findCachedView(AppResIds.id.recycl_music);
        if (recyclerView != null) {
            recyclerView.setAdapter(this.musicAdapter);
        }
        ((RecyclerView) findCachedView(AppResIds.id.recycl_music)).addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Scroll deltas of 1 px or less are ignored for the button slide.
            private int scrollThreshold = 1;

            public final int getScrollThreshold() {
                return scrollThreshold;
            }

            public final void setScrollThreshold(int threshold) {
                scrollThreshold = threshold;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0 is RecyclerView.SCROLL_STATE_IDLE; any other state pauses the Fresco pipeline.
                if (newState == 0) {
                    Fresco.getImagePipeline().resume();
                } else {
                    Fresco.getImagePipeline().pause();
                }
                // Load the next page once the last item is visible
                if (newState == 0 && layoutManager.findLastVisibleItemPosition() + 1 == layoutManager.getItemCount()) {
                    SvMusicVideoActivity.this.loadVideos();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                SvMusicVideoActivity activity = SvMusicVideoActivity.this;
                // Example: scrolling down 100 and then up 30 leaves recordY at 70.
                activity.setRecordY(activity.getRecordY() + dy);
                int scrolledY = SvMusicVideoActivity.this.getRecordY();
                // Fade the title bar background in while scrolling down the first 255 pixels
                if (scrolledY >= 0 && 255 >= scrolledY) {
                    LinearLayout titleLayout = (LinearLayout) SvMusicVideoActivity.this.findCachedView(AppResIds.id.ll_music_title);
                    Drawable background = titleLayout.getBackground();
                    // recordY is used directly as the alpha (0–255). Once it passes 255 the alpha
                    // keeps the last value set inside the range.
                    background.setAlpha(SvMusicVideoActivity.this.getRecordY());
                }
                // Slide the record button out when scrolling down and back in when scrolling up
                if (Math.abs(dy) > scrollThreshold) {
                    if (dy > 0) {
                        if (!SvMusicVideoActivity.this.isAnimating()) {
                            SvViewAnimator.Companion viewAnimator = SvViewAnimator.Companion;
                            ImageView recordView = (ImageView) SvMusicVideoActivity.this.findCachedView(AppResIds.id.iv_music_take_record);
                            // Slides the button from its place down by twice its height, e.g. 0 to
                            // 120 px for a 60 px button.
                            viewAnimator.translateY(recordView, 0, (float) SvMusicVideoActivity.this.getOfferY() * 2);
                            SvMusicVideoActivity.this.setAnimating(true);
                            SvMusicVideoActivity.this.setDown(false);
                            SvMusicVideoActivity.this.setMore(false);
                        }
                    } else if (!SvMusicVideoActivity.this.isDown() && !SvMusicVideoActivity.this.isMore()) {
                        SvViewAnimator.Companion viewAnimator = SvViewAnimator.Companion;
                        ImageView recordView = (ImageView) SvMusicVideoActivity.this.findCachedView(AppResIds.id.iv_music_take_record);
                        // Moves the button back from the offset to 0 and lets the next downward
                        // scroll slide it out again.
                        viewAnimator.translateY(recordView, (float) SvMusicVideoActivity.this.getOfferY() * 2, 0);
                        SvMusicVideoActivity.this.setDown(true);
                        SvMusicVideoActivity.this.setAnimating(false);
                    }
                }
            }
        });
        // First page request; pageIndex goes from 0 to 1 here.
        loadVideos();
    }

    /**
     * Does nothing when musicId is empty. It shows the footer and increments pageIndex before the
     * asynchronous request. Success appends the page and hides the footer; failure steps pageIndex
     * back, never below 0, and hides the footer.
     */
    public final void loadVideos() {
        if (!TextUtils.isEmpty(musicId)) {
            SvTopicAdapter svTopicAdapter = this.musicAdapter;
            if (svTopicAdapter != null) {
                View footerView = svTopicAdapter.getFooterView();
                if (footerView != null) {
                    footerView.setVisibility(0);
                }
            }
            this.pageIndex++;
            SvMusicListBiz.getInstance().getMusicVideos(musicId, this.pageIndex, this.size,
                    new SvMusicListBiz.VideoListCallback() {
                @Override
                public void onSuccess(final List<SvVideoInfo> videos) {
                    SvMusicVideoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SvMusicVideoActivity.this.appendVideos(videos);
                            SvTopicAdapter adapter = SvMusicVideoActivity.this.getMusicAdapter();
                            if (adapter != null) {
                                View footerView = adapter.getFooterView();
                                if (footerView != null) {
                                    footerView.setVisibility(8);
                                }
                            }
                        }
                    });
                }

                @Override
                public void onFailure() {
                    // Undoing the increment makes the next call retry the same page number.
                    if (SvMusicVideoActivity.this.pageIndex > 0) {
                        SvMusicVideoActivity.this.pageIndex--;
                    }
                    SvMusicVideoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SvTopicAdapter adapter = SvMusicVideoActivity.this.getMusicAdapter();
                            if (adapter != null) {
                                View footerView = adapter.getFooterView();
                                if (footerView != null) {
                                    footerView.setVisibility(8);
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Example: pages 1 and 2 are loaded and page 3 comes back empty. A toast shows and pageIndex
     * returns to 2, so the next bottom scroll asks for page 3 again. An empty first page shows no
     * toast.
     */
    private final void appendVideos(List<SvVideoInfo> list) {
        if (list.size() == 0) {
            if (this.pageIndex > 1) {
                ToastUtil.show(getString(R.string.load_host_complete));
            }
            if (this.pageIndex > 0) {
                this.pageIndex--;
            }
        }
        // Appending an empty page changes nothing, but the adapter still gets the full list again.
        this.musicBeans.addAll(list);
        SvTopicAdapter svTopicAdapter = this.musicAdapter;
        if (svTopicAdapter != null) {
            svTopicAdapter.setData((ArrayList) this.musicBeans);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so the receiver does not outlive the activity.
        super.onDestroy();
        if (this.receiver != null) {
            unregisterReceiver(this.receiver);
        }
    }

    /**
     * Looks up each id with findViewById once and reuses the stored view afterwards. A null result
     * is stored too, but it reads back as null, so that id is looked up again on the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Empties the cache so every later findCachedView call searches the view tree again.
     */
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }
}
