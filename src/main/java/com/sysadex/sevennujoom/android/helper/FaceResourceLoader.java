/*
 * Downloads, unzips and locates the face resource archives, and restarts their unpacking through
 * LoadFaceUZipService. initFaceDir sets the shared faceDir under the app files directory, and
 * faceFileExists and getFaceDir depend on it. downloadAndUnzip copies a stream into a temporary
 * file and hands it to unzipFile. unzipFile clears the target folder, then writes each entry
 * through resolveEntryFile, which rejects entry names that resolve outside that folder.
 * retryFailedFaceUnzip compares the faceu gifts in the database with ids stored in preferences and
 * sends the rest to the service.
 */
package com.sysadex.sevennujoom.android.helper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sysadex.sevennujoom.android.models.GiftV3;
import com.sysadex.sevennujoom.android.servicies.LoadFaceUZipService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FaceResourceLoader {
    /**
     * Stays null until initFaceDir runs. After that it is "<filesDir>/face".
     */
    private static String faceDir;

    /**
     * Streams the HTTP body into the given file with a 4 KB buffer. The same File is returned in
     * every case, even on a non-200 response or an exception, so callers must judge success by the
     * file itself, not by the return value.
     */
    public static File downloadFile(String url, File file) {
        URL zipURL = null;
        InputStream inputStream = null;
        HttpURLConnection conn = null;
        FileOutputStream fos = null;
        try {
            zipURL = new URL(url);
            conn = (HttpURLConnection) zipURL.openConnection();
            // Only a 200 response writes the file. Any other code is just logged, and the response
            // code is read a second time for the log.
            if (null != conn && 200 == conn.getResponseCode()) {
                inputStream = conn.getInputStream();
                fos = new FileOutputStream(file);
                byte[] buffer = new byte[1024 * 4];
                int len = 0;
                while ((len = inputStream.read(buffer)) > 0) {
                    fos.write(buffer, 0, len);
                }
                Logger.verbose("jdoe", zipURL.toString() + "\n success");
            } else {
                if (null != conn) {
                    int rspCode = conn.getResponseCode();
                    Logger.verbose("jdoe", zipURL.toString() + "\n rspCode = " + rspCode);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != conn) {
                conn.disconnect();
            }
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (Exception e) {

                }
            }
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return file;
    }

    public static String getFaceDir() {
        return faceDir;
    }

    /**
     * readLine drops line terminators, so the lines are joined with nothing between them. A stream
     * "a\nb\n" returns "ab". The reader is closed even when reading throws, and closing it also
     * closes inStream.
     */
    public static String readStream(InputStream inStream) throws IOException {
        StringBuffer buffer = new StringBuffer();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(inStream));
            String line = null;
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
        return buffer.toString();
    }

    /**
     * Reads a comma-separated id list from the "faceu_ids" preferences and collects every faceu
     * gift whose id is not in that list. If any remain, LoadFaceUZipService is started with those
     * ids and reload_failed=true.
     */
    public static void retryFailedFaceUnzip(Context context) {
        List<String> failedFaceuIds = new ArrayList<String>();
        SharedPreferences sp = context.getSharedPreferences("faceu_ids", Context.MODE_PRIVATE);
        // With no stored value the default "" splits into [""], so no gift id matches it and every
        // faceu gift is sent for reloading.
        String str = sp.getString("unzip_success_faceu_gift_ids", "");
        if (str != null) {
            String[] ids = str.split(",");
            if (ids != null) {
                for (String id : ids) {
                    failedFaceuIds.add(id);
                }
            } else {
                return;
            }

            List<GiftV3> faceuGifts = new GiftV3().queryFaceuGift(context);
            if (faceuGifts != null) {
                List<String> faceuTRIds = new ArrayList<String>();
                for (GiftV3 g : faceuGifts) {
                    String tempId = "" + g.getGid();
                    // Despite the list's name, it holds the ids read from the stored list, and
                    // these are the ones skipped. A stored "3,5" with gifts 3, 5 and 8 sends only
                    // "8".
                    if (!failedFaceuIds.contains(tempId)) {
                      faceuTRIds.add(tempId);
                    }
                }
                if (faceuTRIds.size() > 0) {
                    Intent intent = new Intent(context, LoadFaceUZipService.class);
                    // The cast holds because faceuTRIds was created as an ArrayList a few lines
                    // above.
                    intent.putStringArrayListExtra("reload_failed_ids",
                            (ArrayList<String>) faceuTRIds);
                    intent.putExtra("reload_failed", true);
                    context.startService(intent);
                }
            } else {
                return;
            }

        }

    }

    /**
     * 递归删除文件
     */
    public static void deleteRecursively(File fileOrDirectory) throws IOException {

        // A null or missing path is a no-op. For a directory, its files are deleted and its
        // subdirectories are handled recursively, then the directory itself is deleted. Any delete
        // that returns false throws IOException and stops midway.
        if (fileOrDirectory == null || !fileOrDirectory.exists()) {
            return;
        }
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                if (child.isFile()) {
                    if (!child.delete()) {
                        throw new IOException();
                    }
                } else {
                    deleteRecursively(child);
                }
            }
            if (!fileOrDirectory.delete()) {
                throw new IOException();
            }
        }

    }

    /**
     * Returns false only when origin or dir is null. Otherwise it either extracts every entry and
     * returns true, or throws IOException. The zip stream is closed on both paths.
     */
    public static boolean unzipFile(File origin, File dir) throws IOException {
        boolean ret = false;
        if (origin == null || dir == null) {
            Logger.verbose("jdoe", "origin is null or dir is null");
            return ret;
        }
        Logger.verbose("jdoe", "start unzip " + origin.getName() + " to " + dir.getName());

        // The whole target folder is wiped first, so the folder holds only this archive's
        // contents. Files left from an earlier unzip are lost.
        if (dir.exists()) {
            deleteRecursively(dir);
        }
        if (!dir.mkdirs()) {
            throw new IOException();
        }

        ZipInputStream zip = new ZipInputStream(new FileInputStream(origin));
        try {
            FileOutputStream fileOutput = null;
            byte buf[] = new byte[1024 * 4];
            int readByte = 0;
            ZipEntry entry = null;
            while ((entry = zip.getNextEntry()) != null) {
                // Each entry name passes through resolveEntryFile before anything is written. An
                // entry that escapes dir aborts the whole extraction with IOException.
                File entryFile = resolveEntryFile(dir, entry.getName());
                if (!entry.isDirectory()) {
                    File parent = entryFile.getParentFile();
                    // Archives may list a file before its folder entry, so the parent folders are
                    // created here when they are missing.
                    if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                        throw new IOException(parent.getAbsolutePath());
                    }
                    fileOutput = new FileOutputStream(entryFile);
                    while ((readByte = zip.read(buf)) > 0) {
                        fileOutput.write(buf, 0, readByte);
                    }
                    fileOutput.close();
                } else {
                    // Entries are written in archive order; missing parent directories are
                    // created as needed, and a repeated directory entry is accepted.
                    if (!entryFile.isDirectory() && !entryFile.mkdirs()) {
                        throw new IOException(entryFile.getAbsolutePath());
                    }
                }
                zip.closeEntry();
            }
            // Reached only after the last entry, so true means the loop finished without any
            // exception.
            ret = true;
            Logger.verbose("jdoe", dir.getAbsolutePath() + " \n unzip success!");
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            zip.close();
        }

        return ret;
    }

    /**
     * Same extraction loop as unzipFile, but dir is neither cleared nor created up front. Files
     * already in the folder are kept or overwritten. The caller's stream is closed as well.
     */
    public static boolean unzipStream(InputStream stream, File dir) throws IOException {
        boolean ret = false;

        ZipInputStream zip = new ZipInputStream(stream);
        try {
            FileOutputStream fileOutput = null;
            byte buf[] = new byte[1024 * 4];
            int readByte = 0;
            ZipEntry entry = null;
            while ((entry = zip.getNextEntry()) != null) {
                File entryFile = resolveEntryFile(dir, entry.getName());
                if (!entry.isDirectory()) {
                    File parent = entryFile.getParentFile();
                    if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                        throw new IOException(parent.getAbsolutePath());
                    }
                    fileOutput = new FileOutputStream(entryFile);
                    while ((readByte = zip.read(buf)) > 0) {
                        fileOutput.write(buf, 0, readByte);
                    }
                    fileOutput.close();
                } else {
                    if (!entryFile.isDirectory() && !entryFile.mkdirs()) {
                        throw new IOException(entryFile.getAbsolutePath());
                    }
                }
                zip.closeEntry();
            }
            ret = true;
            Logger.verbose("jdoe", dir.getAbsolutePath() + " \n unzip success!");
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            zip.close();
            stream.close();
        }
        return ret;
    }

    /**
     * Resolves the entry against dir and compares canonical paths. With dir /d/face, the name
     * "a/b.png" gives /d/face/a/b.png and is accepted, while "../x" gives /d/x and throws
     * IOException.
     */
    private static File resolveEntryFile(File dir, String name) throws IOException {
        File entryFile = new File(dir.getAbsolutePath(), name);
        String basePath = dir.getCanonicalPath();
        String entryPath = entryFile.getCanonicalPath();
        // The separator is appended before the prefix check. Without it, a sibling such as
        // /d/face2/x would pass as a child of /d/face.
        if (!entryPath.equals(basePath) && !entryPath.startsWith(basePath + File.separator)) {
            throw new IOException(entryPath);
        }
        return entryFile;
    }

    public static boolean isExistingFile(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static void initFaceDir(Context context) {
        // Must run before faceFileExists or getFaceDir. Until then faceDir is null and the built
        // paths begin with the text "null".
        faceDir = context.getFilesDir() + File.separator + "face";
    }

    /**
     * A null stream is only logged. Otherwise the stream is copied into a temp file named after
     * the current time, that file is unzipped into dir (wiping dir first), and both streams are
     * closed. Errors are printed and not passed to the caller.
     */
    public static void downloadAndUnzip(InputStream stream, File dir) {
        if (stream == null) {
            Logger.verbose("down_zip", " inputSream is null  !!!");
            return;
        }
        File file = null;
        FileOutputStream fos = null;
        try {
            file = File.createTempFile(System.currentTimeMillis() + "", "zip");
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[1024 * 4];
            int len = 0;
            while ((len = stream.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
            }
            Logger.verbose("down_zip", file.getName() + "\n success");

            // Because unzipFile throws instead of returning false for a bad archive, the failure
            // branch here runs only if it returns false.
            if (unzipFile(file, dir)) {
                Logger.verbose("down_zip", "unZip success !!!");
            } else {
                Logger.verbose("down_zip", "unZip failed !!! ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Checks only that something exists at faceDir/faceId. Whether it is a file or a folder, and
     * whether its contents are complete, is not checked.
     */
    public static boolean faceFileExists(String faceId) {
        String path = faceDir + File.separator + faceId;
        return new File(path).exists();
    }

    /**
     * Unpacks again the faceu gifts whose unzip did not succeed (see retryFailedFaceUnzip).
     */
    public static void load(Context context) {
        retryFailedFaceUnzip(context);
    }
}
