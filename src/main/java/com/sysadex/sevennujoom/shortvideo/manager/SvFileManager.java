package com.sysadex.sevennujoom.shortvideo.manager;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.sysadex.sevennujoom.shortvideo.bean.SvFileItem;
import com.sysadex.sevennujoom.android.helper.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the videos on the device (the media store), newest first, on a thread of its own.
 */
public final class SvFileManager {
    private static final SvFileManager INSTANCE = new SvFileManager();

    /**
     * Called on the loading thread.
     */
    public interface FileListener {
        void onFilesLoaded(List<SvFileItem> fileItems);

        /** The newest video, or null when there is none. */
        void onLatestFileLoaded(SvFileItem item);
    }

    private SvFileManager() {
    }

    public static SvFileManager getInstance() {
        return INSTANCE;
    }

    public void loadVideos(final Context context, final FileListener listener) {
        final Context appContext = context.getApplicationContext();
        // Each call starts a new thread that cannot be cancelled; the listener is called on it,
        // not on the main thread.
        new Thread("sv-load-videos") {
            @Override
            public void run() {
                List<SvFileItem> items = queryVideos(appContext);
                listener.onFilesLoaded(items);
                // The query sorts newest first, so index 0 is the latest video.
                listener.onLatestFileLoaded(items.isEmpty() ? null : items.get(0));
            }
        }.start();
    }

    private static List<SvFileItem> queryVideos(Context context) {
        List<SvFileItem> items = new ArrayList<>();
        String[] columns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                    MediaStore.Video.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                // The column indexes follow the order of columns: 0 id, 1 path, 2 name, 3
                // duration, 4 width, 5 height.
                String path = cursor.getString(1);
                // Rows whose file no longer exists are skipped.
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                // The duration is passed on as a string of ms.
                SvFileItem item = new SvFileItem(cursor.getString(0), path, cursor.getString(2), String.valueOf(cursor.getLong(3)));
                item.width = cursor.getInt(4);
                item.height = cursor.getInt(5);
                items.add(item);
            }
        } catch (RuntimeException e) {
            // On failure the rows read so far are returned, possibly none, and the listener is
            // still called.
            Logger.log("cannot read the media store: " + e);
        } finally {
            if (cursor != null) cursor.close();
        }
        return items;
    }
}
