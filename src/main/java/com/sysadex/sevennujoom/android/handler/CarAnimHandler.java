/*
 * Plays gift and car animations in a transparent WebView, placed behind the other views of a
 * container, that loads a local animation page. Gifts wait in a FIFO queue while the page is not
 * ready or while another animation runs. The page calls back through JsBridge. onJsLoadReady loads
 * every stored car script, marks the handler ready and starts the first queued gift.
 * onAnimationEnd, when its id matches the current one, plays the next queued gift or clears
 * animating. Every string put into a javascript: URL is escaped by jsString first.
 */
package com.sysadex.sevennujoom.android.handler;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.FrameLayout.LayoutParams;

import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.helper.StringUtil;
import com.sysadex.sevennujoom.android.models.CarV3;
import com.sysadex.sevennujoom.android.models.GiftV3;
import com.sysadex.sevennujoom.android.servicies.ReloadSingleCarService;
import com.sysadex.sevennujoom.android.views.MyWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * <p>
 * 车动画管理者
 * </p>
 */
public class CarAnimHandler {
    private MyWebView webView;
    private CarV3 carModel;
    /**
     * True from the start of a play until an end callback finds the queue empty.
     */
    private boolean animating = false;
    private Random random = new Random();
    private ViewGroup container;
    /**
     * Used as FIFO: gifts are added at the end and taken with remove(0).
     */
    private ArrayList<GiftV3> queue;
    private Activity activity;
    /**
     * Set by the page's ready callback and cleared by reset; while false, every gift is queued.
     */
    private boolean ready = false;

    public CarAnimHandler(Activity activity, ViewGroup container) {
        this.activity = activity;
        queue = new ArrayList<GiftV3>();
        this.container = container;
        carModel = new CarV3();
        initWebView();
    }

    /**
     * True only when the car has both a script path and an animation name; otherwise
     * ReloadSingleCarService is started with the car as extra and nothing plays this time.
     */
    private boolean checkCarAnim(CarV3 model) {
        boolean check = false;
        if (model != null) {
            if (!TextUtils.isEmpty(model.getJsPath()) && !TextUtils.isEmpty(model.getAnimName())) {
                check = true;
            } else {
                Intent data = new Intent(activity, ReloadSingleCarService.class);
                data.putExtra("extra_car", model);
                activity.startService(data); // 车数据没有加载到本地，则加载
            }

        }

        return check;
    }

    // 当前播放动画的id，动画结束回调时用来比对
    private int animId = 0;

    private void playAnim(GiftV3 gift) {
        // Ids fall in 0 to 9999; an end callback carrying an older id does not advance the queue.
        animId = random.nextInt(10000);
        // Each argument is escaped and then wrapped in single quotes; the params JSON is encoded
        // by StringUtil.encode before being escaped.
        webView.loadUrl("javascript:runAnim('" + jsString(gift.getName()) + "', " + animId + ", '" + jsString(buildAnimParams(gift)) + "')");
        Logger.debug("devtag", "============= carhandler ============ ");
        Logger.debug("devtag", "animId = " + animId);
        Logger.debug("devtag", "============= carhandler ============ ");
    }

    private static String jsString(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&'
                    || c < 0x20 || c == 0x7f || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private String buildAnimParams(GiftV3 gift) {
        JSONObject obj = new JSONObject();
        obj.put("language", activity.getString(R.string.help_language));
        obj.put("userName", gift.sender);
        // The gift picture path is relative and is joined to the resource address here.
        obj.put("giftUrl", AppConstants.resourceAddress + gift.getPic());
        obj.put("giftNum", gift.onceNum);
        obj.put("giftGroup", gift.repeat);
        return StringUtil.encode(obj.toJSONString());
    }

    private void initWebView() {
        // Built with the application context, not the activity.
        webView = new MyWebView(activity.getApplicationContext());
        webView.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getBackground().setAlpha(0);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // The page reaches JsBridge under the global name "android".
        webView.addJavascriptInterface(new JsBridge(), "android");
        webView.clearCache(true);
        webView.clearHistory();
        webView.loadUrl("file:///android_asset/animation/index.html");
        webView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Index 0 places the WebView behind the container's other children.
        container.addView(webView, 0);
    }

    private void loadAllCarAnims() {
        // Every car script path is sent to the page's loadAnim, including cars whose path is
        // empty.
        List<CarV3> allCars = carModel.queryAll(activity, null);
        Logger.debug("devtag", "" + allCars.size());

        for (CarV3 c : allCars) {
            Logger.debug("devtag", c.getJsPath());
            webView.loadUrl("javascript:loadAnim('" + jsString(c.getJsPath()) + "')");
        }

    }

    /**
     * Reloading the page drops any running animation; ready is cleared, so later gifts wait in
     * the queue until the new page reports ready again.
     */
    public void reset() {
        queue.clear();
        animating = false;
        ready = false;
        webView.loadUrl("file:///android_asset/animation/index.html");
    }

    /**
     * A gift plays at once only when the page is ready and nothing is playing; otherwise it is
     * appended to the queue.
     */
    public synchronized void queueAnim(GiftV3 gift) {
        if (!ready) {
            queue.add(gift);
        } else if (animating) {
            queue.add(gift);
        } else {
            animating = true;
            playAnim(gift);
        }
    }

    /**
     * A car without a script or animation name starts a reload and is not played now; a car that
     * passes plays once, as a single gift.
     */
    public void playCarById(String sender, String id) {
        CarV3 car = carModel.queryByCarId(activity, String.valueOf(id));

        if (checkCarAnim(car)) {
            GiftV3 gift = new GiftV3();
            gift.onceNum = 1;
            gift.repeat = 1;
            gift.sender = sender;
            gift.setName(car.getAnimName());
            queueAnim(gift);
        }
    }

    public void destroy() {
        if (container != null && webView != null) {
            container.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
    }

    private class JsBridge {
        @JavascriptInterface
        public void onJsLoadReady() {
            // Bridge methods are called off the UI thread, so the work is moved onto it.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Logger.debug("devtag", "load js on carHanlder");
                    loadAllCarAnims();
                    // ready is set after the scripts are loaded, so the gift that queueAnim plays
                    // next can find its script.
                    ready = true;

                    if (queue != null && queue.size() > 0) {
                        Logger.debug("devtag", "prepared start play queue ");
                        // Only one gift is started here; the rest are played one by one from
                        // onAnimationEnd.
                        queueAnim(queue.remove(0));
                    }

                    Logger.debug("devtag", "load js on carHanlder done");
                }

            });

        }

        @JavascriptInterface
        public void onAnimationEnd(final int id) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Logger.debug("devtag", "" + id);
                    if (id == animId) {
                        if (queue != null && queue.size() > 0) {
                            playAnim(queue.remove(0));
                        } else {
                            animating = false;
                        }
                    }

                }

            });

        }
    }

}
