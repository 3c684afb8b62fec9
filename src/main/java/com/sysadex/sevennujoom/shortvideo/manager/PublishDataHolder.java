package com.sysadex.sevennujoom.shortvideo.manager;

/**
 * Told how the upload of a published video goes; calls come on the main thread.
 */
public interface PublishDataHolder {
    void onSuccess();

    /**
     * @param progress percent of the bytes sent
     */
    void onProgress(int progress);

    /**
     * Also called directly when the video file is missing, before any request.
     */
    void onFailure();
}
