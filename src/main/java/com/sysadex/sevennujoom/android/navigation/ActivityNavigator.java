/*
 * Static helpers that start screens with explicit intents, send an in-app broadcast and close the
 * app's tasks. Some check state first: openStoreUserBuy sends a logged-out user to login instead,
 * openUpdating needs an Activity context and does nothing in night mode, and the recharge channel
 * screen gets a roomId only when it is positive. HttpRequestUtil calls openUpdating when a reply
 * carries code -1.
 */
package com.sysadex.sevennujoom.android.navigation;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.support.v4.content.LocalBroadcastManager;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.activities.HelpActivity;
import com.sysadex.sevennujoom.android.activities.LoginActivity;
import com.sysadex.sevennujoom.android.activities.MainActivity2;
import com.sysadex.sevennujoom.android.activities.PurchaseDetaileActivity;
import com.sysadex.sevennujoom.android.activities.RechargeChannelActivity;
import com.sysadex.sevennujoom.android.activities.RechargeDetaileActivity;
import com.sysadex.sevennujoom.android.activities.StoreUserBuyActivity;
import com.sysadex.sevennujoom.android.activities.UpdatingActivity;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.StringUtils;
import com.sysadex.sevennujoom.android.http.HttpRequest;

import java.util.List;

public class ActivityNavigator {
    /**
     * A task root has nothing behind it, so the main screen is started before finishing; otherwise
     * finishing returns to the activity below.
     */
    public static void finishToMain(Activity activity) {
        if (activity.isTaskRoot()) {
            activity.startActivity(new Intent(activity, MainActivity2.class));
        }
        activity.finish();
    }

    public static void openStoreUserBuy(Activity activity, int id, int type) {
        if (MyApplication.isLoggedIn()) {
            Intent intent = new Intent(activity, StoreUserBuyActivity.class);
            intent.putExtra("key_id", id);
            intent.putExtra("key_type", type);
            // Started for a result with request code 1, so the outcome comes back to this
            // activity's onActivityResult.
            activity.startActivityForResult(intent, 1);
        } else {
            StringUtils.toLogin(activity, false);
        }
    }

    public static void openHelp(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, HelpActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    public static void sendRechargeSuccessBroadcast(Context context) {
        // Sent with LocalBroadcastManager, so only receivers registered in this process for the
        // user_recharge_success action get it.
        Intent intent = new Intent("user_recharge_success");
        LocalBroadcastManager
                .getInstance(context)
                .sendBroadcast(intent);
    }

    public static void openRechargeChannelForRoom(Context context, int roomId) {
        Intent intent = new Intent(context, RechargeChannelActivity.class);
        // A roomId of 0 or less adds no extra, which gives the same intent as openRechargeChannel.
        if (roomId > 0) {
            intent.putExtra("roomId", roomId);
        }
        context.startActivity(intent);
    }

    public static void openPurchaseDetail(Context context,int coin, int diamond) {
        Intent intent = new Intent(context, PurchaseDetaileActivity.class);
        intent.putExtra("total_coin_num", coin);
        intent.putExtra("total_diamond_num", diamond);
        context.startActivity(intent);
    }

    public static void openUpdating(Context context, HttpRequest request){
        // Needs an Activity because of overridePendingTransition; an application context, such as
        // one stored on an HttpRequest, makes this return without opening anything.
        if(context == null || !(context instanceof Activity)) {
            return;
        }
        if (!MyApplication.isNightMode) {
            Activity activity = (Activity) context;
            context.startActivity(new Intent(context, UpdatingActivity.class));
            // Plays the slide-from-bottom enter and exit animations right after the start.
            activity.overridePendingTransition(R.anim.activity_open_enter_from_bottom,
                    R.anim.activity_open_exit_from_bttom);
        }
    }

    public static void openLogin(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        context.startActivity(intent);
    }

    public static void openRechargeDetail(Context context, int totalNum) {
        Intent intent = new Intent(context, RechargeDetaileActivity.class);
        intent.putExtra("total_num", totalNum);
        context.startActivity(intent);
    }

    public static void openRechargeChannel(Context context) {
        context.startActivity(new Intent(context, RechargeChannelActivity.class));
    }

    /**
     * On API 21 and up, each task from getAppTasks is finished and removed; on older versions the
     * app's own process is killed instead. A null ActivityManager leads to no action.
     */
    public static void clearAllTasks(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                List<ActivityManager.AppTask> tasks = am.getAppTasks();
                if (tasks != null) {
                    for (ActivityManager.AppTask task : tasks) {
                        task.finishAndRemoveTask();
                    }
                }
            } else {
                Process.killProcess(Process.myPid());
            }
        }
    }

    public static void openRecharge(Context context, int roomId) {
        openRechargeChannelForRoom(context, roomId);
    }

}
