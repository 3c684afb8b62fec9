/*
 * Creates a union from the union list's create button in the app against the class's test server.
 * It tries first as a user who cannot pay the price and then as one who can, and reads the union
 * and user records from the server. openCreate opens the list, waits for it, clicks create and
 * waits for the create screen and its price to load.
 */
package com.sysadex.sevennujoom.union.union.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.AppRun;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.optimize.bean.FamilyInfo;
import com.sysadex.sevennujoom.server.StandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreateUnionActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppRun.startServer("stubs/server/seed.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The union list's create button: the create screen, its price loaded. */
    private static Activity openCreate() throws Exception {
        UnionListActivity list = AppRun.open(UnionListActivity.class, new Intent(RuntimeEnvironment.getApplication(), UnionListActivity.class));
        AppRun.quiet();
        list.findViewById(R.id.tv_create_union).performClick();
        Activity create = AppRun.follow(list);
        AppRun.quiet();
        return create;
    }

    /** Job 57: a union costs its price in coins (too few coins are refused) and needs a name; the creator leads the new union. */
    @Test
    public void createsAUnionForItsPrice() throws Exception {
        // User 1005 is refused: the request fails with code 6102, the screen stays open and no
        // union 2 exists.
        AppRun.login("karim@example.com", "karim123");
        Activity create = openCreate();
        assertTrue(AppRun.texts(create).contains("1000 coins"));
        ((EditText) create.findViewById(R.id.et_union_name)).setText("Desert Hawks");
        create.findViewById(R.id.tv_create_union).performClick();
        AppRun.quiet();
        assertEquals("Request failed (6102)", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
        assertNull(server.getItem("unions", "fi", 2));

        AppRun.login("demo@example.com", "demo1234");
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), UnionDetailActivity.class);
        // User 1004 quits union 1 from its detail page before trying to create a union.
        detail.putExtra(UnionDetailActivity.Companion.getUNION_ID(), 1);
        AppRun.tap(AppRun.open(UnionDetailActivity.class, detail).getWindow().getDecorView(), "Quit");
        AppRun.quiet();
        create = openCreate();
        // An empty name is refused on the screen with the fill-in prompt toast.
        create.findViewById(R.id.tv_create_union).performClick();
        assertEquals(create.getString(R.string.shurufangkuineirong), ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.et_union_name)).setText("Desert Hawks");
        create.findViewById(R.id.tv_create_union).performClick();
        AppRun.quiet();
        assertTrue(create.isFinishing());
        JSONObject union = server.getItem("unions", "fi", 2);
        assertEquals("Desert Hawks", union.getString("fn"));
        // The creator, 1004, is stored as the union's fcu and as its first member, with the
        // president role.
        assertEquals(1004, union.getIntValue("fcu"));
        assertEquals(FamilyInfo.UNION_PRESIDENT, union.getJSONArray("members").getJSONObject(0).getIntValue("fd"));
        // The price comes out of user 1004's coins: 5000 - 1000 = 4000.
        assertEquals(4000, server.getUser(1004).getLongValue("balance"));
    }
}
