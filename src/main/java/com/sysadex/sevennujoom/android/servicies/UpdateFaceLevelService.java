/*
 * Compares the current user's rich level and VIP level with the values last stored per user id in
 * the "userinfo" preferences. On a change, it asks FaceModelTag to update the level red dots,
 * stores the new value, and sends a local broadcast so detail pages refresh. The first run for a
 * user stores the current level after a two-argument updateLevelRedDot call, without a broadcast.
 * Nothing happens when there is no current user.
 */
package com.sysadex.sevennujoom.android.servicies;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.models.FaceModelTag;

public class UpdateFaceLevelService extends IntentService {

    private final String logTag = "UpdateFaceLevelService";

    public UpdateFaceLevelService() {
        super("UpdateFaceLevelService");
    }

    /**
     * The trailing 2 passed to updateLevelRedDot here plays the role that 1 plays in
     * updateRichLevel.
     */
    private void updateVipLevel() {
        String saveKey = "oldVIP" + MyApplication.getCurrentUser().getUserId();
        int userVipLevel = MyApplication.getCurrentUser().getVipValue();
        int oldVipLevel = 0;
        SharedPreferences sp = getApplicationContext().getSharedPreferences("userinfo", MODE_PRIVATE);
        // Whether the key exists, not its value, decides between first run and comparison, so a
        // stored 0 still counts as known.
        if (sp.contains(saveKey)) {
            oldVipLevel = sp.getInt(saveKey, 0);
            if (userVipLevel != oldVipLevel) {
                // need do upgrade
                new FaceModelTag().updateLevelRedDot(this, oldVipLevel, userVipLevel, 2);
                // The new level is saved after the red dots are updated. For example, with 3
                // stored and the user now at 5, this calls updateLevelRedDot(this, 3, 5, 2) and
                // then stores 5.
                sp.edit().putInt(saveKey, userVipLevel).commit();
                //update details page
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.sysadex.sevennujoom.android.action.checkVIPSuccess"));
            }
        } else {
            new FaceModelTag().updateLevelRedDot(this, 2);
            sp.edit().putInt(saveKey, userVipLevel).commit();
        }
    }

    private void updateRichLevel() {
        String saveKey = "oldLevel" + MyApplication.getCurrentUser().getUserId();
        int userRichLevel = MyApplication.getCurrentUser().getRichLevel();
        int oldRichLevel = -1;
        SharedPreferences sp = getApplicationContext().getSharedPreferences("userinfo", MODE_PRIVATE);
        if (sp.contains(saveKey)) {
            oldRichLevel = sp.getInt(saveKey, -1);
            if (oldRichLevel != userRichLevel) {//need do upgrade
                new FaceModelTag().updateLevelRedDot(this, oldRichLevel, userRichLevel, 1);
                sp.edit().putInt(saveKey, userRichLevel).commit();
                //update details page
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.sysadex.sevennujoom.android.action.checkLevelSuccess"));
            }
        } else {
            new FaceModelTag().updateLevelRedDot(this, 1);
            sp.edit().putInt(saveKey, userRichLevel).commit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug(logTag, "UpdateFaceLevelServicecall  onDestory");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.debug(logTag, "onHandleIntent");
        if (MyApplication.getCurrentUser() != null) {
            // Each check reads and writes its own key, so this order only decides which broadcast
            // goes out first.
            updateRichLevel();
            updateVipLevel();
            Logger.debug(logTag, "onHandleIntent end");
        }
    }
}
