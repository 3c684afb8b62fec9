/*
 * Builds a topic page from a topic id and an optional name passed as intent extras. It requests
 * the topic's base info and pages of its short videos through SvTopicRequester, then fills a
 * header (blurred background, avatar, clickable creator line, description, title) and a
 * three-column grid below it. The page counter `no` goes up before each list request and goes back
 * down when a request fails or a page comes back empty, so that page is asked for again next time.
 * Scrolling the grid sets the title bar's background alpha, slides the record button out or back
 * in, and asks for the next page when scrolling stops at the last item. A delete broadcast resets
 * paging and reloads the list. The receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.sysadex.sevennujoom.shortvideo.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.AppResIds;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.navigation.RechargeNavigator;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.util.PriceFormatter;
import com.sysadex.sevennujoom.shortvideo.adapter.SvTopicAdapter;
import com.sysadex.sevennujoom.shortvideo.net.SvTopicRequester;
import com.sysadex.sevennujoom.shortvideo.base.ApiUrls;
import com.sysadex.sevennujoom.shortvideo.base.SvBaseActivity;
import com.sysadex.sevennujoom.shortvideo.base.SvCaptureHolder;
import com.sysadex.sevennujoom.shortvideo.bean.SvCaptureData;
import com.sysadex.sevennujoom.shortvideo.bean.SvTopicBaseInfo;
import com.sysadex.sevennujoom.shortvideo.bean.SvTopicListInfo;
import com.sysadex.sevennujoom.shortvideo.bean.SvVideoInfo;
import com.sysadex.sevennujoom.shortvideo.util.DensityUtils;
import com.sysadex.sevennujoom.shortvideo.util.SvViewAnimator;
import com.sysadex.sevennujoom.android.utils.ToastUtil;
import com.sysadex.sevennujoom.shortvideo.util.image.SvFrescoImageLoader;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Shows a topic's header and a paged grid of its short videos.
 */
public final class SvTopicActivity extends SvBaseActivity {
    /**
     * Holds the intent extra keys and a helper that starts the activity. The keys are static and
     * have setters, so actionStart and onCreate agree only while both read the same current
     * values.
     */
    public static final Companion Companion = new Companion();
    /**
     * Extra key under which actionStart stores the topic id and from which onCreate reads it.
     */
    private static String topicID = "topicID";
    private static String topicNAME = "topicNAME";
    /**
     * Topic id sent with both the base request and every list request. After onCreate it holds
     * whatever the intent carried, which is null when the extra is absent.
     */
    private String topicid = "";
    private String topicName = "";
    /**
     * Collects every page received so far, and only the delete broadcast clears it. updateListData
     * casts it to ArrayList for the adapter, so a list passed to setTopicBeans must be an
     * ArrayList.
     */
    private List<SvVideoInfo> topicBeans = new ArrayList();
    /**
     * Inflated in onCreate before initView runs, because initListData adds it to the adapter as
     * the header row.
     */
    private FrameLayout headerView;
    private SvTopicAdapter topicAdapter;
    /**
     * Stays null until the base request succeeds. Until then, intentSvCaptureActivity does nothing
     * for a logged-in user.
     */
    private SvTopicBaseInfo.TopicBaseBean mTopicBaseBean;
    /**
     * Height of the record button, captured once on its first layout. The slide animation moves it
     * by twice this value, so a 120 px button travels 240 px.
     */
    private int offerY;
    /**
     * Running sum of the vertical scroll deltas. It is used directly as the title bar background
     * alpha while it stays within 0 to 255.
     */
    private int recrodY;
    /**
     * Passed to the adapter's constructor. It is set to false when the topic id is "0".
     */
    private boolean isFirstInit = true;
    /**
     * Maps view ids to views for _$_findCachedViewById.
     */
    private HashMap _$_findViewCache;
    /**
     * Number of videos asked for per page.
     */
    private int size = 20;
    // Last requested page; stepped back when a page fails or comes back empty
    private int no;
    /**
     * True until the first layout pass has recorded offerY. After that the layout listener stops
     * changing offerY.
     */
    private boolean isAnimitor = true;
    /**
     * Starts true while isUp starts false, so a scroll upward cannot run the show animation until
     * a downward scroll has hidden the button once. Hiding the button clears both flags.
     */
    private boolean isDown = true;
    /**
     * True after the button has slid out. This stops repeated downward scrolls from starting the
     * hide animation again.
     */
    private boolean isVisibility;
    /**
     * True after the button has slid back in. This stops repeated upward scrolls from starting the
     * show animation again.
     */
    private boolean isUp;
    /**
     * Resets the list whenever a video deletion is broadcast while this activity is alive.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "sv_delete_video_success")) {
                Logger.log(SvTopicActivity.this.TAG, "-----------onReceive action= sv_delete_video_success");
                // A video was deleted: reload the list from the first page
                SvTopicActivity.this.no = 0;
                SvTopicActivity.this.getTopicBeans().clear();
                // getTopicListInfo raises `no` from 0 to 1 before it requests, so the reload asks
                // for page 1 and fills the list that was just cleared.
                SvTopicActivity.this.getTopicListInfo();
            }
        }
    };
    /**
     * Shared by the close and share icons. Only the close id does anything; any other id,
     * including share, falls through to the default branch.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public final void onClick(View it) {
            // Reports the click to the GrowingIO agent before it is handled.
            VdsAgent.onClick(this, it);
            switch (it.getId()) {
                case R.id.iv_topic_close:
                    SvTopicActivity.this.finish();
                    return;
                default:
                    return;
            }
        }
    };

    public static final class Companion {
        private Companion() {
        }

        public final String getTopicID() {
            return SvTopicActivity.topicID;
        }

        public final void setTopicID(String str) {
            SvTopicActivity.topicID = str;
        }

        public final String getTopicNAME() {
            return SvTopicActivity.topicNAME;
        }

        public final void setTopicNAME(String str) {
            SvTopicActivity.topicNAME = str;
        }

        /**
         * Puts the id and name under the current extra keys and starts the activity from the given
         * context.
         */
        public final void actionStart(Context context, String topicId, String topicName) {
            Intent intent = new Intent(context, SvTopicActivity.class);
            intent.putExtra(getTopicID(), topicId);
            intent.putExtra(getTopicNAME(), topicName);
            context.startActivity(intent);
        }
    }

    public final int getSize() {
        return this.size;
    }

    public final void setSize(int i) {
        this.size = i;
    }

    public final void setTopicid(String str) {
        this.topicid = str;
    }

    public final String getTopicid() {
        return this.topicid;
    }

    public final void setTopicName(String str) {
        this.topicName = str;
    }

    public final String getTopicName() {
        return this.topicName;
    }

    public final void setTopicBeans(List<SvVideoInfo> list) {
        this.topicBeans = list;
    }

    public final List<SvVideoInfo> getTopicBeans() {
        return this.topicBeans;
    }

    public final void setHeaderView(FrameLayout frameLayout) {
        this.headerView = frameLayout;
    }

    public final FrameLayout getHeaderView() {
        return this.headerView;
    }

    public final void setTopicAdapter(SvTopicAdapter svTopicAdapter) {
        this.topicAdapter = svTopicAdapter;
    }

    public final SvTopicAdapter getTopicAdapter() {
        return this.topicAdapter;
    }

    public final void setMTopicBaseBean(SvTopicBaseInfo.TopicBaseBean topicBaseBean) {
        this.mTopicBaseBean = topicBaseBean;
    }

    public final SvTopicBaseInfo.TopicBaseBean getMTopicBaseBean() {
        return this.mTopicBaseBean;
    }

    public final void setOfferY(int i) {
        this.offerY = i;
    }

    public final int getOfferY() {
        return this.offerY;
    }

    public final void setAnimitor(boolean z) {
        this.isAnimitor = z;
    }

    public final boolean isAnimitor() {
        return this.isAnimitor;
    }

    public final void setDown(boolean z) {
        this.isDown = z;
    }

    public final boolean isDown() {
        return this.isDown;
    }

    public final void setVisibility(boolean z) {
        this.isVisibility = z;
    }

    public final boolean isVisibility() {
        return this.isVisibility;
    }

    public final void setUp(boolean z) {
        this.isUp = z;
    }

    public final boolean isUp() {
        return this.isUp;
    }

    public final void setRecrodY(int i) {
        this.recrodY = i;
    }

    public final int getRecrodY() {
        return this.recrodY;
    }

    public final void setFirstInit(boolean z) {
        this.isFirstInit = z;
    }

    public final boolean isFirstInit() {
        return this.isFirstInit;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.sv_activity_topic);
        IntentFilter intentFilter = new IntentFilter("sv_delete_video_success");
        // Registered for the whole life of the activity and paired with the unregister call in
        // onDestroy.
        registerReceiver(this.receiver, intentFilter);
        // getStringExtra returns null when the extra is missing, and topicid then stays null.
        String stringExtra = getIntent().getStringExtra(topicID);
        this.topicid = stringExtra;
        // The name is replaced only when the extra exists. Otherwise it stays empty, and initView
        // leaves the layout's title text unchanged.
        if (getIntent().hasExtra(topicNAME)) {
            String stringExtra2 = getIntent().getStringExtra(topicNAME);
            this.topicName = stringExtra2;
        }
        // This must run before initView, because the adapter reads isFirstInit when initListData
        // creates it.
        if (TextUtils.equals("0", this.topicid)) {
            this.isFirstInit = false;
        }
        // Inflated with no parent so that the adapter can attach it as a header.
        this.headerView = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.sv_layout_topic_base, null);
        initView();
    }

    public final void setReceiver$7Nujoom_googleRelease(BroadcastReceiver broadcastReceiver) {
        this.receiver = broadcastReceiver;
    }

    public final BroadcastReceiver getReceiver$7Nujoom_googleRelease() {
        return this.receiver;
    }

    /**
     * Runs once from onCreate. It sets up the title bar, icons and default background, then the
     * grid (which sends the first page request), then the record button, and it sends the base
     * info request last.
     */
    private final void initView() {
        DensityUtils.Companion companion = DensityUtils.Companion;
        RelativeLayout relativeLayout = (RelativeLayout) _$_findCachedViewById(AppResIds.ResourceIds.ll_topic_title);
        // Adds padding for the status bar to the title bar.
        companion.applyStatusBarPadding(relativeLayout);
        ((ImageView) _$_findCachedViewById(AppResIds.ResourceIds.iv_topic_close)).setOnClickListener(this.clickListener);
        ((ImageView) _$_findCachedViewById(AppResIds.ResourceIds.iv_topic_share)).setOnClickListener(this.clickListener);
        if (!TextUtils.isEmpty(this.topicName)) {
            TextView textView = (TextView) _$_findCachedViewById(AppResIds.ResourceIds.tv_topic_title);
            textView.setText(this.topicName);
        }
        // The local placeholder stays on the blurred background until updateBaseData loads the
        // creator's picture.
        SvFrescoImageLoader.loadLocalImage(R.drawable.icon_def_blur_bg, (SimpleDraweeView) _$_findCachedViewById(AppResIds.ResourceIds.iv_blur_test));
        initListData();
        ((ImageView) _$_findCachedViewById(AppResIds.ResourceIds.iv_music_take_record)).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public final void onLayoutChange(View v, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
                // Remember the button height once, for the hide/show animation distance
                if (SvTopicActivity.this.isAnimitor()) {
                    SvTopicActivity svTopicActivity = SvTopicActivity.this;
                    ImageView imageView = (ImageView) SvTopicActivity.this._$_findCachedViewById(AppResIds.ResourceIds.iv_music_take_record);
                    svTopicActivity.setOfferY(imageView.getHeight());
                    SvTopicActivity.this.setAnimitor(false);
                }
            }
        });
        ((ImageView) _$_findCachedViewById(AppResIds.ResourceIds.iv_music_take_record)).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View view) {
                VdsAgent.onClick(this, view);
                SvTopicActivity.this.requestLiveShowPermission();
            }
        });
        initBaseData();
    }

    @Override
    public void doLiveShowPerssiomison() {
        super.doLiveShowPerssiomison();
        intentSvCaptureActivity();
    }

    /**
     * A logged-out user is sent to login. A logged-in user with no base info loaded gets no
     * action. Otherwise the method builds capture data, stores it in SvCaptureHolder and passes
     * the same object to SvCaptureActivity.
     */
    public final void intentSvCaptureActivity() {
        if (MyApplication.isLoggedIn()) {
            if (this.mTopicBaseBean != null) {
                SvTopicBaseInfo.TopicBaseBean topicBaseBean = this.mTopicBaseBean;
                Integer num = topicBaseBean != null ? topicBaseBean.topicId : null;
                // The numeric topic id becomes text, for example 42 becomes "42".
                String valueOf = String.valueOf(num.intValue());
                SvTopicBaseInfo.TopicBaseBean topicBaseBean2 = this.mTopicBaseBean;
                String topicName = topicBaseBean2 != null ? topicBaseBean2.getTopicName() : null;
                // Only the topic id and name are filled in; the six remaining fields are empty
                // strings.
                SvCaptureHolder.captureData = new SvCaptureData(valueOf, topicName, "", "", "", "", "", "");
                SvCaptureActivity.start(this, SvCaptureHolder.captureData);
                return;
            }
            return;
        }
        RechargeNavigator.openLogin((Context) this);
    }

    private final void initBaseData() {
        // Failure is ignored, so the header keeps its placeholders and the title from the intent.
        SvTopicRequester.getInstance().requestTopicBase(this.topicid, new SvTopicRequester.TopicBaseCallback() {
            @Override
            public void onSuccess(SvTopicBaseInfo objectInfo) {
                // A response with no dataInfo leaves the header and mTopicBaseBean unchanged.
                if (objectInfo.dataInfo != null) {
                    SvTopicActivity svTopicActivity = SvTopicActivity.this;
                    SvTopicBaseInfo.TopicBaseBean topicBaseBean = objectInfo.dataInfo;
                    svTopicActivity.updateBaseData(topicBaseBean);
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Stores the bean first, which enables the record button's capture path. It then loads the
     * creator's picture into two views and fills in the text fields.
     */
    private final void updateBaseData(final SvTopicBaseInfo.TopicBaseBean topicBaseBean) {
        this.mTopicBaseBean = topicBaseBean;
        // The same resolved picture URL feeds the blurred background, with the default blur image
        // as placeholder.
        SvFrescoImageLoader.loadUrl(ApiUrls.resolveImageUrl(topicBaseBean.userPic), (SimpleDraweeView) _$_findCachedViewById(AppResIds.ResourceIds.iv_blur_test), R.drawable.icon_def_blur_bg);
        // The avatar falls back to default_head_4 both while loading and on error.
        SvFrescoImageLoader.loadUrlWithError(ApiUrls.resolveImageUrl(topicBaseBean.userPic), (SimpleDraweeView) _$_findCachedViewById(AppResIds.ResourceIds.iv_topic_header), R.drawable.default_head_4, R.drawable.default_head_4);
        String string = getString(R.string.sv_topic_user_des);
        Object[] objArr = {topicBaseBean.getUserNick()};
        // Fills the nickname into the user description string resource.
        String format = String.format(string, Arrays.copyOf(objArr, objArr.length));
        // The user's nick in the text opens the user's profile
        SpannableString formatClickableText = PriceFormatter.formatClickableText(format, topicBaseBean.getUserNick(), new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Opens the creator's profile using the numeric user id converted to text.
                RechargeNavigator.openUserProfile((Context) SvTopicActivity.this, String.valueOf(topicBaseBean.userId));
            }
        }, R.color.sv_white);
        // The text view is updated only when the formatter returns non-empty text.
        if (!TextUtils.isEmpty(formatClickableText)) {
            TextView textView = (TextView) _$_findCachedViewById(AppResIds.ResourceIds.tv_user);
            textView.setText(formatClickableText);
        }
        TextView textView2 = (TextView) _$_findCachedViewById(AppResIds.ResourceIds.tv_user);
        // LinkMovementMethod lets the clickable span receive touches. Without it, tapping the
        // nickname would do nothing.
        textView2.setMovementMethod(LinkMovementMethod.getInstance());
        // Description and title are replaced only by non-empty values. A non-empty topic name from
        // the server replaces the name taken from the intent.
        if (!TextUtils.isEmpty(topicBaseBean.getTopicDes())) {
            TextView textView3 = (TextView) _$_findCachedViewById(AppResIds.ResourceIds.tv_topic_des);
            textView3.setText(topicBaseBean.getTopicDes());
        }
        if (!TextUtils.isEmpty(topicBaseBean.getTopicName())) {
            TextView textView4 = (TextView) _$_findCachedViewById(AppResIds.ResourceIds.tv_topic_title);
            textView4.setText(topicBaseBean.getTopicName());
        }
    }

    /**
     * Creates the adapter with the header and a load-more footer, attaches a three-column grid
     * layout and scroll listener, and then requests the first page.
     */
    private final void initListData() {
        this.topicAdapter = new SvTopicAdapter((Activity) this, this.isFirstInit);
        SvTopicAdapter svTopicAdapter = this.topicAdapter;
        if (svTopicAdapter != null) {
            svTopicAdapter.addHeaderView(this.headerView);
        }
        SvTopicAdapter svTopicAdapter2 = this.topicAdapter;
        if (svTopicAdapter2 != null) {
            svTopicAdapter2.setLoadMoreView(LayoutInflater.from(this).inflate(R.layout.sv_loading_more, null));
        }
        SvTopicAdapter svTopicAdapter3 = this.topicAdapter;
        if (svTopicAdapter3 != null) {
            View loadMoreView = svTopicAdapter3.getLoadMoreView();
            if (loadMoreView != null) {
                // 8 is View.GONE. The footer stays hidden except while a page request is in
                // flight.
                loadMoreView.setVisibility(8);
            }
        }
        final GridLayoutManager layoutManager = new GridLayoutManager((Context) this, 3);
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(AppResIds.ResourceIds.recycl_topic);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
        RecyclerView recyclerView2 = (RecyclerView) _$_findCachedViewById(AppResIds.ResourceIds.recycl_topic);
        if (recyclerView2 != null) {
            recyclerView2.setAdapter(this.topicAdapter);
        }
        ((RecyclerView) _$_findCachedViewById(AppResIds.ResourceIds.recycl_topic)).addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Scroll deltas of 1 pixel or less in either direction are ignored for the record
            // button animation.
            private int threshold = 1;

            public final int getThreshold() {
                return this.threshold;
            }

            public final void setThreshold(int i) {
                this.threshold = i;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView3, int i, int i2) {
                super.onScrolled(recyclerView3, i, i2);
                SvTopicActivity svTopicActivity = SvTopicActivity.this;
                // For example, scrolls of 100 and then 50 pixels set the alpha to 150. A jump from
                // 200 to 300 leaves the alpha at 200, because values outside the range are
                // skipped.
                svTopicActivity.setRecrodY(svTopicActivity.getRecrodY() + i2);
                // Fade in the title bar background over the first 255 pixels of scroll
                if (SvTopicActivity.this.getRecrodY() >= 0 && 255 >= SvTopicActivity.this.getRecrodY()) {
                    RelativeLayout relativeLayout = (RelativeLayout) SvTopicActivity.this._$_findCachedViewById(AppResIds.ResourceIds.ll_topic_title);
                    Drawable background = relativeLayout.getBackground();
                    background.setAlpha(SvTopicActivity.this.getRecrodY());
                }
                // Slide the record button out when scrolling down, back in when scrolling up
                if (Math.abs(i2) > this.threshold) {
                    // A positive dy means the list content moved up as the user scrolled further
                    // down.
                    if (i2 > 0) {
                        if (!SvTopicActivity.this.isVisibility()) {
                            SvViewAnimator.Companion companion = SvViewAnimator.Companion;
                            ImageView imageView = (ImageView) SvTopicActivity.this._$_findCachedViewById(AppResIds.ResourceIds.iv_music_take_record);
                            // Moving from 0 to twice offerY pushes the button down by twice its
                            // own height.
                            companion.animateTranslationY(imageView, 0, SvTopicActivity.this.getOfferY() * 2);
                            SvTopicActivity.this.setVisibility(true);
                            SvTopicActivity.this.setUp(false);
                            SvTopicActivity.this.setDown(false);
                        }
                    } else if (!SvTopicActivity.this.isUp() && !SvTopicActivity.this.isDown()) {
                        SvViewAnimator.Companion companion2 = SvViewAnimator.Companion;
                        ImageView imageView2 = (ImageView) SvTopicActivity.this._$_findCachedViewById(AppResIds.ResourceIds.iv_music_take_record);
                        companion2.animateTranslationY(imageView2, SvTopicActivity.this.getOfferY() * 2, 0);
                        SvTopicActivity.this.setUp(true);
                        SvTopicActivity.this.setVisibility(false);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView3, int i) {
                super.onScrollStateChanged(recyclerView3, i);
                // State 0 is the idle state. Fresco's image pipeline is paused during drags and
                // flings and resumed when scrolling stops.
                if (i == 0) {
                    Fresco.getImagePipeline().resume();
                } else {
                    Fresco.getImagePipeline().pause();
                }
                // Load the next page once scrolling stops at the last item
                if (i == 0 && layoutManager.findLastVisibleItemPosition() + 1 == layoutManager.getItemCount()) {
                    SvTopicActivity.this.getTopicListInfo();
                }
            }
        });
        getTopicListInfo();
    }

    /**
     * Each call shows the footer, raises `no` by one and requests page `no` of `size` items for
     * topicid. The callbacks hide the footer and may move `no` back down.
     */
    public final void getTopicListInfo() {
        View loadMoreView;
        SvTopicAdapter svTopicAdapter = this.topicAdapter;
        if (!(svTopicAdapter == null || (loadMoreView = svTopicAdapter.getLoadMoreView()) == null)) {
            // 0 is View.VISIBLE.
            loadMoreView.setVisibility(0);
        }
        this.no++;
        SvTopicRequester.getInstance().requestTopicList(this.no, this.size, this.topicid, new SvTopicRequester.TopicListCallback() {
            @Override
            public void onSuccess(SvTopicListInfo objectInfo) {
                View loadMoreView2;
                // When dataInfo is null, nothing is appended and `no` is not moved back down.
                if (objectInfo.dataInfo != null) {
                    SvTopicActivity svTopicActivity = SvTopicActivity.this;
                    List<SvVideoInfo> list = objectInfo.dataInfo;
                    svTopicActivity.updateListData(list);
                }
                SvTopicAdapter topicAdapter = SvTopicActivity.this.getTopicAdapter();
                if (topicAdapter != null && (loadMoreView2 = topicAdapter.getLoadMoreView()) != null) {
                    // The footer is hidden after every success, whether or not data arrived.
                    loadMoreView2.setVisibility(8);
                }
            }

            @Override
            public void onFailure() {
                View loadMoreView2;
                // The counter never goes below 0. A failure on page 3 leaves `no` at 2, so the
                // next call asks for page 3 again.
                if (SvTopicActivity.this.no > 0) {
                    SvTopicActivity svTopicActivity = SvTopicActivity.this;
                    svTopicActivity.no--;
                }
                SvTopicAdapter topicAdapter = SvTopicActivity.this.getTopicAdapter();
                if (topicAdapter != null && (loadMoreView2 = topicAdapter.getLoadMoreView()) != null) {
                    loadMoreView2.setVisibility(8);
                }
            }
        });
    }

    /**
     * When a page comes back empty, the method shows the load-complete toast if `no` is past page
     * 1, then moves `no` back one step. Any items are appended and the whole list is handed to the
     * adapter. For example, an empty page 4 shows the toast and sets `no` to 3, so the next scroll
     * to the end asks for page 4 again.
     */
    private final void updateListData(List<? extends SvVideoInfo> list) {
        if (list.size() == 0) {
            if (this.no > 1) {
                ToastUtil.show(getString(R.string.load_host_complete));
            }
            if (this.no > 0) {
                this.no--;
            }
        }
        this.topicBeans.addAll(list);
        SvTopicAdapter svTopicAdapter = this.topicAdapter;
        if (svTopicAdapter != null) {
            // The adapter always receives the full accumulated list, not just the new page.
            svTopicAdapter.setData((ArrayList) this.topicBeans);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate.
        if (this.receiver != null) {
            unregisterReceiver(this.receiver);
        }
    }

    /**
     * Returns the cached view for an id, or calls findViewById and caches the result. A null
     * result is stored too, but it reads back as a miss, so that lookup runs again on the next
     * call.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            View findViewById = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), findViewById);
            return findViewById;
        }
        return view;
    }

    /**
     * After clearing, each id is looked up again with findViewById on its next request.
     */
    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }
}
