/*
 * checkPopups is the single entry point. It does nothing until versionCheckDone is set or while a
 * request is pending, shows a held popup if the home is on top, and otherwise asks the server for
 * the popup. The reply is kept only if it parses, has data, has code 0 and its activity id passes
 * ActivityUtil.needsUpdate; it is then shown at once or held for a later checkPopups call. All
 * three fields are static and shared by every caller.
 */
package com.sysadex.sevennujoom.android.utils;

import android.app.Activity;

import com.loopj.android.http.TextHttpResponseHandler;
import com.sysadex.sevennujoom.android.activities.BaseHomeActivity;
import com.sysadex.sevennujoom.android.bean.OperationDialogBean;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.dialog.OperationDialogManager;
import com.sysadex.sevennujoom.android.helper.ActivityUtil;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.request.RequestFactory;

import org.apache.http.Header;

/**
 * The start-up popups of the tabbed home: the operation (campaign) popup of the day is asked for
 * only after the version check is done, and shown only on the home screen; one that arrives
 * elsewhere waits in {@link #pendingPopup} until the home shows it.
 */
public class AppState {

    /**
     * Set from outside; while false, checkPopups returns at once.
     */
    public static boolean versionCheckDone;
    public static OperationDialogBean pendingPopup;

    /**
     * Blocks a second request while one is pending; cleared in both onSuccess and onFailure.
     */
    private static boolean requesting;

    public static void checkPopups() {
        if (!versionCheckDone || requesting) {
            return;
        }
        Activity top = MyApplication.currentActivity;
        // A held popup is never fetched again; if the home is not on top it keeps waiting.
        if (pendingPopup != null) {
            if (isHome(top)) {
                showPopup(top, pendingPopup);
            }
            return;
        }
        if (top == null) {
            return;
        }
        // Set before sending, so a call made before the reply arrives returns early.
        requesting = true;
        HttpRequest request = RequestFactory.getOperationDialogRequest(top);
        request.setCallback(new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String body) {
                requesting = false;
                OperationDialogBean bean = JsonUtils.parseObject(body, OperationDialogBean.class);
                // A reply with a non-zero code, or whose activity id needsUpdate rejects, is
                // dropped and not held.
                if (bean == null || bean.getDataInfo() == null
                        || JsonUtils.getIntOrZero(JsonUtils.parseJsonObject(body), "code") != 0
                        || !ActivityUtil.needsUpdate(bean.getDataInfo().getActivityId())) {
                    return;
                }
                // The top activity is read again because it may have changed while the request
                // ran.
                Activity current = MyApplication.currentActivity;
                if (isHome(current)) {
                    showPopup(current, bean);
                } else {
                    pendingPopup = bean;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
                requesting = false;
            }
        });
        HttpRequestUtil.loadQuietly(request);
    }

    public static void showPopup(Activity activity, OperationDialogBean popup) {
        if (activity == null || activity.isFinishing() || popup == null) {
            return;
        }
        // Cleared before showing, so a later checkPopups does not show the same popup again.
        pendingPopup = null;
        OperationDialogManager.getInstance(activity).show(popup);
    }

    private static boolean isHome(Activity activity) {
        // A finishing home counts as not home, so the popup is held instead of shown.
        return activity instanceof BaseHomeActivity && !activity.isFinishing();
    }
}
