/*
 * Drives the overlays of a live room: gift animations played by JavaScript in a WebView, sliding
 * broadcast banners, and a timed "rain" effect with a sender banner. handleSocketMessage parses
 * socket text into a MsgBroadCast and routes it by type to enqueueCast, showRainCast or the UI
 * Handler. Banners play one at a time: castAnimating and pendingCasts make playCast chain the next
 * cast from each animation's end callback. Gift animations follow the same queue pattern, with
 * runGiftAnim calling into the page and JsBridge.onAnimationEnd pulling the next gift from
 * pendingGifts. resetAnimations and destroy clear this shared state and release the WebView and
 * sound player.
 */
package com.sysadex.sevennujoom.android.handler;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.activities.LiveShow;
import com.sysadex.sevennujoom.android.bean.AwardBean;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.ActivityUtil;
import com.sysadex.sevennujoom.android.helper.DensityUtils;
import com.sysadex.sevennujoom.android.helper.FrescoHelper;
import com.sysadex.sevennujoom.android.helper.GiftSoundPlayer;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.helper.StringUtil;
import com.sysadex.sevennujoom.android.jsonbean.socketMsg.MsgBroadCast;
import com.sysadex.sevennujoom.android.models.GiftV3;
import com.sysadex.sevennujoom.android.views.UserCenterIconListView;
import com.sysadex.sevennujoom.android.views.MyWebView;
import com.sysadex.sevennujoom.android.views.RainItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Holds one Activity reference, which destroy nulls; playCast and spawnRainItem check it before
 * touching views.
 */
public class LiveOverlayController {
    /**
     * Exposed to the page as the "android" object; WebView calls these methods on a background
     * thread, so each hands its work to the UI thread before touching queues, views or the
     * WebView.
     */
    class JsBridge {

        /**
         * Called from JavaScript when an H5 gift animation has finished.
         */
        @JavascriptInterface
        public void onAnimationEnd(final int animId) {
            Logger.debug("MyApplication", "AndroidInterface.onAnimationEnd:" + animId);

            // onGiftAnimEnd may call runGiftAnim, which calls WebView.loadUrl, and WebView methods
            // must run on the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The int id is widened to long here and is only logged; it is not compared
                    // with the id runGiftAnim sent.
                    onGiftAnimEnd(animId);
                }
            });
        }

        /**
         * Called by the page once its script is ready; loadAnim calls made before then would
         * target functions that the page has not yet defined.
         */
        @JavascriptInterface
        public void onJsLoadReady() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.debug("LiveShowActivity", "webview onload:giftLists size " + gifts.size());
                    loadH5Animations();
                }
            });

        }

    }

    /**
     * Shared across instances and used only to pick the id passed to the JavaScript runAnim call.
     */
    public static Random random = new Random();
    private Activity activity;
    private WebView webView;
    /**
     * True from runGiftAnim until onGiftAnimEnd finds pendingGifts empty; enqueueGiftAnim uses it
     * to queue instead of starting a second animation.
     */
    private boolean giftAnimating = false;
    /**
     * Replaced in the constructor by every locally stored gift; loadH5Animations walks it once the
     * page is ready.
     */
    private List<GiftV3> gifts = new ArrayList<GiftV3>();
    /**
     * FIFO of gifts that arrived while one was animating; index 0 is played next.
     */
    private List<GiftV3> pendingGifts = new ArrayList<GiftV3>();
    /**
     * FIFO of broadcasts waiting for the current banner slide to end.
     */
    private List<MsgBroadCast> pendingCasts = new ArrayList<MsgBroadCast>();
    /**
     * Set in the animator's start callback and cleared only when a cast ends with pendingCasts
     * empty.
     */
    private boolean castAnimating = false;
    FrameLayout liveRoot;//view for rain gift animation
    FrameLayout giftParent;//view for H5 gift animation
    FrameLayout castParent;// live cast view parent
    FrameLayout activityRoot;
    LinearLayout castDemoLayout;
    View rainUserView;
    View commonBroadcastView;
    View giftPackBroadcastView;
    TextView giftPackStartText;
    TextView giftPackEndText;
    private LinearLayout giftPackGroup;
    TextView activityContent;
    SimpleDraweeView castGiftImage;
    TextView castUserName;
    TextView castHostName;
    TextView rainUserName;
    SimpleDraweeView activityBgImage;
    SimpleDraweeView rainGiftImage;
    /**
     * spawnRainItem reads this cast's duration, so showRainCast must have run before rain spawning
     * starts.
     */
    MsgBroadCast currentCast; // rain type cast
    Handler uiHandler;
    private FrameLayout.LayoutParams castLayoutParams;// live cast show params; top margin below the action bar and status bar
    private GiftSoundPlayer giftQueue;
    /**
     * Set by showRainCast; spawnRainItem compares elapsed milliseconds against it.
     */
    long startTime;
    /**
     * Collects every RainItem spawned; endRainShow removes their root views from liveRoot.
     */
    final ArrayList<RainItem> rainItems = new ArrayList<RainItem>();
    String activityImageUrl = "";
    int rainColor;
    /**
     * Slide distance in pixels for the banner; createCastView measures the text, then playCast
     * raises it to the view's laid-out width if that is larger.
     */
    int castWidth = 0;
    /**
     * Gates spawnRainItem; showRainCast sets it true and resetAnimations sets it false.
     */
    public boolean rainEnabled = true;
    /**
     * With finishedCount, lets rains overlap: two showRainCast calls give 2, the first endRainShow
     * makes finishedCount 1 so the banner stays, and the second makes it 2 so the banner slides
     * out.
     */
    private int shownCount = 0;
    private int finishedCount = 0;
    private String defaultJson = "{\"commandId\":24,\"param\":{\"activityId\":10,\"activityType\":1,\"durationTime\":60,\"giftId\":224,\"hostName\":\"TestHost*\",\"number\":100,\"packageId\":\"package_10_488199_15_1479284106363\",\"roomId\":488199},\"roomId\":488199,\"type\":101}";


    /**
     * Looks up views by id, so the activity's content view must already be set; the WebView is
     * created last, after gifts has been loaded.
     */
    public LiveOverlayController(Activity mActivity, Handler uiHandler) {
        this.activity = mActivity;
        this.uiHandler = uiHandler;
        giftQueue = new GiftSoundPlayer(activity.getApplicationContext());
        gifts = new GiftV3().queryAll(mActivity);
        castParent = (FrameLayout) activity.findViewById(R.id.ll_live_cast_parent);
        // On API 19 and later the cast container is pushed below the action bar and status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            TypedValue typedValue = new TypedValue();
            // Resolves the theme attribute to a resource id, which obtainStyledAttributes then
            // reads as a pixel size, falling back to -1 if absent.
            activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true);
            int[] textSizeAttr = new int[]{android.R.attr.actionBarSize};
            int indexOfAttrTextSize = 0;
            TypedArray a = activity.obtainStyledAttributes(typedValue.resourceId, textSizeAttr);
            int actionBarHeight = a.getDimensionPixelSize(indexOfAttrTextSize, -1);
            a.recycle();
            // Copying the current params keeps the container's width and height, so only the top
            // margin changes; for example a 168px action bar plus a 72px status bar gives a 240px
            // margin.
            castLayoutParams = new FrameLayout.LayoutParams(castParent.getLayoutParams());
            castLayoutParams.setMargins(0, actionBarHeight + DensityUtils.getStatusBarHeight(activity), 0, 0);
            castParent.setLayoutParams(castLayoutParams);
        }
        liveRoot = (FrameLayout) activity.findViewById(R.id.fl_live_root);
        rainUserView = activity.findViewById(R.id.ll_rain_user_show);
        rainUserName = (TextView) rainUserView.findViewById(R.id.tv_rain_user_name);
        rainGiftImage = (SimpleDraweeView) rainUserView.findViewById(R.id.iv_rain_gift);
        activityRoot = (FrameLayout) activity.findViewById(R.id.fl_activity_root_view);
        commonBroadcastView = activity.findViewById(R.id.view_common_broadcast);
        giftPackBroadcastView = activity.findViewById(R.id.view_gift_pack_broadcast);
        giftPackStartText = (TextView) activity.findViewById(R.id.tv_gift_pack_cast_text_start);
        giftPackEndText = (TextView) activity.findViewById(R.id.tv_gift_pack_cast_text_end);
        giftPackGroup = (LinearLayout) activity.findViewById(R.id.ll_gift_pack_cast_group);
        activityContent = (TextView) activity.findViewById(R.id.tv_activity_content);
        castUserName = (TextView) castParent.findViewById(R.id.tv_cast_user_name);
        castDemoLayout = (LinearLayout) castParent.findViewById(R.id.ll_live_cast_demo);
        castGiftImage = (SimpleDraweeView) castParent.findViewById(R.id.iv_cast_gift);
        castHostName = (TextView) castParent.findViewById(R.id.tv_cast_host_name);
        activityBgImage = (SimpleDraweeView) activity.findViewById(R.id.sdv_activity_broadcast_bg);

        // Sent as "language" in every gift JSON built by buildGiftJson.
        language = activity.getString(R.string.help_language);
        initWebView();
    }

    /**
     * Synchronized on the controller; any end callback starts the next queued gift, or clears
     * giftAnimating when the queue is empty.
     */
    private synchronized void onGiftAnimEnd(long animId) {
        Logger.debug("MyApplication", "onAnimationEnd:" + animId);
        if (pendingGifts.size() > 0) {
            GiftV3 g = pendingGifts.remove(0);
            runGiftAnim(g);
        } else {
            giftAnimating = false;
        }
    }

    /**
     * Fills the shared banner views for the cast's type, sets castWidth and returns the view to
     * slide; returns null for an unknown type, a gift id missing locally (100) or null awards
     * (301), and playCast then skips the cast.
     */
    private View createCastView(MsgBroadCast bc) {
        View view = null;
        // Reset on every cast because the same TextView is reused across banners.
        castUserName.setTextColor(activity.getResources().getColor(R.color.common_main_text));
        switch (bc.getType()) {
            case 100:
                // Local lookup by id as a string; when no gift matches, the switch breaks with
                // view still null.
                GiftV3 g = new GiftV3().queryByGid(activity, bc.getParam().getGiftId() + "");
                if (g == null)
                    break;
                activityRoot.setVisibility(View.INVISIBLE);
                commonBroadcastView.setVisibility(View.VISIBLE);
                giftPackBroadcastView.setVisibility(View.GONE);
                activityBgImage.setVisibility(View.INVISIBLE);
                String castUserText;
                String castHostText;
                castParent.setBackgroundResource(R.color.common_white_90);
                castParent.setPadding(0, 0, 0, 0);
                MsgBroadCast.ParamBean send = bc.getParam();
                g.toName = send.getToNickName();
                g.sender = send.getNickName();
                g.senderId = send.getUserId() + "";
                g.onceNum = send.getNumber();
                castUserName.setVisibility(View.VISIBLE);
                castGiftImage.setVisibility(View.VISIBLE);
                castHostName.setVisibility(View.VISIBLE);
                // RTL puts the sender and count in the user text and only the host name in the
                // host text; LTR moves the count into the host text with the host name.
                if (MyApplication.isRtlLayout) {
                    castUserText = String.format(activity.getString(R.string.service_cast_user), g.sender, g.onceNum);
                    castUserName.setText(castUserText);
                    castHostText = String.format(activity.getString(R.string.service_cast_host), g.toName, "");
                    castHostName.setText(castHostText);
                    TextPaint textPaint = castUserName.getPaint();
                    // Width is both texts measured with the user name's paint plus a fixed 33dp;
                    // for example 180px + 220px + 99px at density 3 gives 499px.
                    castWidth = (int) textPaint.measureText(castUserText) + (int) textPaint.measureText(castHostText) + DensityUtils.dip2px(activity, 33.0F);
                } else {
                    castUserText = String.format(activity.getString(R.string.service_cast_user), g.sender, "");
                    castUserName.setText(castUserText);
                    castHostText = String.format(activity.getString(R.string.service_cast_host), g.onceNum, g.toName);
                    castHostName.setText(castHostText);
                    TextPaint textPaint = castUserName.getPaint();
                    castWidth = (int) textPaint.measureText(castUserText) + (int) textPaint.measureText(castHostText) + DensityUtils.dip2px(activity, 33.0F);
                }
                FrescoHelper.loadImage(castGiftImage, AppConstants.IMAGE_BASE_URL + g.getPic(), 0);
                // Picks the castParent child at index 2, so reordering the layout's children
                // changes which view slides.
                view = castParent.getChildAt(2);
                break;
            case 101:
                castParent.setBackgroundResource(R.color.transparent);
                commonBroadcastView.setVisibility(View.INVISIBLE);
                giftPackBroadcastView.setVisibility(View.GONE);
                activityRoot.setVisibility(View.VISIBLE);
                activityBgImage.setVisibility(View.VISIBLE);
                // Concatenates id and type as text, so activityId 10 with activityType 1 gives the
                // key "101" for the background and text lookups.
                String activityKey = bc.getParam().getActivityId() + "" + bc.getParam().getActivityType();
                FrescoHelper.loadImage(activityBgImage, AppConstants.IMAGE_BASE_URL + ActivityUtil.getBroadcastBgUrl(activity,activityKey), 0);
                String sendUserName = bc.getParam().getSendUserName() == null ? "" : bc.getParam().getSendUserName();
                String hostName = bc.getParam().getHostName() == null ? "" : bc.getParam().getHostName();
                // The template's "(1)" and "(2)" placeholders become the sender and host names,
                // with null names replaced by empty strings.
                String content = ActivityUtil.getBroadcastText(activity, activityKey).replace("(1)", sendUserName).replace("(2)", hostName);
                activityContent.setText(content);
                activityContent.setTextColor(Color.parseColor("#ffe8af"));
                // Only the text width is used here, with no added padding.
                castWidth = (int) activityContent.getPaint().measureText(content);
                view = activityContent;
                break;
            case 301:
                activityRoot.setVisibility(View.INVISIBLE);
                activityBgImage.setVisibility(View.INVISIBLE);
                commonBroadcastView.setVisibility(View.GONE);
                giftPackBroadcastView.setVisibility(View.VISIBLE);
                castParent.setBackgroundResource(R.color.common_black_mask);
                castParent.setPadding(0, 0, 0, 0);
                String giftPackCastTextStart = String.format(activity.getString(R.string.gift_pack_cast_text_start), bc.getParam().getNickName());
                String giftPackCastTextEnd = activity.getString(R.string.gift_pack_cast_text_end);
                giftPackStartText.setText(giftPackCastTextStart);
                LinearLayout.LayoutParams params;//wrap
                // Without awards the method returns null after the start text is set, so no banner
                // is played for this cast.
                if (bc.getParam().getAwards() == null) {
                    return view;
                }
                // The group is reused across casts, so earlier award items must be removed first.
                giftPackGroup.removeAllViews();
                for (AwardBean awardBean : bc.getParam().getAwards()) {
                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    View payPackCastGetsView = LayoutInflater.from(activity).inflate(R.layout.item_gift_pack_cast_gets, null);
                    TextView giftPackCastNum = (TextView) payPackCastGetsView.findViewById(R.id.tv_gift_pack_cast_num);
                    SimpleDraweeView giftPackCastImg = (SimpleDraweeView) payPackCastGetsView.findViewById(R.id.iv_gift_pack_cast_img);
                    giftPackCastNum.setText(awardBean.getNumber() + " x");
                    String imgUrl = awardBean.getImage();
                    // Type 4 awards show the matching local gift's picture when one is found;
                    // otherwise the award's own image URL is used.
                    if (awardBean.getType() == 4) {
                        GiftV3 special = new GiftV3().queryByGid(activity, awardBean.getSpecial() + "");
                        if (special != null)
                            imgUrl = AppConstants.IMAGE_BASE_URL + special.getPic();
                    }
                    FrescoHelper.loadImage(giftPackCastImg, imgUrl, 0);
                    giftPackGroup.addView(payPackCastGetsView, params);
                }
                // Text measured with activityContent's paint plus 30dp per award; for example
                // 400px of text with 3 awards at density 2 gives 400 + 180 = 580px.
                castWidth = (int) activityContent.getPaint().measureText("" + giftPackCastTextStart + giftPackCastTextEnd) + DensityUtils.dip2px(activity, 30.0F) * bc.getParam().getAwards().size();
                // The gift-pack banner is castParent's child at index 3.
                view = castParent.getChildAt(3);
                break;
            default:
                break;

        }
        return view;
    }

    /**
     * Builds the gift WebView from the application context, makes its background fully transparent
     * so the views beneath show through, and adds it full size to giftParent.
     */
    private void initWebView() {
        giftParent = (FrameLayout) activity.findViewById(R.id.fl_live_gift_parent);
        webView = new MyWebView(activity.getApplicationContext());
        webView.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        webView.setBackgroundColor(0);
        webView.getBackground().setAlpha(0);
        webView.getSettings().setJavaScriptEnabled(true);
        // The page reaches JsBridge through the global name "android".
        webView.addJavascriptInterface(new JsBridge(), "android");
        // Cache and history are cleared so the asset page is loaded fresh for this controller.
        webView.clearCache(true);
        webView.clearHistory();
        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                Logger.info("MyApplication",
                        cm.message() + " -- From line " + cm.lineNumber() + " of " + cm.sourceId());
                // Returning true marks the console message as handled after it is logged here.
                return true;
            }
        };
        webView.setWebChromeClient(wvcc);
        // Loading is asynchronous; loadH5Animations runs only after the page calls onJsLoadReady.
        webView.loadUrl("file:///android_asset/animation/index.html");
        FrameLayout.LayoutParams webViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(webViewLayoutParams);
        giftParent.addView(webView);
    }

    String language;

    /**
     * @return json for feed into JS interface
     */
    private String buildGiftJson(GiftV3 gift) {
        // A null gift yields an empty string, so runAnim then receives empty data.
        String json = "";
        if (gift == null)
            return json;
        JSONObject param = new JSONObject();
        param.put("language", language);
        param.put("userName", gift.sender);
        param.put("giftUrl", AppConstants.IMAGE_BASE_URL + gift.getPic());
        param.put("giftNum", gift.onceNum);
        param.put("giftGroup", gift.repeat);
        List<String> icons = new ArrayList<String>();
        if (gift.webUserIcons != null) {
            // Only each icon's picture URL is sent to the page.
            for (UserCenterIconListView.Icon i : gift.webUserIcons) {
                icons.add(i.pic);
            }
        }
        param.put("icons", icons);
        // Single quotes are backslash-escaped because runGiftAnim embeds this text inside a
        // single-quoted JavaScript string literal.
        json = StringUtil.escape(param.toJSONString()).replace("'", "\\'");
        Logger.info("H5Gift", "play h5 anim === " + json);
        return json;
    }

    /**
     * Issues one loadAnim call per H5 gift in gifts, passing its script path.
     */
    private void loadH5Animations() {
        Logger.debug("LiveShowActivity", "loadAnims");

        for (GiftV3 gift : gifts) {
            if (gift.isH5Gift()) {
                webView.loadUrl("javascript:loadAnim('" + gift.getJs_path() + "')");
            }
        }
    }


    /**
     * Releases the sound player, detaches the WebView from its parent before destroying it, and
     * drops the Activity so later playCast and spawnRainItem calls do nothing.
     */
    public void destroy() {
        if (giftQueue != null) {
            giftQueue.release();
        }
        if (null != webView) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
        if (null != activity)
            activity = null;
    }

    /**
     * Overwritten by each setRoundedBackground call with half the view's height.
     */
    int cornerRadius = 20;

    void setRoundedBackground(View v, int color) {
        // Half the height gives a pill-shaped end: a 60px-tall view gets radius 30, while a view
        // not yet laid out has height 0 and gets square corners; the array holds x/y pairs for
        // top-left, top-right, bottom-right and bottom-left.
        cornerRadius = v.getHeight() / 2;
        float[] radius;
        // round only the side facing the screen center
        if (MyApplication.isRtlLayout)
            radius = new float[]{cornerRadius, cornerRadius, 0, 0, 0, 0, cornerRadius, cornerRadius};
        else
            radius = new float[]{0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0};
        RoundRectShape roundRectShape = new RoundRectShape(radius, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        shapeDrawable.getPaint().setColor(color);
        shapeDrawable.getPaint().setAntiAlias(true);
        v.setBackground(shapeDrawable);
    }

    /**
     * Posts 3002, counts the rain, stores the cast and start time, enables rain, posts 3001 at
     * once and 3003 after the duration minus 500 ms; 60 seconds gives 59500 ms, and a duration of
     * 0 gives -500, clamped to 0.
     */
    public void showRainCast(MsgBroadCast cast) {
        uiHandler.sendEmptyMessage(3002);
        shownCount++;
        currentCast = cast;
        startTime = System.currentTimeMillis();
        rainEnabled = true;
        uiHandler.sendEmptyMessage(3001);
        int time = (cast.getParam().getDurationTime() * 1000) - 500;
        uiHandler.sendEmptyMessageDelayed(3003, time < 0 ? 0 : time);
        rainUserName.setText(cast.getParam().getSendUserName());
        // Defaults are set first; the config values are parsed in order, so if the background
        // colour fails to parse, the text colour is kept and the background and rain colours stay
        // at their defaults.
        int cl = MyApplication.appContext.getResources().getColor(R.color.white_real);
        int color = 0xff4980bd;
        rainColor = 0xff8ae024;
        try {
            cl = Color.parseColor(ActivityUtil.getTextColor(activity, cast.getActivityKey()));
            color = Color.parseColor(ActivityUtil.getBgColor(activity, cast.getActivityKey()));
            rainColor = Color.parseColor(ActivityUtil.getRainColor(activity, cast.getActivityKey()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        activityImageUrl = AppConstants.IMAGE_BASE_URL + ActivityUtil.getRainImage(activity, cast.getActivityKey());
        // Activity type 1 hides the sender banner; any other type styles it and slides it in.
        if (currentCast.getParam().getActivityType() == 1) {
            rainUserView.setVisibility(View.GONE);
        } else {
            setRoundedBackground(rainUserView, color);
            rainUserName.setTextColor(cl);
            FrescoHelper.loadImage(rainGiftImage, activityImageUrl, 0);
            int toX;
            if (MyApplication.isRtlLayout) {
                if (activity == null)
                    return;
                // RTL slides in from the screen's right edge, LTR from its own width left of its
                // position; a view not yet laid out has width 0 and does not move in LTR.
                toX = DensityUtils.getScreenWidth((Context) activity);
            } else
                toX = -rainUserView.getWidth();
            ObjectAnimator animator = ObjectAnimator.ofFloat(rainUserView, View.TRANSLATION_X, new float[]{toX, 0});
            animator.setDuration(300);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // Shown only as the slide starts, so it does not appear at its resting place
                    // before moving.
                    rainUserView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            animator.start();
        }

    }

    /**
     * Gifts of the normal play type are ignored here; others start at once or wait in
     * pendingGifts.
     */
    public void enqueueGiftAnim(GiftV3 gift) {
        if (gift.getPlayType() == GiftV3.PLAY_TYPE_NORMAL)
            return;
        if (giftAnimating) {
            pendingGifts.add(gift);
        } else {
            runGiftAnim(gift);
        }
    }

    /**
     * parse socket message to msgBroadCast cast
     */
    public void handleSocketMessage(String msg) {
        // Empty text, unparsable JSON or a cast without param is dropped, as is any type not
        // listed below.
        if (!TextUtils.isEmpty(msg)) {
            MsgBroadCast cast = JsonUtils.fromJson(msg, MsgBroadCast.class);
            if (null != cast && null != cast.getParam()) {
                Message message;
                switch (cast.getType()) {
                    case 100:
                        enqueueCast(cast);
                        break;
                    // Type 101 always shows a banner; activity type 1 also starts rain everywhere,
                    // and type 2 only when the cast's room matches LiveShow.roomId.
                    case 101:
                        enqueueCast(cast);
                        switch (cast.getParam().getActivityType()) {
                            case 1:
                                showRainCast(cast);
                                break;
                            case 2:
                                if (cast.getParam().getRoomId() == LiveShow.roomId) {
                                    showRainCast(cast);
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    // Type 103 is passed to the UI Handler as message 3004 with the cast attached.
                    case 103:
                        message = Message.obtain();
                        message.what = 3004;
                        message.obj = cast;
                        uiHandler.sendMessage(message);
                        break;
                    case 301:
                        JSONObject info = JSON.parseObject(msg);
                        JSONObject params = info.getJSONObject("param");
                        enqueueCast(cast);
                        break;
                }
            }
        }
    }

    /**
     * Spawn rain animation
     */
    public void spawnRainItem() {
        // Each call spawns one RainItem and posts 3001 again after 200 ms, until 3000 ms before
        // the cast's duration ends; with 60 seconds, spawning stops after 57000 ms.
        if (rainEnabled) {
            if (null != activity) {
                long now = System.currentTimeMillis();
                // currentCast must be non-null here, which showRainCast ensures.
                if (now - startTime < currentCast.getParam().getDurationTime() * 1000 - 3000) {
                    RainItem rainItem = new RainItem(activity, liveRoot, activityImageUrl, rainColor);
                    rainItems.add(rainItem);
                    rainItem.onStartRainAnim(currentCast);
                    uiHandler.sendEmptyMessageDelayed(3001, 200);
                }
            }
        }
    }

    /**
     * Plays at once when no banner is sliding, otherwise appends to pendingCasts.
     */
    public void enqueueCast(MsgBroadCast msg) {
        if (castAnimating) {
            pendingCasts.add(msg);
        } else {
            playCast(msg);
        }
    }

    /**
     * Picks an id from 0 to 9999 and calls runAnim('name', id, 'json') in the page; giftAnimating
     * is set first so gifts arriving meanwhile are queued.
     */
    void runGiftAnim(GiftV3 gift) {
        giftAnimating = true;
        long id = random.nextInt(10000);
        webView.loadUrl("javascript:runAnim('" + gift.getAnimName() + "', " + id + ", '" + buildGiftJson(gift)
                + "')");
    }


    /**
     * show end rain view
     */
    public void endRainShow() {
        // Removes every spawned rain view from liveRoot.
        for (RainItem item : rainItems) {
            liveRoot.removeView(item.root);
        }
        finishedCount++;
        // The sender banner slides out only once every shown rain has ended; it becomes invisible
        // when the slide finishes.
        if (shownCount <= finishedCount) {
            int toX;
            if (MyApplication.isRtlLayout)
                toX = DensityUtils.getScreenWidth((Context) activity);
            else
                toX = -rainUserView.getWidth();
            ObjectAnimator animator = ObjectAnimator.ofFloat(rainUserView, View.TRANSLATION_X, new float[]{0, toX});
            animator.setDuration(300);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    rainUserView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            animator.start();
        }
    }

    /**
     * Does nothing after destroy or when createCastView returns null; otherwise shows the
     * container and slides the banner across it over 7000 ms.
     */
    void playCast(final MsgBroadCast bc) {
        if (activity != null && castParent != null) {
            View castView = createCastView(bc);
            if (castView != null) {
                castParent.setVisibility(View.VISIBLE);
                // castWidth is raised to the view's laid-out width when the view is wider than the
                // measured text.
                if (castWidth < castView.getWidth()) {
                    castWidth = castView.getWidth();
                }
                ObjectAnimator animator = null;
                if (MyApplication.isRtlLayout) {
                    // Slides from fully off one side to fully off the other; in LTR a 1080px
                    // parent and castWidth 600 run from 1080 to -600, 1680px in 7 seconds.
                    animator = ObjectAnimator.ofFloat(castView, View.TRANSLATION_X,
                            new float[]{-castWidth, castParent.getWidth()});
                } else {
                    animator = ObjectAnimator.ofFloat(castView, View.TRANSLATION_X,
                            new float[]{castParent.getWidth(), -castWidth});
                }
                if (animator != null) {
                    animator.setDuration(7000);
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            castAnimating = true;
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The next cast starts from this callback, so castAnimating stays true
                            // across chained casts and the container is hidden only when the queue
                            // is empty.
                            if (pendingCasts.size() > 0) {
                                MsgBroadCast msg = pendingCasts.remove(0);
                                playCast(msg);
                            } else {
                                castAnimating = false;
                                castParent.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }
                    });
                    animator.start();
                }
            }
        }
    }

    /**
     * Loads a single gift's script, skipping null gifts and empty paths.
     */
    public void preloadGiftAnim(GiftV3 gift) {
        if (gift != null && !TextUtils.isEmpty(gift.getJs_path())) {
            webView.loadUrl("javascript:loadAnim('" + gift.getJs_path() + "')");
        }
    }

    /**
     * Clears both queues and flags and stops rain spawning; running animators are not cancelled,
     * and a banner's end callback then finds pendingCasts empty and hides the container.
     */
    public void resetAnimations() {
        pendingGifts.clear();
        giftAnimating = false;
        pendingCasts.clear();
        castAnimating = false;
        rainEnabled = false;
        rainUserView.setVisibility(View.INVISIBLE);
    }

    /**
     * Forwards to the GiftSoundPlayer built in the constructor.
     */
    public void addGiftToQueue(GiftV3 gift) {
        giftQueue.add(gift);
    }

    public void removeGiftFromQueue(GiftV3 gift) {
        giftQueue.remove(gift);
    }

}
