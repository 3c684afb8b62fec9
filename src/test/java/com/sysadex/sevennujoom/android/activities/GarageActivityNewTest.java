/*
 * Runs the garage screen end to end under Robolectric, against a local server loaded from a seed
 * JSON file. The test logs in, opens the garage from the home drawer and runs the car, membership
 * and goods loading services by hand. It then taps the driving button twice. After each tap it
 * checks both the button's label and the car's "used" flag stored on the server. One server serves
 * the whole class: it is started before the tests and stopped after them.
 */
package com.sysadex.sevennujoom.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.sysadex.sevennujoom.AppRun;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.servicies.LoadCarsService;
import com.sysadex.sevennujoom.android.servicies.LoadGoodsService;
import com.sysadex.sevennujoom.android.servicies.LoadMyVipInfoService;
import com.sysadex.sevennujoom.server.StandInServer;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GarageActivityNewTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The server is started once per class, so every test here reads and changes the same
        // seeded state.
        server = AppRun.startServer("stubs/server/seed.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Job 46: the garage, from the drawer, shows the user's car in use; its entrance is cancelled, then picked again. */
    @Test
    public void cancelThenPickTheCar() throws Exception {
        MainActivity2 home = AppRun.home();
        AppRun.login("demo@example.com", "demo1234");
        home.findViewById(R.id.ll_nav_garage).performClick();
        // Gives the drawer click time to start the garage before follow() picks up the started
        // screen.
        AppRun.settle(500);
        GarageActivityNew garage = (GarageActivityNew) AppRun.follow(home);
        // The three loading services are run in this order before the list is checked, because the
        // garage screen does not run them here on its own.
        AppRun.runServices(LoadCarsService.class);
        AppRun.runServices(LoadMyVipInfoService.class);
        AppRun.runServices(LoadGoodsService.class);
        // The check goes through AppRun.eventually rather than running once, since the list may
        // fill only after the services' results arrive.
        AppRun.eventually(() -> {
            List<String> texts = AppRun.texts(garage);
            // The screen's texts are the failure message, so a miss shows what was on screen
            // instead.
            assertTrue(texts.toString(), texts.contains("Red car"));
        });
        TextView driving = (TextView) garage.findViewById(R.id.btn_driving_on_off);
        // A car in use starts on the cancel label; the two taps below flip it to the driving label
        // and back.
        assertEquals(AppRun.string(R.string.garage_cancel_btn), driving.getText().toString());

        driving.performClick();
        // quiet() runs before each check, so the tap's work has finished before the label and the
        // server's flag are read.
        AppRun.quiet();
        assertEquals(AppRun.string(R.string.garage_driving_btn), driving.getText().toString());
        // The cancel tap must clear the server's flag, not only change the label.
        assertFalse(used());

        driving.performClick();
        AppRun.quiet();
        assertEquals(AppRun.string(R.string.garage_cancel_btn), driving.getText().toString());
        assertTrue(used());
    }

    private static boolean used() {
        // Reads the first car in user 1004's stored record straight from the server, so the test
        // sees what the app sent. It assumes that user has at least one car.
        return server.getUser(1004).getJSONArray("cars").getJSONObject(0).getBooleanValue("used");
    }
}
