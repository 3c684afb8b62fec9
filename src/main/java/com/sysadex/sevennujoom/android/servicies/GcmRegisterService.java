/*
 * Sends a push registration id to the server. onHandleIntent maps the "type" extra to an endpoint
 * and posts the id together with the user's language and time zone. On success it records the
 * registration state in PrefsCache; failures are only logged.
 */
package com.sysadex.sevennujoom.android.servicies;

import android.app.IntentService;
import android.content.Intent;

import com.loopj.android.http.TextHttpResponseHandler;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.helper.PrefsCache;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.http.RequestParams;
import com.sysadex.sevennujoom.android.request.RequestFactory;

import java.util.TimeZone;

import org.apache.http.Header;

public class GcmRegisterService extends IntentService {


    private final String tag="GcmRegisterService";
    public GcmRegisterService() {
        super("GcmRegisterService");
    }
    @Override
    public void onCreate() {
        super.onCreate();



    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        Logger.info(tag, "call  onDestory");

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.info(tag, "onHandleIntent");
        String gcmId = intent.getStringExtra("register_id");
        // A missing type reads as -1.
        int type = intent.getIntExtra("type",-1);
        String url="";
        // Only type 1 has an endpoint; every other value leaves url empty and returns below
        // without sending anything.
        switch (type) {
            case 1:
                url = RequestFactory.getServiceUrl("/push/v3/reg");
                break;
            default:

                break;
        }
        if("".equals(url)){
            return;
        }
        RequestParams params = new RequestParams();
        params.put("d", gcmId);
        // lg falls back to AppConstants.LanguageFlags.language when no language has been stored.
        params.put("lg", MyApplication.appStatusPrefs.getString("language", AppConstants.LanguageFlags.language));
        // The device's time zone id, for example "Europe/Paris".
        params.put("tz", TimeZone.getDefault().getID());

        HttpRequest request = HttpRequest.createPost(this,url, params);

        request.setCallback(new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Logger.debug("", ">>>>>>onSuccess:" + responseString);
                // Type 1 sets the registered flag and type 2 clears it; any other type leaves the
                // flag as it is.
                switch (type) {
                    case 1:
                        PrefsCache.setGuideFlag(GcmRegisterService.this, PrefsCache.gcmPushRegisteredKey, true);
                        break;
                    case 2:
                        PrefsCache.setGuideFlag(GcmRegisterService.this, PrefsCache.gcmPushRegisteredKey, false);
                        break;
                    default:

                        break;
                }

            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Logger.debug("", ">>>>>>onFailure:" + responseString);
            }
        });
        HttpRequestUtil.loadQuietly(request);
        Logger.info(tag, "onHandleIntent end");
    }


}
