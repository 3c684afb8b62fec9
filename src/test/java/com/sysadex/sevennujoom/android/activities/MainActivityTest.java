package com.sysadex.sevennujoom.android.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sysadex.sevennujoom.AppRun;
import com.sysadex.sevennujoom.server.StandInServer;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppRun.startServer("stubs/server/seed.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Jobs 1 and 3: the splash bootstraps and goes on to the drawer home, which lists the hosts live on the server. */
    @Test
    public void splashGoesOnToTheHomeWithTheLiveHosts() throws Exception {
        Activity splash = AppRun.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        AppRun.settle(4000);
        AppRun.finishVideos(splash);
        AppRun.settle(500);
        Activity home = AppRun.follow(splash);
        assertTrue(String.valueOf(home), home instanceof MainActivity2);
        AppRun.settle(4000);
        List<String> texts = AppRun.texts(home);
        assertTrue(texts.toString(), texts.contains("Layla") && texts.contains("Omar"));
        assertFalse("an offline host is not listed", texts.contains("Sara"));
    }
}
