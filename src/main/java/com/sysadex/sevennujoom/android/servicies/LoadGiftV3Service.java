/*
 * Fetches the "gift" and "faceu" sections in one request and rewrites the local GiftV3 data from
 * them. MyApplication.isLoadingGifts guards against overlapping requests. Both callbacks clear it,
 * and a failed request also calls retry(). handleGiftResponse reads dataInfo.gift and
 * dataInfo.faceu, each with a code "c", a data list "d" and a version "v", and it applies a
 * section only when its code is 0. The gift section replaces the gifts, clears the gift cache,
 * starts DownloadGiftService with the ids whose resources are needed, saves the version and
 * broadcasts. The faceu section resets the stored unzip-success ids and replaces the faceu gifts.
 */
package com.sysadex.sevennujoom.android.servicies;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.helper.PrefsCache;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.models.GiftV3;
import com.sysadex.sevennujoom.android.request.RequestFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class LoadGiftV3Service extends BaseRetryLoadService {

    @Override
    protected void onHandleIntent(Intent intent) {
        // Logs the flag so that skipped intents can be seen.
        Logger.debug("LoadGiftV3Service", "load gift service is loading = " + MyApplication.isLoadingGifts);

        if (!MyApplication.isLoadingGifts) {
            Logger.debug("LoadGiftV3Service", "load gift service begain loading ");

            // MyApplication.isLoadingGifts is the in-flight guard; both callbacks clear it.
            MyApplication.isLoadingGifts = true;
            // 请求服务器上的列表
            HttpRequest request = RequestFactory.createRequest(LoadGiftV3Service.this, null, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    // The flag is cleared before parsing, so a new load can start even while this
                    // response is still being stored.
                    MyApplication.isLoadingGifts = false;
                    handleGiftResponse(responseString);
                }

                @Override
                public void onFailure(int statusCode, Header[] header, String responseString, Throwable throwable) {
                    LoadGiftV3Service.this.retry();
                    MyApplication.isLoadingGifts = false;
                }
            }, -1, false, new String[] {"gift", "faceu"});
            HttpRequestUtil.loadQuietly(request);
        }
    }

    void handleGiftResponse(String resp) {
        if (!TextUtils.isEmpty(resp)) {
            JSONObject json = JSON.parseObject(resp);
            if (json.containsKey("dataInfo")) {
                JSONObject dataInfo = json.getJSONObject("dataInfo");

                if (dataInfo.containsKey("gift")) {
                    JSONObject gift = dataInfo.getJSONObject("gift");
                    // 返回码为0时才解析
                    if (gift.getIntValue("c") == 0) {
                        // The code check above is the only validation of this section; an empty or
                        // unparseable list keeps the old rows but still sends the success
                        // broadcast.
                        List<GiftV3> mrs = JsonUtils.parseList(gift.getString("d"), GiftV3.class);

                        if (mrs != null && mrs.size() > 0) {
                            // Old rows and cached gift files are cleared only once a non-empty
                            // list is in hand.
                            new GiftV3().deleteAll(LoadGiftV3Service.this);
                            DownloadGiftService.clearGiftCache(LoadGiftV3Service.this);
                            ArrayList<String> needLoadRes = new ArrayList<String>();

                            for (GiftV3 giftV3 : mrs) {
                                // The show flag only picks the log message; hidden gifts are
                                // stored too.
                                if (giftV3.getIsshow() == 1) {
                                    Logger.debug("gift", "gift show " + giftV3.getName() + "  " + giftV3.getGid());
                                } else {
                                    Logger.debug("gift", "gift hide " + giftV3.getName() + "  " + giftV3.getGid());
                                }
                                // The server id moves into gid and the row is inserted with id 0,
                                // so server gift 42 is stored with gid 42.
                                giftV3.setGid(giftV3.getId());
                                giftV3.setId(0);
                                giftV3.insert(LoadGiftV3Service.this);
                                // Only gifts that report needing resources are passed to
                                // DownloadGiftService, as gid strings.
                                if (giftV3.needLoadRes()) {
                                    needLoadRes.add(giftV3.getGid() + "");
                                }
                            }

                            MyApplication.isKicked = true;
                            Intent downloadIntent = new Intent(LoadGiftV3Service.this, DownloadGiftService.class);
                            downloadIntent.putStringArrayListExtra("extra_gift_array", needLoadRes);
                            startService(downloadIntent);

                            // The version is saved only after a non-empty list has been stored.
                            PrefsCache.setResponseVersion(LoadGiftV3Service.this, "gift", gift.getString("v"));
                        }

                        LocalBroadcastManager.getInstance(LoadGiftV3Service.this)
                                .sendBroadcast(new Intent("com.sysadex.sevennujoom.android.action.cast.LoadGiftSuccess"));
                    }
                }

                if (dataInfo.containsKey("faceu")) {
                    JSONObject gift = dataInfo.getJSONObject("faceu");
                    // 返回码不为0时不解析
                    if (gift.getIntValue("c") != 0) {
                        // Returning here skips only the faceu section, because the gift section
                        // has already been handled.
                        return;
                    }
                    // Clearing the list kept by LoadFaceUZipService.recordUnzipSuccess makes later
                    // unzips build a fresh id list for the new faceu data; this happens even when
                    // the list below turns out empty.
                    getSharedPreferences("faceu_ids", MODE_PRIVATE).edit().remove("unzip_success_faceu_gift_ids")
                            .commit();
                    List<GiftV3> mrs = JsonUtils.parseList(gift.getString("d"), GiftV3.class);
                    if (mrs != null && mrs.size() > 0) {
                        // Only faceu gift rows are removed before the new ones are inserted, again
                        // with the server id moved into gid.
                        new GiftV3().deleteFaceuGift(LoadGiftV3Service.this);
                        for (GiftV3 giftV3 : mrs) {
                            giftV3.setGid(giftV3.getId());
                            giftV3.setId(0);
                            giftV3.insert(LoadGiftV3Service.this);
                        }

                        PrefsCache.setResponseVersion(LoadGiftV3Service.this, "faceu", gift.getString("v"));
                    }
                }
            }
        }
    }

}
