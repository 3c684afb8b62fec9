package com.sysadex.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.AppRun;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.login.LoginStateManager;
import com.sysadex.sevennujoom.server.StandInServer;
import com.sysadex.sevennujoom.union.union.activities.UnionListActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app binds its global socket once per process (GlobalSocketListener is a process-wide singleton),
 * so this test runs in a sandbox of its own (another instrumentation configuration), as a fresh process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.sysadex.socket")
public class SocketRemoteServiceTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppRun.startServer("stubs/server/seed.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Job 66: a union screen binds the global socket, which fetches its addresses, connects and binds the login key; the server's month card and union pushes reach their listeners. */
    @Test
    public void globalSocketBindsTheLoginAndRoutesPushes() throws Exception {
        AppRun.bindSocketService();
        AppRun.login("karim@example.com", "karim123");
        AppRun.open(UnionListActivity.class, new Intent(RuntimeEnvironment.getApplication(), UnionListActivity.class));
        // The key is bound only after the addresses are fetched and the socket connects, so the
        // test waits for the flag instead of reading it at once.
        AppRun.waitFor("the login key bound", () -> GlobalSocketListener.getInstance().getHasBindLoginKey());
        assertTrue(GlobalSocketListener.getInstance().getHasBindLoginKey());

        // Both pushes go to user 1005. The month card push is sent first.
        server.notifyUser(1005, 600008, new JSONObject());
        JSONObject joined = new JSONObject();
        joined.put("fid", 1);
        joined.put("cuid", 1001);
        joined.put("ct", System.currentTimeMillis());
        joined.put("juid", 1005);
        joined.put("ftt", "p/union/falcon.png");
        server.notifyUser(1005, 800008, joined);
        // The wait covers only the union push. The isNeedRefresh check below therefore relies on
        // the earlier month card push having arrived by then.
        AppRun.waitFor("the union push", () -> MyApplication.getCurrentUser().familyInfo != null);
        assertTrue(LoginStateManager.getInstance().isNeedRefresh());
        // The fid of 1 sent in the push becomes the user's family id.
        assertEquals(1, MyApplication.getCurrentUser().familyInfo.getFamilyId());
    }
}
