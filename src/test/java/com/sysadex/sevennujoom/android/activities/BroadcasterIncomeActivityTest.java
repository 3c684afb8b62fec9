/*
 * One Robolectric walk through a host's income screens against the seeded server. It logs in,
 * opens BroadcasterIncomeActivity and waits for its no-bonus text, then taps the first month row,
 * then the first day row, and follows to DayIncomeDetailActivity to check the day's sum and
 * record. It ends by building that day screen again from the same intent and recreating it, then
 * checks that every DayIncomeCoinFragment page lists exactly one "+" entry.
 */
package com.sysadex.sevennujoom.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sysadex.sevennujoom.AppRun;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.fragments.DayIncomeCoinFragment;
import com.sysadex.sevennujoom.server.StandInServer;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BroadcasterIncomeActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppRun.startServer("stubs/server/seed.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Job 40: a host's income: the months of gifts, a day of the month, and that day's gift records, also once the system has made that screen again. */
    @Test
    public void monthThenDayThenGifts() throws Exception {
        AppRun.boot();
        AppRun.login("layla@example.com", "layla123");
        BroadcasterIncomeActivity income = AppRun.open(BroadcasterIncomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BroadcasterIncomeActivity.class));
        AppRun.eventually(() -> {
            List<String> texts = AppRun.texts(income);
            assertTrue(texts.toString(), texts.contains(AppRun.string(R.string.broadcaster_income_no_bonus)));
        });

        // the newest month opens on its days: the newest (a gift an hour ago) has 3 hearts of 50 coins
        ListView months = firstList(income.findViewById(R.id.pl_basicsalary));
        AppRun.eventually(() -> assertTrue("the months shown", months.getChildCount() > 0));
        months.performItemClick(months.getChildAt(0), 0, 0);
        AppRun.settle(500);
        AppRun.quiet();
        ListView days = (ListView) income.findViewById(R.id.lv_view_basic_salary_child);
        // getView(0, null, days) builds a fresh row from the adapter instead of reading an
        // on-screen child, so the check does not depend on layout having run.
        View newest = days.getAdapter().getView(0, null, days);
        assertTrue(AppRun.texts(newest).toString(), AppRun.texts(newest).contains("150"));
        days.performItemClick(newest, 0, 0);
        Activity day = AppRun.follow(income);
        assertTrue(String.valueOf(day), day instanceof DayIncomeDetailActivity);
        AppRun.eventually(() -> assertEquals("150", ((TextView) day.findViewById(R.id.tv_income_money_sum)).getText().toString()));
        AppRun.eventually(() -> {
            List<String> texts = AppRun.texts(day);
            // The day's record must show both "+150" and the count "3".
            assertTrue(texts.toString(), texts.contains("+150") && texts.contains("3"));
        });

        // the system makes the day's screen again (the screen turned): each coins page, the one it gives back too, shows the day's
        // one gift (not also the one of 30 hours ago)
        DayIncomeDetailActivity turned = Robolectric.buildActivity(DayIncomeDetailActivity.class, day.getIntent()).setup().recreate().get();
        AppRun.eventually(() -> {
            for (Fragment page : turned.getFragmentManager().getFragments()) {
                if (page instanceof DayIncomeCoinFragment) {
                    List<String> texts = AppRun.texts(page.getView());
                    // Keeps only texts starting with "+"; a result of exactly ["+150"] means the
                    // older gift from another day is not listed.
                    assertEquals(texts.toString(), List.of("+150"), texts.stream().filter(t -> t.startsWith("+")).collect(Collectors.toList()));
                }
            }
        });
    }

    /**
     * Depth first, children in index order: returns the view itself when it is a ListView, and
     * null when nothing is found, including for a null view.
     */
    private static ListView firstList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // The instanceof test in the loop condition makes a non-group view skip the loop and fall
        // through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = firstList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
