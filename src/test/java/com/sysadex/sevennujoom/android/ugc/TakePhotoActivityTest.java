/*
 * Walks a host through picking a cover photo from the device's media, uploading it and going live,
 * and checks the server's record of her room. Before each test a hook writes one small JPEG into
 * the cache folder and registers a content provider for the "media" authority that answers every
 * query with one row pointing at that file. coverAndLiveShow goes from the Take page through the
 * folder list and the photo list to the upload page, and returns the LiveShow that the upload
 * opens. One test sets a topic and checks the live flag, the title, the start panels and a single
 * follower mail; the other checks that without a topic nothing changes.
 */
package com.sysadex.sevennujoom.android.ugc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.AppRun;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.activities.LiveShow;
import com.sysadex.sevennujoom.server.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class TakePhotoActivityTest {

    /**
     * Shared with the helpers post and toldLive and with the checks on user 1003's room record.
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

    /** The device: a back and a front camera, and one photo in its media store. */
    @Before
    public void device() throws Exception {
        AppRun.cameras();
        // The parent folder must be made first, or the FileOutputStream constructor throws
        // FileNotFoundException.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/soup.jpg");
        photo.getParentFile().mkdirs();
        // A 64 by 48 image filled with one colour, written as a JPEG at quality 90; the content
        // does not matter, only that a real image file exists.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xffcc8844);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Registered under the "media" authority, so the app's media store queries reach this
        // provider and not the real device store.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            // Every query gets exactly one row, whatever the URI or selection. _data gets the
            // photo's path, _id gets "1", and any other requested column reads "DCIM", so both the
            // folder list and the photo list show one entry. A null projection would fail at
            // columns.length, so callers must name their columns.
            public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(columns);
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    row[i] = columns[i].equals("_data") ? photo.getPath() : columns[i].equals("_id") ? "1" : "DCIM";
                }
                cursor.addRow(row);
                return cursor;
            }

            // The write side and type lookups are not used by this flow: they return null or 0 and
            // change nothing.
            public String getType(Uri uri) {
                return null;
            }

            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    /** Taps the first row of the list, once it is loaded. */
    private static Activity tapFirstRow(Activity list) throws Exception {
        // Waits until the recycler has at least one child view, taps the first one and returns the
        // activity that the tap starts.
        AppRun.waitFor("the list's rows", () -> ((ViewGroup) list.findViewById(R.id.rv_photo)).getChildCount() > 0);
        ((ViewGroup) list.findViewById(R.id.rv_photo)).getChildAt(0).performClick();
        return AppRun.follow(list);
    }

    /** From the Take page: the photo picked, cropped and uploaded as the cover, then the live show that opens with it. */
    private static LiveShow coverAndLiveShow() throws Exception {
        AppRun.boot();
        AppRun.login("sara@example.com", "sara123");
        Activity take = AppRun.open(TakePhotoActivity.class, new Intent(RuntimeEnvironment.getApplication(), TakePhotoActivity.class));
        take.findViewById(R.id.iv_ugc_pic).performClick();
        // follow turns the intent that the Take page started into the next activity, here the
        // folder list.
        Activity dirs = AppRun.follow(take);
        // The first tap opens the folder's photos, and the second picks the photo and opens the
        // upload page.
        Activity upload = tapFirstRow(tapFirstRow(dirs));
        upload.findViewById(R.id.tv_choose).performClick();
        // The upload page starts the live show only after its upload, so this wait also covers the
        // upload.
        AppRun.waitFor("the live show after the upload", () -> shadowOf(upload).peekNextStartedActivity() != null);
        LiveShow live = (LiveShow) AppRun.follow(upload);
        AppRun.quiet();
        return live;
    }

    /** Job 29: the host picks a cover, uploads it, gives a topic and goes live: the countdown runs and the server has the room live with its cover and topic; the live host's app asks for its room's live status, and the server tells the host's follower that it is live. */
    @Test
    public void theHostGoesLiveWithCoverAndTopic() throws Exception {
        // Logs in as the demo user through HTTP to get a login key, then makes that user follow
        // host 1003, so that going live has a follower to tell.
        String key = post("/service/user/v3/login", "fromType=email&loginName=demo@example.com&password=demo1234").getString("loginKey");
        post("/service/user/v3/relation/follow/1003", "loginKey=" + key + "&f=1");
        // Taken before the upload, so the next assertion proves that the upload replaced the
        // cover.
        String cover = server.getUser(1003).getJSONObject("room").getString("cover");
        LiveShow live = coverAndLiveShow();
        assertNotEquals(cover, server.getUser(1003).getJSONObject("room").getString("cover"));
        ((EditText) live.findViewById(R.id.et_start_live_content)).setText("Soup night");
        live.findViewById(R.id.ll_start_live).performClick();
        AppRun.eventually(() -> assertTrue(server.getUser(1003).getJSONObject("room").getBooleanValue("live")));
        JSONObject room = server.getUser(1003).getJSONObject("room");
        assertEquals("Soup night", room.getString("title"));
        // The start panel must hide and the success panel must show.
        AppRun.eventually(() -> assertEquals(View.GONE, live.findViewById(R.id.fl_start_live_parent).getVisibility()));
        AppRun.eventually(() -> assertEquals(View.VISIBLE, live.findViewById(R.id.fl_live_success_parent).getVisibility()));
        AppRun.waitFor("Demo told that Sara is live", () -> toldLive(1004) > 0);
        // The wait accepts any count above 0; this check then demands exactly one mail, so a
        // duplicate notice fails.
        assertEquals("Demo told that Sara is live", 1, toldLive(1004));
    }

    /** The mails telling the user that Sara (1003) is live. */
    private static int toldLive(int userId) {
        int n = 0;
        for (JSONObject r : server.getRecords()) {
            // Counts a record only if its kind is "mail", it is addressed to userId and it comes
            // from host 1003.
            n += "mail".equals(r.getString("kind")) && r.getIntValue("to") == userId && r.getIntValue("from") == 1003 ? 1 : 0;
        }
        return n;
    }

    /** Another device's form posted to the server; its answer. */
    private static JSONObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getAddress() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws IOException on an HTTP error status, so a refused request fails
        // the calling test.
        try (InputStream in = c.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Job 29: with no topic, Go live does nothing. */
    @Test
    public void noTopicNoLive() throws Exception {
        LiveShow live = coverAndLiveShow();
        // Snapshot of the room record before the tap, compared as a whole JSON object afterwards.
        JSONObject before = server.getUser(1003).getJSONObject("room");
        live.findViewById(R.id.ll_start_live).performClick();
        // Gives the app 1000 ms to do anything it might do before the record is compared.
        AppRun.settle(1000);
        AppRun.quiet();
        assertEquals(before, server.getUser(1003).getJSONObject("room"));
        // The start panel still showing means the live never began.
        assertEquals(View.VISIBLE, live.findViewById(R.id.fl_start_live_parent).getVisibility());
    }
}
