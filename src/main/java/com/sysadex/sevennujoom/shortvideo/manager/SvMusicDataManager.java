package com.sysadex.sevennujoom.shortvideo.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.http.RequestParams;
import com.sysadex.sevennujoom.shortvideo.base.ApiUrls;
import com.sysadex.sevennujoom.shortvideo.base.SvHttp;
import com.sysadex.sevennujoom.shortvideo.bean.SvMyMusicList;

import org.apache.http.Header;

import java.io.File;

/**
 * The music lists (by category and by search) and the download of a music file to record with.
 * musicFile is the file of the last finished download.
 */
public final class SvMusicDataManager {
    private static final SvMusicDataManager INSTANCE = new SvMusicDataManager();

    public File musicFile;

    public interface SvMusicListCallback {
        void onSuccess(SvMyMusicList result);

        void onFailure();
    }

    public interface DownloadCallback {
        void onSuccess();

        /** Percent downloaded. */
        void onProgress(int progress);

        void onFailure();
    }

    private SvMusicDataManager() {
    }

    public static SvMusicDataManager getInstance() {
        return INSTANCE;
    }

    /**
     * Page no of the music of category id, size per page (both as the server takes them).
     */
    public void requestMusicList(String id, String no, String size, SvMusicListCallback callback) {
        RequestParams params = new RequestParams();
        params.put("no", no);
        params.put("size", size);
        SvHttp.get(ApiUrls.build(ApiUrls.MUSIC_LIST, id), params, SvMyMusicList.class, listCallback(callback));
    }

    /**
     * Page no of the music whose name or singer holds key.
     */
    public void searchMusic(String key, int no, int size, SvMusicListCallback callback) {
        RequestParams params = new RequestParams();
        params.put("key", key);
        params.put("no", no);
        params.put("size", size);
        SvHttp.get(ApiUrls.buildUrl(ApiUrls.MUSIC_SEARCH), params, SvMyMusicList.class, listCallback(callback));
    }

    private static SvHttp.Callback<SvMyMusicList> listCallback(final SvMusicListCallback callback) {
        return new SvHttp.Callback<SvMyMusicList>() {
            @Override
            public void onSuccess(SvMyMusicList bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        };
    }

    /**
     * Downloads the music at url into the app's music folder; a file already there is used as it
     * is. musicFile is set before onSuccess.
     */
    public void download(Activity activity, String url, final DownloadCallback callback) {
        if (TextUtils.isEmpty(url)) {
            callback.onFailure();
            return;
        }
        File dir = new File(activity.getExternalFilesDir(null), "sv_music");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            callback.onFailure();
            return;
        }
        String name = Integer.toHexString(url.hashCode()) + ".mp3";
        final File target = new File(dir, name);
        if (target.length() > 0) {
            musicFile = target;
            callback.onSuccess();
            return;
        }
        final File partial = new File(dir, name + ".part");
        HttpRequestUtil.getDefaultClient(activity).get(activity, url, new FileAsyncHttpResponseHandler(partial) {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                if (totalSize > 0) {
                    callback.onProgress((int) (bytesWritten * 100 / totalSize));
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                if (file.length() > 0 && file.renameTo(target)) {
                    musicFile = target;
                    callback.onSuccess();
                } else {
                    file.delete();
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                if (file != null) file.delete();
                callback.onFailure();
            }
        });
    }
}
