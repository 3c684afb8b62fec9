package com.sysadex.sevennujoom.shortvideo.manager.file;

import java.io.File;

/**
 * Folders of the short-video files.
 */
public final class FileDirUtils {
    private FileDirUtils() {
    }

    /**
     * Makes the folder and its parents; true when it exists afterwards.
     */
    public static boolean mkdirs(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
