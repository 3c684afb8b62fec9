/*
 * Runs the app's startup requests and handles their results through one shared handler that is
 * passed as the listener for every request it sends. The requests are app config, boot info and a
 * first-run report. onLoadSuccess routes each result by its response code. Code 1 parses a
 * bootstrap config and may start ShowLoginService after a delay. Code 6 stores the boot picture
 * and link in appStatusPrefs and prefetches the picture. Code 25 clears the first-run flag.
 * setContext must be called before start or requestFirstRun, since both use context.
 */
package com.sysadex.sevennujoom.android.handler;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.sysadex.sevennujoom.android.bean.BootStrapInfo;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.helper.PrefsCache;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.http.LoadListener;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.android.servicies.ConfigUpdater;
import com.sysadex.sevennujoom.android.servicies.ShowLoginService;

/**
 * 程序入口时的请求处理
 * 目前想到的方面有如下：
 * .app配置信息拉取
 * .bootstrap引导信息
 * .boot入口信息
 */
public class BootHandler implements LoadListener {
    /**
     * Created on the first getInstance call and reused after that, so the context set on it is
     * shared by all callers.
     */
    private static BootHandler instance;
    /**
     * Used to build requests, to update configs and to start the login service; it stays null
     * until setContext is called.
     */
    private Context context;

    private BootHandler() {
    }

    public static BootHandler getInstance() {
        if (instance == null)
            instance = new BootHandler();
        return instance;
    }

    @Override
    public boolean canHandle(HttpRequest request) {
        return true;
    }

    @Override
    public void onLoad(HttpRequest request) {

    }

    @Override
    public void onLoadFailed(HttpRequest request, int code, String msg) {

    }

    /**
     * Does nothing once the user is logged in; otherwise the raw bootstrap content goes through
     * ConfigUpdater, and a parsed BootStrapInfo hands off to startDelayedService.
     */
    private void loadBootStrap(HttpRequest request) {
        if (!MyApplication.isLoggedIn()) {
            String cfg = request.getResult().getContent();
            String s = ConfigUpdater.getInstance().updateConfig(context, "bootstrap", cfg, true);
            BootStrapInfo bootStrapInfo = JsonUtils.parseObject(s, BootStrapInfo.class);
            if (bootStrapInfo != null) {
                Log.d("demo", bootStrapInfo.toString());
                startDelayedService(bootStrapInfo);
            }
        }
    }

    private void saveBootInfo(HttpRequest request) {
        String s = request.getResult().getContent();
        s = ConfigUpdater.getInstance().updateConfig(context, "boot", s, false);
        // Keys in the boot JSON are short letters; each is copied to a longer bootinfo_ preference
        // key below.
        JSONObject json = JsonUtils.parseJsonObject(s);
        if (json != null) {
            // getIntValue and getLongValue return primitives, so a missing "id", "lt", "s" or "e"
            // key defaults to 0.
            int id = json.getIntValue("id");
            String picUrl = json.getString("p");
            long start = json.getLongValue("s");
            long expired = json.getLongValue("e");
            int linkType = json.getIntValue("lt");
            String url = json.getString("l");
            SharedPreferences sp = MyApplication.appStatusPrefs;
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("bootinfo_id", id);
            editor.putString("bootinfo_pic", picUrl);
            editor.putLong("bootinfo_start", start);
            editor.putLong("bootinfo_end", expired);
            editor.putString("bootinfo_link", url);
            editor.putInt("bootinfo_link_type", linkType);
            // The picture is fetched into Fresco's disk cache now, so it can later be shown
            // without a download.
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(
                    Uri.parse(picUrl))
                    .build();
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            imagePipeline.prefetchToDiskCache(imageRequest, null);
            // Nothing above is written to preferences until this synchronous commit.
            editor.commit();
        }
    }

    @Override
    public void onLoadSuccess(HttpRequest request, int code, String msg) {
        // Response codes other than 1, 6 and 25 are ignored.
        switch (request.getResponseCode()) {
            case 1:
                loadBootStrap(request);
                break;
            case 6:
                saveBootInfo(request);
                break;
            case 25:
                markFirstRun(request);
                break;
        }

    }

    /**
     * Uses the request's own context; once isfrst is false, requestFirstRun sends no more reports.
     */
    private void markFirstRun(HttpRequest request) {
        SharedPreferences.Editor edit = request.getContext().getSharedPreferences("diff", Context.MODE_PRIVATE).edit();
        edit.putBoolean("isfrst", false);
        edit.commit();
    }

    /**
     * 请求app配置
     */
    private void requestAppConfig() {
        // PrefsCache decides if the cached config is stale; if it is not, no request is sent.
        if (PrefsCache.needsRefresh("appConfig")) {
            register(RequestFactory.getAppConfig(context));
        }
    }

    /**
     * 请求boot信息
     */
    private void requestBootStrap() {
        // need is true only when the prefs exist and hold no bootinfo_id, whose default is -1.
        // After saveBootInfo stores an id, even 0 when "id" is missing, later runs send false.
        boolean need = false;
        if (MyApplication.appStatusPrefs != null)
            need = MyApplication.appStatusPrefs.getInt("bootinfo_id", -1) == -1;
        register(RequestFactory.createRoomRequest(context, 6, need, new String[]{"boot"}));
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 延迟显示登录框
     */
    public void startDelayedService(BootStrapInfo bootStrapInfo) {
        // The delay is passed to the service in the "dyload" extra; the login check is repeated
        // here because this method is public.
        if (bootStrapInfo.isEffect() && !MyApplication.isLoggedIn()) {
            Intent intent = new Intent();
            intent.putExtra("dyload", bootStrapInfo.getDelay());
            intent.setClass(context, ShowLoginService.class);
            context.startService(intent);
        }
    }

    /**
     * Every request is loaded with this handler as listener, so its results come back to the
     * methods above.
     */
    public void register(HttpRequest request) {
        HttpRequestUtil.load(request, this);
    }

    public void start() {
        requestAppConfig();
        requestBootStrap();
    }

    /**
     * 首次运行报到
     */
    public void requestFirstRun() {
        SharedPreferences preferences = context.getSharedPreferences("diff", Context.MODE_PRIVATE);
        // The flag defaults to true, so a report is sent on each start until markFirstRun has run.
        boolean isFirst = preferences.getBoolean("isfrst", true);
        if (isFirst) {
            register(RequestFactory.reportUserAction(context, "", "6", "0")); // 首次运行消息
        }
    }
}
