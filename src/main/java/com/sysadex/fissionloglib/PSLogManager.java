/*
 * Collects the files in a log folder into one zip archive and posts it as a multipart upload, and
 * can also delete those files. Both uploadLogs and cleanLogs return at once and do their work on a
 * new thread. Each then reports a RESULT_ code to the LogManagerCallback given at construction, so
 * callbacks arrive off the caller's thread. An upload validates its arguments, runs zipLogs, posts
 * to a URL built by the native getUrl, then deletes the archive. An optional MessageCallback also
 * receives the server response text or the exception message.
 */
package com.sysadex.fissionloglib;

import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class PSLogManager {

    /**
     * Receives diagnostic text from an upload: the raw response body or the IOException message.
     */
    public interface MessageCallback {
        void onMessage(String message);
    }

    /**
     * Receives the result code of each uploadLogs or cleanLogs call, from the worker thread that
     * did the work.
     */
    @Keep
    public interface LogManagerCallback {
        void onUploadResult(int result);
        void onCleanResult(int result);
    }

    /**
     * Result codes passed to LogManagerCallback; 0 means success and each other value names the
     * check or step that stopped the operation.
     */
    public final static int RESULT_OK = 0;
    public final static int RESULT_INVALID_ARGS = 1;
    public final static int RESULT_INVALID_KEY = 2;
    public final static int RESULT_NO_LOG_DIR = 3;
    public final static int RESULT_NO_FILES = 4;
    public final static int RESULT_ZIP_FAILED = 5;
    public final static int RESULT_UPLOAD_FAILED = 6;

    /**
     * Both public operations compare their appKey argument to this value and report
     * RESULT_INVALID_KEY on a mismatch.
     */
    private final static String LOG_APP_KEY = "080P31001";
    /**
     * Directory whose direct files are zipped and cleaned; both operations skip subdirectories.
     */
    private final String logFolder;
    private final String serverTopDomain;
    private final LogManagerCallback callback;
    /**
     * Optional and replaceable at any time through setMessageCallback; read on the upload worker
     * thread.
     */
    private MessageCallback messageCallback;

    static {
        // Loads the library that implements getUrl once, when the class is initialised, so the
        // native method is bound before any upload runs.
        System.loadLibrary("urlnativelib");
    }

    /**
     * Uses a fixed default server domain, which is passed to getUrl together with urlType and
     * urlPort.
     */
    public PSLogManager(String logFolder, LogManagerCallback callback) {
        this(logFolder, "logserver.example", callback);
    }

    public PSLogManager(String logFolder, String serverTopDomain, LogManagerCallback callback) {
        this.logFolder = logFolder;
        this.serverTopDomain = serverTopDomain;
        this.callback = callback;
    }

    /**
     * Zips the log folder and uploads it to the server on a background thread;
     * the result is reported through {@link LogManagerCallback#onUploadResult(int)}.
     * @param urlType the url type of uploading log
     */
    public void uploadLogs(final String appKey, final String userId,final String logId, final int urlType, final int urlPort) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null or empty appKey, userId or logId fails fast with RESULT_INVALID_ARGS
                // before any file is touched; the key is checked second.
                if(!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(logId)) {
                    if(appKey.equals(LOG_APP_KEY)) {

                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.ENGLISH);
                        Date currTime = new Date();

                        // The name is the formatted local time, then Android, userId and logId;
                        // spaces and slashes become underscores so the name stays one path
                        // segment, e.g. userId "a b" and logId "x/y" give a name ending in
                        // _Android_a_b_x_y.zip.
                        String zipName = formatter.format(currTime) + "_Android" + "_" + userId + "_" + logId + ".zip";
                        zipName = zipName.replace(" ", "_").replace("/","_");

                        // The archive goes in the log folder's parent, so it is not one of the
                        // files zipLogs lists and reads while writing, and cleanLogs does not
                        // delete it.
                        File zipFile = new File(new File(logFolder).getParentFile(), zipName);
                        int zipResult = zipLogs(zipFile);
                        // Existence is checked before zipResult: when zipLogs returns early (no
                        // folder or no files) it never creates the archive, so those cases are
                        // reported as RESULT_ZIP_FAILED rather than with their own code.
                        if (zipFile.exists() && zipFile.isFile()) {
                            if (zipResult == RESULT_OK) {
                                OkHttpClient okHttpClient = new OkHttpClient.Builder()
                                        .build();
                                // One form part named file carries the whole archive, with the
                                // archive's absolute path as the part's file name.
                                RequestBody requestBody = new MultipartBody.Builder()
                                        .addFormDataPart("file", zipFile.getAbsolutePath(),
                                                RequestBody.create(MediaType.parse("Content-Type: multipart/form-data"), zipFile))
                                        .setType(MultipartBody.FORM)
                                        .build();
                                Request request = new Request.Builder()
                                        .url(getUrl(urlType, serverTopDomain, urlPort))
                                        .post(requestBody)
                                        .build();
                                try {
                                    // A blocking call, which is allowed here because it runs on
                                    // the worker thread and not on the caller's thread.
                                    Response response = okHttpClient.newCall(request).execute();
                                    String body = response.body() == null ? "" : response.body().string();

                                    Log.d("LOG_UPLOAD", "uploadLogs response: " + body);
                                    if(messageCallback != null)
                                        messageCallback.onMessage("uploadLogs response: " + body);
                                    // Success is judged only by the body text: any response,
                                    // whatever its HTTP status, counts as a failure unless it
                                    // contains this path fragment.
                                    if (!body.contains("/storage/upload_file/")) {
                                        zipFile.delete();
                                        notifyUploadResult(RESULT_UPLOAD_FAILED);
                                        return;
                                    }

                                } catch (IOException e) {
                                    // On a network or I/O failure the archive is still removed
                                    // before failure is reported, as on every other path that
                                    // created it.
                                    e.printStackTrace();
                                    if(messageCallback != null)
                                        messageCallback.onMessage("uploadLogs exception: " + e.getMessage());
                                    zipFile.delete();
                                    notifyUploadResult(RESULT_UPLOAD_FAILED);
                                    return;
                                }
                                zipFile.delete();
                                notifyUploadResult(RESULT_OK);
                            } else {
                                // Zipping failed after the archive file was created, e.g. because
                                // a log file could not be read; the partial archive is deleted.
                                notifyUploadResult(zipResult);
                                zipFile.delete();
                            }
                        } else {
                            notifyUploadResult(RESULT_ZIP_FAILED);
                        }
                    } else {
                        notifyUploadResult(RESULT_INVALID_KEY);
                    }
                } else {
                    notifyUploadResult(RESULT_INVALID_ARGS);
                }
            }
        }).start();
    }

    /**
     * Clean all log files
     */
    public void cleanLogs(final String appKey) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Unlike uploadLogs, an empty key is reported here as RESULT_INVALID_KEY, not
                // RESULT_INVALID_ARGS.
                if(!TextUtils.isEmpty(appKey) && appKey.equals(LOG_APP_KEY)) {
                    if(TextUtils.isEmpty(logFolder)) {
                        notifyCleanResult(RESULT_NO_LOG_DIR);
                        return;
                    }
                    File file = new File(logFolder);
                    if(!file.isDirectory()) {
                        notifyCleanResult(RESULT_NO_LOG_DIR);
                        return;
                    }
                    File[] tmpList = file.listFiles();
                    // Deletes only plain files directly in the folder; subdirectories and their
                    // contents stay. Delete results are ignored, so RESULT_OK is reported anyway.
                    for (int i = 0; i < tmpList.length; i++) {
                        if (tmpList[i].isFile() && tmpList[i].exists()) {
                            tmpList[i].delete();
                        }
                    }
                    notifyCleanResult(RESULT_OK);
                } else {
                    notifyCleanResult(RESULT_INVALID_KEY);
                }
            }
        }).start();
    }

    /**
     * Copy buffer size: each read moves at most 256 bytes, so a 600-byte log is written as 256,
     * 256 and 88 bytes before read returns -1.
     */
    private final static int ZIP_BUFFER_SIZE = 256;
    /**
     * Writes each plain file directly in logFolder into zipFile as one flat entry and returns a
     * RESULT_ code; zipFile is created only after a non-empty listing is found.
     */
    private int zipLogs(File zipFile) {
        // The default result for an empty logFolder string or a path that is not a directory.
        int result = RESULT_NO_LOG_DIR;

        if(TextUtils.isEmpty(logFolder))
            return result;

        File dir = new File(logFolder);
        if(!dir.isDirectory())
            return result;

        File[] files = dir.listFiles();
        if (files == null || files.length <= 0) {
            result = RESULT_NO_FILES;
            return result;
        }
        try {
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
            FileInputStream in;
            BufferedInputStream origin;
            byte data[] = new byte[ZIP_BUFFER_SIZE];
            for (File file : files) {
                if (!file.isDirectory()) {
                    // The source path is the folder string followed directly by the file name, so
                    // logFolder is expected to end with a path separator.
                    String unZipFileName = logFolder + file.getName();
                    in = new FileInputStream(unZipFileName);
                    origin = new BufferedInputStream(in, ZIP_BUFFER_SIZE);
                    // The entry name is the part after the last slash, i.e. only the file name, so
                    // the archive has no directory structure.
                    out.putNextEntry(new ZipEntry(unZipFileName.substring(unZipFileName.lastIndexOf("/") + 1)));
                    int count;
                    while ((count = origin.read(data, 0, ZIP_BUFFER_SIZE)) != -1) {
                        out.write(data, 0, count);
                    }
                    origin.close();
                }
            }
            // Closing writes the end of the zip; only after that does the result become RESULT_OK.
            out.close();
            result = RESULT_OK;
        } catch (IOException e) {
            e.printStackTrace();
            // Any read or write failure aborts the whole archive; a partly written file may be
            // left for the caller to delete.
            result = RESULT_ZIP_FAILED;
        }

        return result;
    }

    private void notifyUploadResult(int retCode) {
        // A null callback is allowed; results are then dropped.
        if(callback != null)
            callback.onUploadResult(retCode);
    }

    private void notifyCleanResult(int retCode) {
        if(callback != null)
            callback.onCleanResult(retCode);
    }

    /**
     * Pass null to stop receiving messages.
     */
    public void setMessageCallback(MessageCallback callback) {
        messageCallback = callback;
    }

    /**
     * Implemented in urlnativelib; returns the upload endpoint built from the type, domain and
     * port.
     */
    private native String getUrl(int urlType, String serverTopDomain, int urlPort);
}
