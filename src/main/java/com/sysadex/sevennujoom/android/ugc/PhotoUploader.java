/*
 * upload checks the path and attaches the file stream as the multipart field. It posts to the
 * mobile URL plus a "_v" version query, then reads the JSON reply. Each branch calls the callback
 * exactly once, as long as the handler reports either success or failure, so callback must not be
 * null.
 */
package com.sysadex.sevennujoom.android.ugc;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.http.RequestParams;
import com.sysadex.sevennujoom.android.request.RequestFactory;

import org.apache.http.Header;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Uploads a cropped picture as the host's live cover: a multipart POST of the JPEG ("file") to
 * "/mobile/user_updatePoster.fly"; code 0 answers the cover's address in "dataInfo".
 */
public class PhotoUploader {

    public interface UploadCallback {
        void onUploadSuccess(String poster);

        void onUploadFailed();
    }

    public void upload(String path, final UploadCallback callback) {
        // A missing, empty or non-file path fails at once without a request.
        if (path == null || path.length() == 0 || !new File(path).isFile()) {
            callback.onUploadFailed();
            return;
        }
        RequestParams params = new RequestParams();
        try {
            // The full path is sent as the part's file name, and the content type is always
            // image/jpeg.
            params.put("file", new FileInputStream(path), path, "image/jpeg");
        } catch (FileNotFoundException e) {
            // This covers a file that disappears between the check above and the open.
            callback.onUploadFailed();
            return;
        }
        String url = RequestFactory.getMobileUrl("/user_updatePoster.fly") + "?_v=" + AppConstants.versionName;
        HttpRequest request = HttpRequest.createPost(MyApplication.getInstance(), url, params);
        request.setCallback(new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                JSONObject root = null;
                try {
                    // An unparsable reply is logged and leaves root null, which ends in
                    // onUploadFailed.
                    root = JSON.parseObject(responseString);
                } catch (RuntimeException e) {
                    Logger.error("PhotoUploader", "bad upload reply: " + responseString);
                }
                if (root != null && root.getIntValue("code") == 0) {
                    // "dataInfo" is passed on as the JSON gives it and may be null.
                    callback.onUploadSuccess(root.getString("dataInfo"));
                } else {
                    callback.onUploadFailed();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Any HTTP or network failure reaches the callback the same way as a bad reply.
                callback.onUploadFailed();
            }
        });
        HttpRequestUtil.load(request);
    }
}
