/*
 * Robolectric tests of the drawer home screen, run against a local server that is started once
 * from a seed file and shared by every test. Each test logs in with a seeded account (or stays a
 * guest), builds the home through AppRun, taps its tabs and drawer entries, and checks which
 * activity class the home then starts. The open helper holds the drawer steps that most tests
 * share. Other tests check that a thread's crash reaches the earlier default handler after two
 * homes, and that the garage still shows cars when the home is destroyed before their replies
 * arrive.
 */
package com.sysadex.sevennujoom.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.sysadex.sevennujoom.AppRun;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.servicies.LoadCarsService;
import com.sysadex.sevennujoom.android.servicies.LoadGoodsService;
import com.sysadex.sevennujoom.android.servicies.LoadMyVipInfoService;
import com.sysadex.sevennujoom.server.StandInServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivity2Test {

    /**
     * Static so the one server outlives each test; startServer and stopServer bracket the whole
     * class.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppRun.startServer("stubs/server/seed.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The screen that tapping the drawer's entry (opened first) starts. */
    static String open(MainActivity2 home, String entry) throws InterruptedException {
        home.findViewById(R.id.iv_action_open_drawer).performClick();
        AppRun.tap(home.findViewById(R.id.ll_nav), entry);
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call sees only
        // what the latest tap started; a null result makes the caller's assertEquals fail and name
        // the entry.
        Intent next = shadowOf(home).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Job 3: the drawer home lists the live hosts and, on its second tab, those the user follows; the drawer shows the user and its entries open their screens. */
    @Test
    public void listsHostsAndFollowedAndTheDrawerOpensItsScreens() throws Exception {
        AppRun.login("karim@example.com", "karim123");
        MainActivity2 home = AppRun.home();
        // The host list fills in after the home opens, so the check is wrapped in eventually
        // rather than made once.
        AppRun.eventually(() -> {
            List<String> hosts = AppRun.texts(home.fragments.get(0).getView());
            // Both a presence and an absence are required: Layla and Omar listed, Sara not.
            assertTrue(hosts.toString(), hosts.contains("Layla") && hosts.contains("Omar") && !hosts.contains("Sara"));
        });
        // Tapping the tab titled Followed must move the pager to its second page, index 1.
        AppRun.tap(home.getWindow().getDecorView(), "Followed");
        AppRun.eventually(() -> assertEquals(1, home.viewPager.getCurrentItem()));
        AppRun.eventually(() -> {
            List<String> followed = AppRun.texts(home.fragments.get(1).getView());
            assertTrue(followed.toString(), followed.contains("Layla") && !followed.contains("Omar"));
        });

        home.findViewById(R.id.iv_action_open_drawer).performClick();
        List<String> drawer = AppRun.texts(home.findViewById(R.id.ll_nav));
        // The drawer shows the user's nickname and the host_id string filled with 1005, the id the
        // drawer gives Karim.
        assertTrue(drawer.toString(), drawer.contains("Karim") && drawer.contains(AppRun.string(R.string.host_id, "1005")));
        // Each pair is a drawer entry's text and the activity class its tap must start; for
        // example, Medals leads to HelpActivity.
        Object[][] entries = {{"Karim", ProfileActivity.class}, {"Sign in", SignInRewardsActivity.class}, {"Ranking", RankActivity.class},
                {"Recharge", RechargeChannelActivity.class}, {AppRun.string(R.string.Balance_my), BalanceActivityNew.class}, {"Following", FollowingFansActivity.class},
                {"Tasks", TaskActivity.class}, {"VIP", MyVipActivity.class}, {"Garage", GarageActivityNew.class}, {"Medals", HelpActivity.class},
                {"Settings", SettingActivity2.class}};
        for (Object[] entry : entries) {
            // The entry text is the failure message, so a mismatch names the entry at fault.
            assertEquals((String) entry[0], ((Class<?>) entry[1]).getName(), open(home, (String) entry[0]));
        }
    }

    /** Job 23: the following screen's back arrow returns to the home, whose Following entry then opens it again. */
    @Test
    public void followingsBackArrowLeavesItsEntryWorking() throws Exception {
        AppRun.login("karim@example.com", "karim123");
        MainActivity2 home = AppRun.home();
        assertEquals(FollowingFansActivity.class.getName(), open(home, "Following"));
        // The following screen is opened as its own activity and its back arrow clicked; the next
        // line proves the entry still starts it afterwards.
        AppRun.open(FollowingFansActivity.class, new Intent(home, FollowingFansActivity.class)).findViewById(R.id.back).performClick();
        assertEquals(FollowingFansActivity.class.getName(), open(home, "Following"));
    }

    /** Job 64: after the home is created a second time, a thread's crash is logged and handed on once to the handler that was there before. */
    @Test
    public void aCrashReachesTheHandlerBeforeAfterASecondHome() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // The handler in place before the test is kept so finally can put it back for later tests.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handedOn = new CopyOnWriteArrayList<>();
        // This recording handler becomes the one the home finds when it is created, so anything
        // handed on lands in handedOn.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
        try {
            for (int i = 0; i < 2; i++) {
                AppRun.open(MainActivity2.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class));
                // Each home shows an alert dialog; its positive button is pressed and the main
                // looper idled so that work finishes before the next home.
                ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            Thread crash = new Thread(() -> {
                throw new IllegalStateException("crash");
            });
            crash.start();
            // The join is bounded at ten seconds; exactly one recorded throwable means the crash
            // was handed on once, not once per home created.
            crash.join(10000);
            assertEquals(1, handedOn.size());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    /** The home destroyed (it releases PrefsCache) while the garage waits for the car catalog, whose reply then arrives: the garage shows the cars. */
    @Test
    public void carsArriveAfterTheHomeIsDestroyed() throws Exception {
        AppRun.boot();
        AppRun.login("demo@example.com", "demo1234");
        ActivityController<MainActivity2> home = Robolectric.buildActivity(MainActivity2.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class)).setup();
        assertEquals(GarageActivityNew.class.getName(), open(home.get(), "Garage"));
        GarageActivityNew garage = AppRun.open(GarageActivityNew.class, new Intent(home.get(), GarageActivityNew.class));
        // The home is destroyed before any catalog service runs, so the cars' reply can only
        // arrive afterwards.
        home.pause().stop().destroy();
        // Services run in order: cars, then VIP info, then goods.
        AppRun.runServices(LoadCarsService.class);
        AppRun.runServices(LoadMyVipInfoService.class);
        AppRun.runServices(LoadGoodsService.class);
        AppRun.eventually(() -> assertTrue(AppRun.texts(garage).toString(), AppRun.texts(garage).contains("Red car")));
    }

    /** Job 3 for a guest: the followed tab and the drawer's entries that need an account open the login screen; the others open their screens. */
    @Test
    public void guestIsSentToLogIn() throws Exception {
        MainActivity2 home = AppRun.home();
        AppRun.settle(1000);
        AppRun.tap(home.getWindow().getDecorView(), "Followed");
        AppRun.settle(500);
        // A guest's Followed page offers Log in, whose tap must start LoginActivity.
        AppRun.tap(home.viewPager, "Log in");
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.iv_action_open_drawer).performClick();
        // The logged-in part of the drawer stays hidden for a guest.
        assertEquals(View.GONE, home.findViewById(R.id.fl_nav_already_login).getVisibility());
        for (String entry : new String[]{"Log in", "Sign in", AppRun.string(R.string.Balance_my), "Following", "VIP", "Garage"}) {
            assertEquals(entry, LoginActivity.class.getName(), open(home, entry));
        }
        // Ranking needs no account, so it opens its own screen.
        assertEquals(RankActivity.class.getName(), open(home, "Ranking"));
    }
}
