/*
 * load runs queryDirs on a new thread named "PhotoDirLoader" and passes the list to the callback.
 * queryDirs reads the external image table newest first and puts each picture into a directory
 * entry, keyed by bucket name. The callback runs off the main thread, so any UI work has to be
 * posted back. After a read error the list holds only what was gathered so far, possibly nothing.
 */
package com.sysadex.sevennujoom.android.ugc;

import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.sysadex.sevennujoom.android.bean.PhotoInfo;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's pictures in the background and groups them by directory, newest first; each
 * directory's cover is its newest picture. The callback runs on the loading thread.
 */
public class PhotoDirLoader {

    public interface PhotoDirCallback {
        void onPhotoDirsLoaded(List<PhotoInfo> dirs);
    }

    public void load(final PhotoDirCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // With a null callback the query still runs and its result is dropped.
                List<PhotoInfo> dirs = queryDirs();
                if (callback != null) {
                    callback.onPhotoDirsLoaded(dirs);
                }
            }
        }, "PhotoDirLoader").start();
    }

    List<PhotoInfo> queryDirs() {
        // Insertion order is kept, so directories are ordered by their newest picture and the
        // first path seen becomes the cover.
        Map<String, PhotoInfo> dirs = new LinkedHashMap<String, PhotoInfo>();
        // Indices 0, 1 and 2 below refer to this column order.
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = null;
        try {
            cursor = MyApplication.getInstance().getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            // A null cursor simply yields an empty list.
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(1);
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                String dirName = cursor.getString(2);
                if (TextUtils.isEmpty(dirName)) {
                    // With no bucket name the parent path is used: "/sdcard/DCIM/a.jpg" gives
                    // "/sdcard/DCIM", and a path without "/" gives "".
                    dirName = path.substring(0, Math.max(0, path.lastIndexOf('/')));
                }
                PhotoInfo photo = new PhotoInfo();
                photo.setDbId(cursor.getString(0));
                photo.setPhotoPath(path);
                // Grouping is by name, so two folders with the same bucket name end up in one
                // entry.
                PhotoInfo dir = dirs.get(dirName);
                if (dir == null) {
                    dir = new PhotoInfo();
                    dir.setDirName(dirName);
                    dir.setPhotoPath(path);
                    dirs.put(dirName, dir);
                }
                // The cover picture is also added to its own directory's list.
                dir.getPhotoInfos().add(photo);
            }
        } catch (RuntimeException e) {
            Logger.error("PhotoDirLoader", "cannot read the media store", e);
        } finally {
            // The cursor is closed on both the normal and the error path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return new ArrayList<PhotoInfo>(dirs.values());
    }
}
