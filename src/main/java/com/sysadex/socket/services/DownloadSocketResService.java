/*
 * Fetches a bundle of socket server addresses over HTTP, unpacks it into the socket resource
 * directory and broadcasts the TCP and QUIC address lists to the app. A caller invokes
 * downLoadAndUnzip on the single shared instance. If the response has a body, the HTTP callback
 * writes it to a temp zip and unzips it; if not, it reuses the files already on disk. Both routes
 * end in readSocketRes, which loads config.json and hands it to parseConfig. The isDownloading
 * flag stops a second call from starting another request until the callback finishes.
 */
package com.sysadex.socket.services;

import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.jsonbean.MySocketAddress;
import com.sysadex.sevennujoom.android.util.storage.SocketResDirUtil;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.util.FileUtil;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.net.http.client.callback.HttpCallback;
import com.net.http.client.request.HttpRequest;
import com.net.http.client.response.HttpResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class DownloadSocketResService {

    /**
     * Intent action of the broadcast sent by parseConfig; receivers read the address JSON from its
     * "url" extra.
     */
    public static final String ACTION_CAST_LOAD_SOCKET_RES_SUCCESS = "com.sysadex.sevennujoom.android.action.DownloadSocketResService";
    private static final String TAG = DownloadSocketResService.class.getSimpleName();
    private static DownloadSocketResService downloadSocketResService;
    /**
     * Set when a request starts and cleared in the HTTP callback, so overlapping downLoadAndUnzip
     * calls do nothing.
     */
    private boolean isDownloading = false;

    private DownloadSocketResService() {
    }

    /**
     * Creates the shared instance on first use. The second null check inside the lock stops two
     * threads that both saw null from each building an instance.
     */
    public static DownloadSocketResService getInstance() {
        if (downloadSocketResService == null) {
            synchronized (DownloadSocketResService.class) {
                if (downloadSocketResService == null) {
                    downloadSocketResService = new DownloadSocketResService();
                }
            }
        }
        return downloadSocketResService;
    }

    /**
     * Returns at once while a download is in flight. The method is synchronized so that checking
     * and setting isDownloading happen together.
     */
    public synchronized void downLoadAndUnzip() {
        if (isDownloading) {
            return;
        }
        isDownloading = true;
        File upzipDir = new File(SocketResDirUtil.getSocketResDir());
        // The locally stored version is sent as the v query parameter, so the server can tell
        // whether this install needs a newer bundle.
        String version = FileUtil.readFile(SocketResDirUtil.getSocketResDir() + "/version.txt");
        //请求配置
        String url = AppConstants.BASE_URL + "/data/resource/v3/tls?v=" + version;
        Logger.warn(TAG, "loadSocketRes url = " + url);
        // The directory must exist before FileUtil.unzip extracts into it.
        if (!upzipDir.exists()) {
            upzipDir.mkdir();
        }
        HttpRequest<Object> request = new HttpRequest<>();
        request.url(url);
        request.execute(new HttpCallback() {

            @Override
            public void onFailure() {
                isDownloading = false;
            }

            @Override
            public void onResponse(HttpResponse response) {

                if (response.getInputStream() != null) {//有数据更新,自动解压文件
                    InputStream is = response.getInputStream();
                    FileOutputStream fos = null;
                    try {
                        // The stream is copied to a temp file first because FileUtil.unzip takes a
                        // File rather than a stream.
                        File tempFile = File.createTempFile("socket", "zip");
                        fos = new FileOutputStream(tempFile);
                        byte buf[] = new byte[4096];
                        int len = 0;
                        while ((len = is.read(buf)) > 0) {
                            // 写入到本地文件
                            fos.write(buf, 0, len);
                        }
                        // config.json is re-read only when unzip reports success. A failed unzip
                        // keeps the old files and sends no broadcast.
                        if (FileUtil.unzip(tempFile, upzipDir)) {
                            readSocketRes();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        }
                        // Cleared in finally, so a copy or unzip exception still lets the next
                        // call start a download.
                        isDownloading = false;
                    }
                } else {
                    // With no body, the config already on disk is used, so an install that is up
                    // to date still broadcasts its current addresses.
                    readSocketRes();
                    isDownloading = false;
                }
            }


        });

    }

    /**
     * Loads config.json from the resource directory and passes its text to parseConfig.
     */
    private void readSocketRes() {
        String config = FileUtil.readFile(SocketResDirUtil.getSocketResDir() + "/config.json");
        Logger.warn(TAG, "==================config======" + config);
        if (!parseConfig(config)) {

        }
    }

    /**
     * Returns false only when the text does not parse to a JSON object. Otherwise it reads the
     * "tcp" and "quick" arrays, builds {"TCP":[...],"QUIC":[...]} and broadcasts it as the "url"
     * extra. For example, a tcp array with two entries and an empty quick array yields a single
     * TCP key holding two "ip:port" strings.
     */
    public boolean parseConfig(String config) {
        JSONObject jsonObject = JsonUtils.parseObject(config);
        if (jsonObject != null) {
            String tcp = jsonObject.getString("tcp");
            String quick = jsonObject.getString("quick");

            List<MySocketAddress> addressList = JsonUtils.parseArray(tcp, MySocketAddress.class);
            List<MySocketAddress> addressListQuick = JsonUtils.parseArray(quick, MySocketAddress.class);

            JSONObject url = new JSONObject();
            warpString(url, addressList, "TCP");
            warpString(url, addressListQuick, "QUIC");

            String urlStr = url.toJSONString();

            Intent intent = new Intent(ACTION_CAST_LOAD_SOCKET_RES_SUCCESS);
            intent.putExtra("url", urlStr);
            MyApplication.getContext().sendBroadcast(intent);
            return true;
        }
        return false;
    }

    /**
     * Adds the key only when the list is non-null and non-empty. Each address becomes an "ip:port"
     * string, kept in list order; port 443 on ip h gives "h:443".
     */
    private void warpString(JSONObject url, List<MySocketAddress> list, String key) {
        if (list != null && list.size() > 0) {
            JSONArray array = new JSONArray();

            for (MySocketAddress socketAddress : list) {
                array.add(socketAddress.getIp() + ":" + socketAddress.getPort());
            }
            url.put(key, array);
        }
    }
}
