/*
 * Checks the analytics path from the home screen to the server, and the crash log writer. The
 * default uncaught-exception handler is replaced with one that collects throwables and is restored
 * in finally. Drawer setting clicks are made until the analytics service runs once; closing the
 * home must run it once more. The server's "apps" records must then hold two batches whose setting
 * clicks match the number made. A thread that throws must then be passed on to the collecting
 * handler once and leave exactly one new crash- file in the crash folder.
 */
package com.sysadex.sevennujoom.android.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.AppRun;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.activities.MainActivity2;
import com.sysadex.sevennujoom.android.servicies.AnalyticService;
import com.sysadex.sevennujoom.server.StandInServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppRun.startServer("stubs/server/seed.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Job 64: the home's clicks are batched, gzipped and posted to the counter, the rest when the home closes; a crash is written to the crash folder. */
    @Test
    public void eventsReachTheCounterAndACrashIsWritten() throws Exception {
        // Saved so that the finally block can put it back and later tests do not inherit the
        // collecting handler.
        Thread.UncaughtExceptionHandler platform = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handedOn = new ArrayList<>();
        // Whatever crash handler the app installs afterwards must pass the exception on to this
        // one, which the later count of one checks.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
            ActivityController<MainActivity2> home = Robolectric.buildActivity(MainActivity2.class,
                    new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class)).setup();
            // The home's start dialog must be accepted before the drawer can be clicked.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            AppRun.settle(100);
            int clicks = 0;
            // runServices returns how many service runs it made. Before each click it tries a run,
            // stopping at the first nonzero result or after 10 clicks, so clicks counts exactly
            // the clicks made before the first batch was sent.
            while (AppRun.runServices(AnalyticService.class) == 0 && clicks < 10) {
                home.get().findViewById(R.id.ll_nav_setting).performClick();
                clicks++;
            }
            AppRun.settle(500);
            // Taking the home down to destroy must leave exactly one more batch to send, holding
            // whatever was still pending.
            home.pause().stop().destroy();
            assertEquals(1, AppRun.runServices(AnalyticService.class));
            AppRun.settle(500);
            List<String> sent = new ArrayList<>();
            for (JSONObject r : server.getRecords()) {
                if ("apps".equals(r.getString("kind"))) {
                    for (Object e : (JSONArray) r.get("data")) {
                        sent.add(((JSONObject) e).getString("action_type"));
                    }
                    // A "|" follows each batch's entries, so two "|" mean two batches were posted.
                    sent.add("|");
                }
            }
            assertEquals(sent.toString(), 2, sent.stream().filter("|"::equals).count());
            // For example, three clicks must yield three "drawer#setting#click" entries spread
            // over the two batches; zero clicks fails the check.
            assertTrue(sent.toString(), clicks > 0 && clicks == sent.stream().filter("drawer#setting#click"::equals).count());

            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            File dir = new File("/sdcard/fission/crash/");
            // Rounded down to whole seconds, because file times can have one-second resolution and
            // a log written in the same second would otherwise look older.
            long started = System.currentTimeMillis() / 1000 * 1000;
            Thread crash = new Thread(() -> {
                throw new IllegalStateException("the gift list is gone");
            });
            crash.start();
            crash.join();
            assertEquals(1, handedOn.size());
            // Only crash- files at least as new as the start are counted, so logs left in the
            // folder by earlier runs are ignored.
            File[] logs = dir.listFiles((d, name) -> name.startsWith("crash-") && new File(d, name).lastModified() >= started);
            // listFiles returns null when the folder does not exist, which counts as no log.
            assertEquals(1, logs == null ? 0 : logs.length);
            String log = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
            logs[0].delete();
            // Deletes the folder and then each parent while deletion succeeds; only empty folders
            // delete, so this stops at the first non-empty one or at the root.
            for (File f = dir; f.getParentFile() != null && f.delete(); f = f.getParentFile()) {
                // the folders the crash made, when empty
            }
            assertTrue(log, log.contains("IllegalStateException: the gift list is gone") && log.contains("versionName="));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(platform);
        }
    }
}
