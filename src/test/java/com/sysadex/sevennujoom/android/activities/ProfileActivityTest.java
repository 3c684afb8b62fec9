/*
 * Edits a user's profile through ProfileActivity against the seeded server. open() boots the app,
 * logs in and opens the screen. choose() finds the first ListView inside the latest dialog by a
 * depth-first walk and clicks one of its items. save() fills in the nickname and the note, clicks
 * save and waits for the app to go quiet. The first test replaces the head picture by handing the
 * gallery pick and the system crop their results by hand. It then changes the gender and texts and
 * checks the server, the cached current user, the toast and that the screen finishes. The second
 * test expects a taken nickname to change nothing and to leave the screen open.
 */
package com.sysadex.sevennujoom.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.AppRun;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.server.StandInServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    /**
     * One server for the class; the two tests log in as different users, 1005 and 1003.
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

    private static ProfileActivity open(String email, String password) throws Exception {
        AppRun.boot();
        AppRun.login(email, password);
        return AppRun.open(ProfileActivity.class, new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class));
    }

    /** Chooses the item at position in the list of the dialog on the screen. */
    private static void choose(int position) {
        // Only the most recent dialog is searched, so choose must come right after the click that
        // opened it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's list is not looked up by id; it is found by walking the dialog's views.
        ListView list = find(dialog.getWindow().getDecorView());
        // The position is passed both as the position and as the id, with no item view.
        list.performItemClick(null, position, position);
    }

    private static ListView find(View view) {
        // Depth-first, children in order: the first ListView met is returned, and null if the tree
        // has none.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = find(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    private static void save(Activity profile, String nick, String info) throws Exception {
        ((EditText) profile.findViewById(R.id.tv_profile_name)).setText(nick);
        ((EditText) profile.findViewById(R.id.tv_profile_info)).setText(info);
        // R.id.op is the save button; quiet then lets the update request finish before callers
        // read the server.
        profile.findViewById(R.id.op).performClick();
        AppRun.quiet();
    }

    /** Job 11: the profile shows the user; a new nickname, gender and note are saved on the server; a head picture from the gallery, cropped, is uploaded and becomes the user's. */
    @Test
    public void editsTheProfileAndTheHeadPicture() throws Exception {
        ProfileActivity profile = open("karim@example.com", "karim123");
        // Karim's user id in the seed is 1005.
        assertTrue(AppRun.texts(profile).contains("ID:1005"));

        profile.findViewById(R.id.icon_profile_avatar).performClick();
        // Storage permission is granted before the gallery item is chosen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Item 1 of the avatar dialog is the gallery, as the ACTION_PICK check below confirms.
        choose(1);
        ShadowActivity.IntentForResult gallery = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // The pick result is a media store image uri with id 7.
        shadowOf(profile).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        // the system's crop screen writes the square picture where it is asked to
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // The uri the app put in EXTRA_OUTPUT is bound to a 300 by 300 JPEG, so reading the crop
        // output yields a square picture.
        shadowOf(profile.getContentResolver()).registerInputStream((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT),
                new ByteArrayInputStream(jpeg.toByteArray()));
        // The result intent is empty, since the picture was bound to the output uri above.
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        AppRun.eventually(() -> {
            String headPic = server.getUser(1005).getString("headPic");
            // The uploaded picture's name must start with p/head/, the user id and an underscore;
            // the rest of the name is not checked.
            assertTrue(headPic, headPic.startsWith("p/head/1005_"));
            // The cached current user must hold the same picture name as the server.
            assertEquals(headPic, MyApplication.getCurrentUser().getHeadPic());
        });

        profile.findViewById(R.id.ll_profile_gender).performClick();
        // Item 1 of the gender dialog, which the server must then store as sex 2.
        choose(1);
        save(profile, "Karim K", "Football and tea");
        JSONObject karim = server.getUser(1005);
        assertEquals("Karim K", karim.getString("nickName"));
        assertEquals(2, karim.getIntValue("sex"));
        assertEquals("Football and tea", karim.getString("signInfo"));
        assertEquals("Karim K", MyApplication.getCurrentUser().getNickName());
        // The success toast is shown and the screen finishes.
        assertEquals(profile.getString(R.string.update_success), ShadowToast.getTextOfLatestToast());
        assertTrue(profile.isFinishing());
    }

    /** Job 11: a nickname another user has is refused by the server, and the profile stays as it was. */
    @Test
    public void aTakenNicknameIsRefused() throws Exception {
        // Sara is user 1003, and the nickname Layla already belongs to another seeded user.
        ProfileActivity profile = open("sara@example.com", "sara123");
        save(profile, "Layla", "");
        assertEquals("Sara", server.getUser(1003).getString("nickName"));
        assertEquals("Sara", MyApplication.getCurrentUser().getNickName());
        assertFalse(profile.isFinishing());
        // The toast must show the text the app keeps for error code "7", read through
        // MyApplication.getErrorText.
        assertEquals(MyApplication.getErrorText("7"), ShadowToast.getTextOfLatestToast());
    }
}
