/*
 * Runs the daily sign-in screen under Robolectric against a local server that is started once for
 * the class from the seed file. It logs in as user 1005, loads the reward list, opens the screen
 * and taps the first day. It then checks the screen's counter and the user's balance and sign
 * records on the server. A second tap on another day must change neither the counter nor the
 * balance.
 */
package com.sysadex.sevennujoom.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.AppRun;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.servicies.LoadRewardskListService;
import com.sysadex.sevennujoom.server.StandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInRewardsActivityTest {

    /**
     * Shared by every test in the class; it is started before the first test and stopped after the
     * last.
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

    /** Job 47: the first day of the month's sign-in is taken and its 10 coins given; a second tap the same day signs nothing. */
    @Test
    public void signInOncePerDay() throws Exception {
        AppRun.boot();
        AppRun.login("karim@example.com", "karim123");
        AppRun.runServices(LoadRewardskListService.class);
        SignInRewardsActivity sign = AppRun.open(SignInRewardsActivity.class, new Intent(RuntimeEnvironment.getApplication(), SignInRewardsActivity.class));
        AppRun.quiet();
        TextView signed = (TextView) sign.findViewById(R.id.tv_have_signed_num);
        // The seed user starts with no sign-ins, which is why the server later holds exactly one
        // sign record.
        assertEquals("0", signed.getText().toString());

        GridView days = (GridView) sign.findViewById(R.id.grid_sign_in_rewards);
        // The grid's rows exist only once it has been laid out, so this retries until there is at
        // least one child.
        AppRun.eventually(() -> assertTrue("the days laid out", days.getChildCount() > 0));
        days.performItemClick(days.getChildAt(0), 0, 0);
        AppRun.eventually(() -> assertEquals("1", signed.getText().toString()));
        JSONObject karim = server.getUser(1005);
        // 50 is user 1005's seed balance, and the first day adds 10, giving 60.
        assertEquals(50 + 10, karim.getIntValue("balance"));
        assertEquals(1, karim.getJSONArray("signs").size());

        days.performItemClick(days.getChildAt(1), 1, 1);
        // A refused sign-in produces no change to wait for, so a fixed pause stands in for a
        // condition.
        AppRun.settle(1500);
        AppRun.quiet();
        assertEquals("1", signed.getText().toString());
        assertEquals(50 + 10, server.getUser(1005).getIntValue("balance"));
    }
}
