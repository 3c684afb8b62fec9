package com.sysadex.sevennujoom;

import android.app.Activity;
import android.content.Intent;

import com.sysadex.sevennujoom.server.StandInServer;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the stand-in server on a seed file, then an activity of the app (the launcher
 * by default) opened through the real MyApplication; each screen it goes on to is printed, and the
 * last one is written to target/start.png. Not part of the test run: run with -Dtest=Start.
 * Properties: start.activity (a class name), start.extras (name=value,name:int=1,name:long=1,
 * name:boolean=true), start.seed (the seed file), start.screens, start.wait (ms per screen).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    private static StandInServer server;

    /** Before the app starts, so that its one server setting points at the stand-in server. */
    @BeforeClass
    public static void startServer() throws Exception {
        // The default seed is the same one the tests use. Another file can be chosen with
        // -Dstart.seed.
        server = AppRun.startServer(System.getProperty("start.seed", "stubs/server/seed.json"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        {
            String name = System.getProperty("start.activity", "com.sysadex.sevennujoom.android.activities.MainActivity");
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
            // An empty start.extras splits into one empty entry. That entry, like any other
            // without '=', is skipped. Only the first '=' splits, so a value may itself contain
            // '='. A value cannot contain ','.
            for (String extra : System.getProperty("start.extras", "").split(",")) {
                int eq = extra.indexOf('=');
                if (eq < 0) {
                    continue;
                }
                String key = extra.substring(0, eq);
                String value = extra.substring(eq + 1);
                // The type suffix is cut off by its length: ":int" is 4, ":long" 5 and ":boolean"
                // 8. For example, room_id:int=501 puts the int extra room_id = 501. A bad number
                // throws.
                if (key.endsWith(":int")) {
                    intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
                } else if (key.endsWith(":long")) {
                    intent.putExtra(key.substring(0, key.length() - 5), Long.parseLong(value));
                } else if (key.endsWith(":boolean")) {
                    intent.putExtra(key.substring(0, key.length() - 8), Boolean.parseBoolean(value));
                } else {
                    intent.putExtra(key, value);
                }
            }
            int screens = Integer.getInteger("start.screens", 4);
            long wait = Long.getLong("start.wait", 4000);
            Activity activity = AppRun.open(cls, intent);
            // Each screen waits start.wait, ends any videos and waits 500 ms more before its texts
            // are printed. The loop follows on only while i < screens, so the default of 4 prints
            // at most 4 screens. It stops sooner when follow finds no next activity.
            for (int i = 1; ; i++) {
                AppRun.settle(wait);
                AppRun.finishVideos(activity);
                AppRun.settle(500);
                System.out.println("== screen " + i + ": " + activity.getClass().getName());
                for (String text : AppRun.texts(activity)) {
                    System.out.println("   " + text);
                }
                Activity next = i < screens ? AppRun.follow(activity) : null;
                if (next == null) {
                    break;
                }
                activity = next;
            }
            File png = new File("target/start.png");
            AppRun.png(activity, png);
            System.out.println("== last screen written to " + png.getPath());
        }
    }
}
