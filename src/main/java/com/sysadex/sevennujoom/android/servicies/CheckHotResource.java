/*
 * Fetches a zipped set of "hot" resources whenever the server offers a newer version.
 * onHandleIntent sends the last stored version as the v parameter. On a 200 response, download
 * unpacks the archive into the app's "heart" directory and stores the text of any .txt file as the
 * new version. It saves the paths of all other files as a string list in the "CheckHotResource"
 * preferences, which loadStringList reads back. A 307 is followed by hand; any other status leaves
 * files and preferences untouched.
 */
package com.sysadex.sevennujoom.android.servicies;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.helper.FaceResourceLoader;
import com.sysadex.sevennujoom.android.helper.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class CheckHotResource extends IntentService {
    final String VERSION_KEY = "check_hot_version";
    final String heartDirName = "heart";

    public CheckHotResource() {
        super("CheckHotResource");

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Before the first successful download nothing is stored, so the request carries v=0.
        String version = getSharedPreferences("CheckHotResource", MODE_PRIVATE).getString(VERSION_KEY, "0");
        String url = AppConstants.serverAddress + "/data/resource/v3/hot?v=" + version;
        download(url);

    }


    void download(String url) {
        try {
            final URL url2 = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) url2.openConnection();
            // Automatic redirects are off; the 307 case below handles them by calling download
            // again with the Location header.
            conn.setInstanceFollowRedirects(false);
            if (conn != null) {
                switch (conn.getResponseCode()) {
                    case 200:
                        // Old contents are deleted before unzipping, so files dropped from the new
                        // set do not linger.
                        File file = new File(getFilesDir() + File.separator + heartDirName);
                        if (file.exists()) {
                            FaceResourceLoader.deleteRecursively(file);
                        }
                        FaceResourceLoader.downloadAndUnzip(conn.getInputStream(), file);
                        List<String> fillist = new ArrayList<String>();
                        if (file != null && file.isDirectory()) {

                            for (File subfile : file.listFiles()) {
                                // A .txt entry holds the version text. If there are several, the
                                // one listed last wins, and listFiles gives no fixed order.
                                if (subfile.getName().endsWith(".txt")) {

                                    FileInputStream fileinfile = new FileInputStream(subfile);
                                    ByteArrayOutputStream byteoutfile = new ByteArrayOutputStream();
                                    int b;
                                    while ((b = fileinfile.read()) != -1) {
                                        byteoutfile.write(b);
                                    }
                                    byte[] buffer = byteoutfile.toByteArray();

                                    // The whole file text is stored unchanged and becomes the next
                                    // request's v parameter.
                                    String version = new String(buffer, "utf-8");
                                    getSharedPreferences("CheckHotResource", MODE_PRIVATE).edit().putString(VERSION_KEY,
                                            version).commit();
                                    Logger.info("down_zip", "version : " + version);
                                    if (fileinfile != null) {
                                        fileinfile.close();
                                    }
                                    if (byteoutfile != null) {
                                        byteoutfile.close();
                                    }


                                } else {
                                    fillist.add("file://" + subfile.getAbsolutePath());
                                    Logger.info("down_zip", subfile.getAbsolutePath());
                                }

                            }

                            saveStringList("check_hot_png_arr", fillist);
                            // The returned list is discarded, so this call only logs what was just
                            // stored.
                            loadStringList(this, "check_hot_png_arr");
                        }

                        break;
                    case 307:
                        final String url3 = conn.getHeaderField("Location");
                        conn.disconnect();
                        // The redirect target gets a fresh connection, and its response goes
                        // through the same switch.
                        download(url3);
                        break;
                    default:
                        break;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes each entry under tag plus index and the count under tag plus "size". For example,
     * three paths with tag "check_hot_png_arr" give keys check_hot_png_arr0 to check_hot_png_arr2
     * and check_hot_png_arrsize = 3. Keys left over from a longer earlier list are not removed,
     * but the reader stops at the stored size. A null list writes nothing.
     */
    void saveStringList(String tag, List<String> list) {
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {

                getSharedPreferences("CheckHotResource", MODE_PRIVATE).edit().putString(tag + i, list.get(i)).commit();


            }
            getSharedPreferences("CheckHotResource", MODE_PRIVATE).edit().putInt(tag + "size", size).commit();
        }

    }

    /**
     * Returns an empty list when ctx is null or no size is stored; a missing indexed key reads as
     * "".
     */
    public static List<String> loadStringList(Context ctx, String tag) {
        List<String> r = new ArrayList<String>();
        if (ctx != null) {
            int size = ctx.getSharedPreferences("CheckHotResource", MODE_PRIVATE).getInt(tag + "size", 0);
            Logger.info("down_zip", "query size is " + size);
            for (int i = 0; i < size; i++) {
                String value = ctx.getSharedPreferences("CheckHotResource", MODE_PRIVATE).getString(tag + i, "");
                Logger.info("down_zip", "query value is " + value);
                r.add(value);
            }
        }
        return r;
    }
}
