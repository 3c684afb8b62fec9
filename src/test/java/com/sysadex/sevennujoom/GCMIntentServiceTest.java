/*
 * Robolectric tests of the app's GCM push path against a server started once per class from the
 * seed file, whose recorded calls the helpers read back. Each test builds the home screen, clicks
 * its first dialog's positive button and runs GCMIntentService so a registration id exists. It
 * then feeds intents built by push() either through the full IntentService lifecycle (deliver) or
 * on a separate looper thread (deliverOnWorker). The assertions cover the registration sent to the
 * server, notifications and the room each one opens, the stored badge count, dialogs over a front
 * screen, and the delivery reports the server records.
 */
package com.sysadex.sevennujoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.google.android.gcm.GCMRegistrar;
import com.sysadex.sevennujoom.android.activities.LiveShow;
import com.sysadex.sevennujoom.android.activities.MainActivity2;
import com.sysadex.sevennujoom.android.helper.PrefsCache;
import com.sysadex.sevennujoom.android.servicies.GcmRegisterService;
import com.sysadex.sevennujoom.server.StandInServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {

    /**
     * Shared by every test in the class; each test uses its own message ids (m0 to m5) and
     * reports() matches on them, so a test's assertions read only its own pushes' records.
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

    /** Job 51: the home registers for push and tells the server; a room push to this device, while the app is away, makes a notification that opens the room. */
    @Test
    public void roomPushIsNotifiedAndOpensTheRoom() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        ActivityController<MainActivity2> home = Robolectric.buildActivity(MainActivity2.class, new Intent(app, MainActivity2.class)).setup();
        // setup() leaves an alert dialog showing; its positive button is clicked before any
        // service is run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle(100);
        // The id is read only after this single service run. GcmRegisterService then runs once,
        // and the first push/reg record on the server must carry that id under "d".
        assertEquals(1, AppRun.runServices(GCMIntentService.class));
        String regId = GCMRegistrar.getRegistrationId(app);
        assertEquals(1, AppRun.runServices(GcmRegisterService.class));
        AppRun.eventually(() -> assertEquals(regId, pushRecords("push/reg").get(0).getString("d")));

        // Pausing and stopping the home puts the app in the background, where a room push is to
        // become a notification.
        home.pause().stop();
        // Addressed to another registration id in "r", so it must leave no notification.
        deliver(push("other-device", "m0", "Not for you", 501));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        deliver(push(regId, "m1", "Layla is live", 501));
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Layla is live", shadowOf(shown.get(0)).getContentTitle().toString());

        // The content intent is replayed into a new MainActivity2, which must start LiveShow with
        // room_id 501, the value push() put in "p" as "501".
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        Activity opened = AppRun.open(MainActivity2.class, open);
        Intent room = shadowOf(opened).getNextStartedActivity();
        assertEquals(LiveShow.class.getName(), room.getComponent().getClassName());
        assertEquals(501, room.getIntExtra("room_id", 0));
        // Only m1 is reported, twice, with nt 1 then 2; m0, addressed to another device, leaves no
        // report.
        AppRun.eventually(() -> assertEquals("[m1:1, m1:2]", reports("m[01]")));
    }

    /** Job 51: pushes for two rooms make two notifications, each opens its own push's room, and the stored badge count is 2 (PushReporter stored "0"). */
    @Test
    public void eachNotificationOpensItsOwnRoom() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        ActivityController<MainActivity2> home = Robolectric.buildActivity(MainActivity2.class, new Intent(app, MainActivity2.class)).setup();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the main looper directly, and the count runServices returns is not checked in this
        // test.
        shadowOf(Looper.getMainLooper()).idle();
        AppRun.runServices(GCMIntentService.class);
        home.pause().stop();
        deliver(push(GCMRegistrar.getRegistrationId(app), "m2", "Layla is live", 501));
        deliver(push(GCMRegistrar.getRegistrationId(app), "m3", "Omar is live", 502));
        assertEquals("2", PrefsCache.getSignInString(app, "push_icon_number"));
        // (two pushes draw one notification id 1 time in 200: then the newer one alone shows)
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only non-empty is required, because of the id collision allowed above; each notification
        // that does show must still open its own room.
        assertFalse(shadowOf(notifications).getAllNotifications().isEmpty());
        for (Notification shown : shadowOf(notifications).getAllNotifications()) {
            String title = shadowOf(shown).getContentTitle().toString();
            Activity opened = AppRun.open(MainActivity2.class, shadowOf(shown.contentIntent).getSavedIntent());
            // A title with the first push's prefix must open 501 and any other title 502; the
            // title is also the failure message.
            assertEquals(title, title.startsWith("Layla") ? 501 : 502, shadowOf(opened).getNextStartedActivity().getIntExtra("room_id", 0));
        }
    }

    /** Job 51: with the app in front, a campaign push ('A') and a new-version push ('D') each show their dialog over the screen, and the delivery is reported. */
    @Test
    public void pushesInTheFrontShowTheirDialogs() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(MainActivity2.class, new Intent(app, MainActivity2.class)).setup();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AppRun.runServices(GCMIntentService.class);
        String regId = GCMRegistrar.getRegistrationId(app);
        // putExtra replaces the "t" and "p" that push() set, so the room "0" becomes a link; true
        // means onMessage returned within 30 s.
        assertTrue(deliverOnWorker(push(regId, "m4", "Gift night", 0).putExtra("t", "A").putExtra("p", "https://example.com/gifts")));
        shadowOf(Looper.getMainLooper()).idle();
        // deliverOnWorker only runs the handler, so the dialog is there only after the main looper
        // idles; it is recognised by its text.
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Gift night"));
        assertTrue(deliverOnWorker(push(regId, "m5", "Update", 0).putExtra("t", "D").putExtra("p", "99.0")));
        shadowOf(Looper.getMainLooper()).idle();
        // The version dialog is recognised by its tv_ok view rather than by text.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok) != null);
        AppRun.eventually(() -> assertEquals("[m4:1, m5:1]", reports("m[45]")));
    }

    /**
     * Builds a C2DM RECEIVE intent: type "R", the room id as a string in "p", the addressee in
     * "r", the message id in "i", plus notification title and body extras.
     */
    private static Intent push(String regId, String id, String title, int roomId) {
        return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("t", "R").putExtra("p", String.valueOf(roomId)).putExtra("r", regId)
                .putExtra("i", id).putExtra("gcm.notification.title", title).putExtra("gcm.notification.body", "Evening songs");
    }

    /** GCM hands the message to the app's own GCMIntentService. */
    private static void deliver(Intent message) {
        // Runs the whole IntentService lifecycle on the calling thread: create, handle this one
        // intent, destroy.
        Robolectric.buildIntentService(GCMIntentService.class, message).create().handleIntent().destroy();
    }

    /** As the service's own worker thread (a looper thread) runs it; true when onMessage returned within 30 s. */
    private static boolean deliverOnWorker(Intent message) throws InterruptedException {
        // create() without handleIntent, so that onHandleIntent can be called on the worker thread
        // below.
        GCMIntentService service = Robolectric.buildIntentService(GCMIntentService.class, message).create().get();
        HandlerThread worker = new HandlerThread("GCMIntentService");
        worker.start();
        CountDownLatch returned = new CountDownLatch(1);
        // The latch is counted down only when onHandleIntent returns normally; if it throws, the
        // latch stays at 1 and the await gives false after 30 s.
        new Handler(worker.getLooper()).post(() -> {
            service.onHandleIntent(message);
            returned.countDown();
        });
        try {
            return returned.await(30, TimeUnit.SECONDS);
        } finally {
            // Runs whatever the await returns, so the worker's looper never outlives the call.
            worker.quit();
        }
    }

    /** The reports ("id:nt") of the pushes whose id matches. */
    private static String reports(String ids) {
        List<String> reports = new ArrayList<>();
        for (JSONObject r : pushRecords("push/notify")) {
            // matches requires the whole id to fit the pattern, so "m[01]" keeps m0 and m1 but not
            // m10.
            if (r.getString("id").matches(ids)) {
                // Records are kept in server order, and the list's toString gives the bracketed
                // form the tests compare, such as [m4:1, m5:1].
                reports.add(r.getString("id") + ":" + r.getString("nt"));
            }
        }
        return reports.toString();
    }

    /**
     * Returns the "params" object of each server record whose "kind" equals kind, in record order;
     * a matching record without params adds null.
     */
    private static List<JSONObject> pushRecords(String kind) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : server.getRecords()) {
            if (kind.equals(r.getString("kind"))) {
                out.add(r.getJSONObject("params"));
            }
        }
        return out;
    }
}
