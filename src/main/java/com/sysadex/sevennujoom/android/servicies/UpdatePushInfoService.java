/*
 * Uploads the push registration held in MyApplication.pushInfo (user id, registration id, time
 * zone, language) to the server from a background worker. Nothing is sent when either id is empty.
 */
package com.sysadex.sevennujoom.android.servicies;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.request.RequestFactory;

/**
 * 注册推送接口上传
 */
public class UpdatePushInfoService extends IntentService {

    public UpdatePushInfoService() {
        super("UpdatePushInfoService");
    }

    private void registerPush(String uid, String registerUuid, String timezone, String language) {

        // The log line comes before the empty check, so skipped uploads are logged too.
        Logger.info("JPush", "userid:" + uid + ", registerId:" + registerUuid);
        if (TextUtils.isEmpty(registerUuid) || TextUtils.isEmpty(uid)) {
            return;
        }
        // The result is not examined. The factory takes language before timezone, the reverse of
        // this method's own parameter order.
        HttpRequestUtil.loadQuietly(RequestFactory.updateRegisterInfo(getApplicationContext(), uid, registerUuid, language, timezone));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.debug("JPush", "onHandleIntent");
        String timeZone = MyApplication.pushInfo.timeZone;
        registerPush(MyApplication.pushInfo.userId, MyApplication.pushInfo.registerId, timeZone, MyApplication.pushInfo.language);
        Logger.debug("JPush", "onHandleIntent end");
    }

}
