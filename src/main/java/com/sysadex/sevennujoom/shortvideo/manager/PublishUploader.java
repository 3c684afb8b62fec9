package com.sysadex.sevennujoom.shortvideo.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.http.RequestParams;
import com.sysadex.sevennujoom.shortvideo.base.ApiUrls;
import com.sysadex.sevennujoom.shortvideo.bean.SvAddTopicBean;
import com.sysadex.sevennujoom.shortvideo.bean.SvPublishInfo;
import com.sysadex.sevennujoom.shortvideo.bean.SvStateBean;
import com.sysadex.sevennujoom.android.helper.Logger;

import org.apache.http.Header;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Uploads a published video with its cover and preview pictures and its text, topic and music in
 * one multipart request (a new topic goes by its name), and tells the holder the progress and the
 * outcome. The share target is kept for the next publish.
 */
public final class PublishUploader {
    private static final PublishUploader INSTANCE = new PublishUploader();

    private PublishUploader() {
    }

    public static PublishUploader getInstance() {
        return INSTANCE;
    }

    public void upload(Activity activity, final SvPublishInfo publishInfo, final PublishDataHolder holder) {
        // The static selected topic fills topicId only when the publish info has none.
        SvAddTopicBean topic = TopicService.selectedTopic;
        if (TextUtils.isEmpty(publishInfo.topicId) && topic != null) {
            publishInfo.topicId = String.valueOf(topic.topicId);
        }
        // The share type is saved before the upload, so it is kept even if the upload fails.
        UserConfig.getInstance().setShareType(publishInfo.shareType);
        RequestParams params = new RequestParams();
        params.put("videoDes", publishInfo.videoDes);
        params.put("musicId", publishInfo.musicId);
        params.put("topicId", publishInfo.topicId);
        // A new topic has no id yet (0): the server makes it from its name.
        params.put("topicName", topic == null ? "" : topic.topicName);
        params.put("userNick", publishInfo.userNick);
        params.put("shareType", publishInfo.shareType);
        try {
            // The video is required: a missing file fails at once and no request is sent. Cover
            // and preview are optional.
            params.put("video", new File(publishInfo.videoPath), "video/mp4");
            putIfExists(params, "cover", publishInfo.videoPic, "image/jpeg");
            putIfExists(params, "webp", publishInfo.videoGif, "image/webp");
        } catch (FileNotFoundException e) {
            Logger.log("upload: " + e.getMessage());
            // Called on the caller's thread, before any request.
            holder.onFailure();
            return;
        }
        String url = ApiUrls.buildUrl(ApiUrls.VIDEO_UPLOAD);
        HttpRequest request = HttpRequest.createPost(activity, url, params);
        HttpRequestUtil.getDefaultClient(activity).post(activity, url, HttpRequestUtil.buildParams(request),
                new TextHttpResponseHandler() {
                    @Override
                    public void onProgress(long bytesWritten, long totalSize) {
                        if (totalSize > 0) {
                            // Example: 3 MB of 12 MB sent gives 25. The value is capped at 100 and
                            // skipped while the total is unknown (0 or less).
                            holder.onProgress((int) Math.min(100, bytesWritten * 100 / totalSize));
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        SvStateBean state;
                        try {
                            // Unparsable text counts as a failure, the same as a non-zero code.
                            state = JSON.parseObject(responseString, SvStateBean.class);
                        } catch (JSONException e) {
                            state = null;
                        }
                        if (state != null && state.getCode() == 0) {
                            if (state.getDataInfo() != null) {
                                // videoId is set only when the response carries data.
                                publishInfo.videoId = String.valueOf(state.getDataInfo());
                            }
                            holder.onSuccess();
                        } else {
                            holder.onFailure();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        holder.onFailure();
                    }
                });
    }

    private static void putIfExists(RequestParams params, String key, String path, String type) throws FileNotFoundException {
        // An empty path, or one that is missing or a folder, is skipped without error.
        if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
            params.put(key, new File(path), type);
        }
    }
}
