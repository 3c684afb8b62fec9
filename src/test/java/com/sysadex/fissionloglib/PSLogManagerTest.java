/*
 * Robolectric test of PSLogManager against the server that AppRun.startServer builds from a seed
 * file, started once for the class and stopped after it. It writes two log files, uploads with a
 * wrong key and then with KEY, and reads the posted entry names from the server's records. It then
 * cleans the folder and uploads again from the empty folder, reading each result code from a
 * blocking queue in order.
 */
package com.sysadex.fissionloglib;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.AppRun;
import com.sysadex.sevennujoom.server.StandInServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PSLogManagerTest {

    private static final String KEY = "080P31001";
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppRun.startServer("stubs/server/seed.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Job 70: a log folder is zipped and posted to the log server (the stand-in, through the app's server setting), then cleaned; a wrong key and an empty folder (no zip made) are refused. */
    @Test
    public void logsAreUploadedThenCleaned() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "logs");
        folder.mkdirs();
        Files.write(new File(folder, "live.log").toPath(), "joined room 501".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(folder, "push.log").toPath(), "registered".getBytes(StandardCharsets.UTF_8));
        // Callbacks may come on another thread; poll with a timeout returns null if none comes, so
        // assertEquals fails instead of hanging.
        BlockingQueue<String> results = new LinkedBlockingQueue<>();
        PSLogManager logs = new PSLogManager(folder.getPath() + "/", new PSLogManager.LogManagerCallback() {
            @Override
            public void onUploadResult(int result) {
                results.add("upload " + result);
            }

            @Override
            public void onCleanResult(int result) {
                results.add("clean " + result);
            }
        });

        logs.uploadLogs("wrong-key", "1004", "l1", 1, 0);
        assertEquals("upload " + PSLogManager.RESULT_INVALID_KEY, results.poll(5, TimeUnit.SECONDS));
        logs.uploadLogs(KEY, "1004", "l1", 1, 0);
        assertEquals("upload " + PSLogManager.RESULT_OK, results.poll(10, TimeUnit.SECONDS));
        List<JSONObject> uploaded = new ArrayList<>();
        // Only records of kind "log" count; exactly one upload must have reached the server.
        for (JSONObject r : server.getRecords()) {
            if ("log".equals(r.getString("kind"))) {
                uploaded.add(r);
            }
        }
        assertEquals(1, uploaded.size());
        // Entries are sorted first so the check does not depend on zip order.
        assertEquals("[live.log, push.log]", uploaded.get(0).getJSONArray("entries").stream().sorted().toList().toString());

        logs.cleanLogs(KEY);
        assertEquals("clean " + PSLogManager.RESULT_OK, results.poll(5, TimeUnit.SECONDS));
        // Cleaning must delete both files, leaving the folder empty.
        assertEquals(0, folder.listFiles().length);
        logs.uploadLogs(KEY, "1004", "l2", 1, 0);
        // After cleaning, the folder has nothing to zip, so the upload fails with
        // RESULT_ZIP_FAILED.
        assertEquals("upload " + PSLogManager.RESULT_ZIP_FAILED, results.poll(5, TimeUnit.SECONDS));
    }
}
