package com.sysadex.sevennujoom.android.util;

import android.database.Cursor;
import android.provider.MediaStore;

import com.sysadex.sevennujoom.android.bean.PhotoInfo;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * The picture choice of the live cover: the device's newest photo (for the thumbnail of the photo
 * screen) and the size of the crop area, a square as wide as the screen.
 */
public class PhotoSelection {

    public static final String KEY_WIDTH = "width";
    public static final String KEY_HEIGHT = "height";

    /**
     * The newest picture of the media store, or null when there is none or it cannot be read.
     */
    public static PhotoInfo getLatestPhoto() {
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            // Sorted by DATE_ADDED newest first, so only the first row is read and it is the
            // latest picture.
            cursor = MyApplication.getInstance().getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null && cursor.moveToFirst()) {
                PhotoInfo info = new PhotoInfo();
                // The column indexes follow the columns array: 0 is _ID and 1 is DATA.
                info.setDbId(cursor.getString(0));
                info.setPhotoPath(cursor.getString(1));
                return info;
            }
        } catch (RuntimeException e) {
            Logger.error("PhotoSelection", "cannot read the media store", e);
        } finally {
            // Runs on every path, including the early return with a photo, so the cursor is always
            // closed.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * The crop area in pixels: KEY_WIDTH and KEY_HEIGHT, both the screen width.
     */
    public static Map<String, Integer> getConfig() {
        Map<String, Integer> config = new HashMap<>();
        int width = DensityUtil.getScreenWidth();
        config.put(KEY_WIDTH, width);
        // The height is the width, which makes the crop area square.
        config.put(KEY_HEIGHT, width);
        return config;
    }
}
