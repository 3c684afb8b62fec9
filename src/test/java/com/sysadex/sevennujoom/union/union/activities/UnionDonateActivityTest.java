/*
 * Runs the union donation flow under Robolectric against a StandInServer seeded from
 * stubs/server/seed.json, which is started once before the class and stopped after it. The single
 * test logs in and opens union 1's detail screen. From there it reaches the donate, rank, bonus
 * list and bonus bag screens, each through AppRun.follow on the activity that launched it. Along
 * the way it checks both the texts on screen and the balance the server stores for user 1004.
 */
package com.sysadex.sevennujoom.union.union.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.sysadex.sevennujoom.AppRun;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.server.StandInServer;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnionDonateActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppRun.startServer("stubs/server/seed.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Job 59: a member donates coins (more than the user has is refused), tops the donation rank, and takes a part of the bonus bag the donation filled. */
    @Test
    public void donatesAndTakesTheBonus() throws Exception {
        AppRun.login("demo@example.com", "demo1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnionDetailActivity.class);
        intent.putExtra(UnionDetailActivity.Companion.getUNION_ID(), 1);
        UnionDetailActivity detail = AppRun.open(UnionDetailActivity.class, intent);
        AppRun.quiet();
        AppRun.tap(detail.getWindow().getDecorView(), "Donate");
        Activity donate = AppRun.follow(detail);
        AppRun.quiet();
        assertTrue(AppRun.texts(donate).contains("Coins: 5000"));
        EditText amount = (EditText) donate.findViewById(R.id.et_donate_num);
        // 9000 is more than the 5000 coins just shown, so the tap must end in the
        // balance_not_enough toast; the later balance of 4500 shows that this attempt took
        // nothing.
        amount.setText("9000");
        donate.findViewById(R.id.tv_donate).performClick();
        assertEquals(donate.getString(R.string.balance_not_enough), ShadowToast.getTextOfLatestToast());
        amount.setText("500");
        donate.findViewById(R.id.tv_donate).performClick();
        AppRun.quiet();
        assertTrue(AppRun.texts(donate).contains("Union exp: 800   To next level: 200"));
        // 5000 - 500 = 4500, read from the server's record rather than from the screen.
        assertEquals(4500, server.getUser(1004).getLongValue("balance"));

        donate.findViewById(R.id.tv_donate_rank).performClick();
        Activity rank = AppRun.follow(donate);
        AppRun.quiet();
        List<String> texts = AppRun.texts(rank);
        // indexOf gives -1 for a missing line, so this needs "1. Demo" to be present and to come
        // before "2. Layla"; the whole list is passed as the failure message.
        assertTrue(texts.toString(), texts.indexOf("1. Demo") >= 0 && texts.indexOf("1. Demo") < texts.indexOf("2. Layla"));

        // Tapped on the detail screen, not the rank screen, so the bonus screen is followed from
        // detail as well.
        AppRun.tap(detail.getWindow().getDecorView(), "Bonus coins");
        Activity bonus = AppRun.follow(detail);
        AppRun.quiet();
        AppRun.tap(bonus.getWindow().getDecorView(), "50 coins");
        Activity bag = AppRun.follow(bonus);
        AppRun.quiet();
        bag.findViewById(R.id.tv_bonus_open).performClick();
        AppRun.quiet();
        assertEquals("+25", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRun.texts(bag).contains("Demo  Lv.3"));
        // 4500 left after the donation plus the 25 taken from the bag = 4525.
        assertEquals(4525, server.getUser(1004).getLongValue("balance"));
    }
}
