package com.sysadex.sevennujoom.android.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's storage folder and the pictures saved in it (the cropped live cover goes to
 * "fission/" there).
 */
public class FileUtils {

    public static final String IMAGE_FOLDER = "fission";

    /**
     * The app's own folder on the shared storage, or its private files folder when there is no
     * shared storage.
     */
    public static String getStorageDir() {
        Context context = MyApplication.getInstance();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Saves the bitmap as a JPEG named name in the "fission" folder of the storage folder and
     * gives its path, or "" when there is no bitmap or it cannot be written.
     */
    public static String saveImage(Bitmap bitmap, String name) {
        if (bitmap == null) {
            return "";
        }
        File dir = new File(getStorageDir(), IMAGE_FOLDER);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return "";
        }
        File file = new File(dir, name);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            Logger.error("FileUtils", "cannot save " + file, e);
            return "";
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
