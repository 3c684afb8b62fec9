package com.sysadex.sevennujoom.android.util.storage;

import com.sysadex.sevennujoom.android.util.FileUtils;

import java.io.File;

/**
 * Folders of the app's files: the root (short-video drafts, pictures, reversed videos are kept in
 * folders under it) and the socket resources that DownloadSocketResService unpacks.
 */
public class SocketResDirUtil {

    /**
     * This is the folder name under the root; renaming it leaves resources unpacked earlier under
     * the old name.
     */
    public static final String SOCKET_RES_FOLDER = "socket_res";

    public static String getRootDir() {
        return FileUtils.getStorageDir();
    }

    public static String getSocketResDir() {
        // Built from the root on every call, so it follows whatever FileUtils.getStorageDir
        // returns at that moment.
        return getRootDir() + File.separator + SOCKET_RES_FOLDER;
    }
}
