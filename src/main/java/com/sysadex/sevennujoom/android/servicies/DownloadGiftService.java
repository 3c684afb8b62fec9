/*
 * Downloads and unpacks gift animation archives for a list of gift ids. onHandleIntent looks each
 * id up through a GiftV3 helper. downloadGift fetches the archive named by the gift's res field
 * into a temp file and unzips it under files/anims/<name>. It then records the .js and .aac paths
 * on the gift, saves it and broadcasts DownloadGiftSuccess locally with the gift attached. On an
 * exception the partial folder is deleted, and while the shared budget lasts the service is
 * restarted for that id after five seconds.
 */
package com.sysadex.sevennujoom.android.servicies;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.helper.FaceResourceLoader;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.models.GiftV3;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 下载礼物的服务
 */

public class DownloadGiftService extends IntentService {
    /**
     * Used only as a query helper for queryByGid; created on the first intent and kept by this
     * instance.
     */
    GiftV3 gift;
    /**
     * Static, so the five retries are shared by all downloads in the process; each restart
     * decrements it, and nothing here resets it.
     */
    public static int retryCount = 5;
    /**
     * Id of the gift currently being downloaded, used when a retry is started.
     */
    private String currentGid;

    public DownloadGiftService() {
        super("DownloadGiftService");
    }

    /**
     * Each gift unpacks into files/anims/<gift name>, so two gifts with the same name share one
     * folder.
     */
    private static File getGiftFile(Context ctx, GiftV3 gift) {
        return new File(ctx.getFilesDir() + File.separator + "anims" + File.separator + gift.getName());

    }

    public static void clearGiftCache(Context ctx) {
        try {
            // Removes every unpacked gift at once; an IOException is only printed.
            FaceResourceLoader.deleteRecursively(new File(ctx.getFilesDir() + File.separator + "anims"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.info("DownloadGiftService", "onHandleIntent");
        ArrayList<String> giftids = intent.getStringArrayListExtra("extra_gift_array");
        // An intent without the list, or with an empty one, ends the work at once.
        if (giftids == null || giftids.size() < 1) {
            Logger.info("DownloadGiftService", "giftids arraya  is null or size < 1 ");

            return;
        }

        if (gift == null) {
            gift = new GiftV3();
        }
        // Ids are handled one after another on this worker thread; a failure in one does not stop
        // the rest.
        for (String gid : giftids) {
            downloadGift(gid);
        }


    }

    /**
     * 对礼物下载失败重新下载
     *
     * @param gift_v
     */
    private void retryDownload(GiftV3 gift_v) {
        // Once the budget reaches 0, a failed gift is left undownloaded.
        if (retryCount < 1) {
            return;
        }

        // Partial output is deleted first so that the retry unzips into an empty folder.
        File file = getGiftFile(this, gift_v);

        if (file.exists()) {
            try {
                FaceResourceLoader.deleteRecursively(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Intent it = new Intent(this, DownloadGiftService.class);
        // The retry passes the gift id in "extra_gift_array", which onHandleIntent reads.
        it.putExtra("extra_gift", gift_v);
        ArrayList<String> retryIds = new ArrayList<String>();
        retryIds.add(currentGid);
        it.putStringArrayListExtra("extra_gift_array", retryIds);
        startService(it);
        retryCount--;
    }

    /**
     * 下载礼物
     * @param noWDgid
     */
    private void downloadGift(String noWDgid) {
        // A gid not found locally gives null, and the later getRes call throws; no retry is
        // started for it.
        currentGid = noWDgid;
        GiftV3 gift_v = gift.queryByGid(this, noWDgid);
        try {
            File file = File.createTempFile("gift", null);
            FaceResourceLoader.downloadFile(AppConstants.resourceAddress + gift_v.getRes(), file);
            File giftFile = getGiftFile(this, gift_v);
            // If unzipping returns false, nothing is saved or broadcast and no retry starts,
            // because only exceptions lead to retryDownload.
            boolean r = FaceResourceLoader.unzipFile(file, giftFile);
            if (r) {
                if (giftFile != null && giftFile.isDirectory()) {
                    for (File subfile : giftFile.listFiles()) {
                        String fillName = subfile.getName();
                        if (!TextUtils.isEmpty(fillName)) {

                            if (fillName.endsWith(".js")) {
                                Logger.info("hemeng", fillName);
                                Logger.info("hemeng", subfile.getAbsolutePath());

                                gift_v.setJs_path("file://" + subfile.getAbsolutePath());
                                gift_v.setAnimName(subfile.getName().replace(".js", ""));

                            }
                            if(fillName.endsWith(".aac")||fillName.endsWith(".AAC")){
                                Logger.info("hemeng", fillName);
                                gift_v.setAudio_path(subfile.getAbsolutePath());

                            }
                        }


                    }
                }
                // 更新数据库
                gift_v.update(this);
                // The gift is saved with its new paths before listeners are told, so they can read
                // it back.
                Intent intent = new Intent("com.sysadex.sevennujoom.android.action.cast.DownloadGiftSuccess");
                intent.putExtra("extra_gift", gift_v);
                Logger.verbose("DownloadGiftService", "send broadcast:" + "com.sysadex.sevennujoom.android.action.cast.DownloadGiftSuccess");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

                Logger.info("DownloadGiftService", "download file:" + file.getAbsolutePath());
            }


        } catch (Exception e) {
            e.printStackTrace();
            if (gift_v != null) {
                retryDownload(gift_v);
            }

        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info("DownloadGiftService", "DownloadGiftServicecall  onDestory");

    }
}
