/*
 * Builds a photo library for the chat's photo picker and walks through viewing a photo and sending
 * one. photo() writes small JPEGs into the external cache. MediaStoreProvider is registered under
 * the media store authority, so the picker's query returns those files as rows of id, path, file
 * name, id again and the Camera bucket. The test expects two tiles from three files, opens the
 * second tile in the big-image viewer and taps it to close, then selects the first tile and sends
 * it. The sent PhotoInfo list is read back from the result intent. Native graphics mode makes
 * bitmap drawing and JPEG encoding run for real.
 */
package com.sysadex.sevennujoom.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.sysadex.sevennujoom.AppRun;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.bean.PhotoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoActivityTest {

    /** The device's media store, with the photos its camera saved (id, path), newest first. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Set by the test before the provider is registered; each entry is {id, absolute path},
         * and query reads them in array order.
         */
        static Object[][] photos;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor takes whatever columns the caller projects, and each row gives five
            // values in order. MatrixCursor rejects a row whose length differs from the
            // projection, so the query must ask for exactly five columns.
            MatrixCursor c = new MatrixCursor(projection);
            for (Object[] p : photos) {
                c.addRow(new Object[]{p[0], p[1], new File((String) p[1]).getName(), p[0], "Camera"});
            }
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri is reported as JPEG, which matches what photo() writes.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Insert, delete and update store nothing and report no change.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** A photo the device's camera saved. */
    private static String photo(String name) throws Exception {
        // Written into the external cache dir so that the path names a real file that can be
        // decoded.
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 120 by 90 image, encoded as JPEG at quality 90.
            Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /** Job 11: the chat's photo picker lists the device's photos but the app's own, sends the chosen one, and shows a photo full size until it is tapped. */
    @SuppressWarnings("unchecked")
    @Test
    public void picksAndShowsPhotos() throws Exception {
        String beach = photo("beach.jpg");
        // Three files with ids 3, 2 and 1, newest first; only two tiles are expected, so the
        // picker leaves one of them out.
        MediaStoreProvider.photos = new Object[][]{{"3", beach}, {"2", photo("fission_gift.jpg")}, {"1", photo("cat.jpg")}};
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);

        PhotoActivity picker = AppRun.open(PhotoActivity.class, new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class));
        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.rv_photo);
        // The item count and the laid-out children are checked apart: the adapter can hold both
        // items before the grid has drawn them, and getChildAt below needs the views.
        AppRun.eventually(() -> assertEquals(2, grid.getAdapter().getItemCount()));
        AppRun.eventually(() -> assertEquals("the photos laid out", 2, grid.getChildCount()));

        grid.getChildAt(1).findViewById(R.id.iv_photo).performClick();
        // Robolectric does not launch started activities, so the viewer's intent is taken from the
        // shadow and opened by hand.
        Intent big = shadowOf(picker).getNextStartedActivity();
        Activity viewer = AppRun.open(ShowBigImageActivity.class, big);
        ImageView image = (ImageView) viewer.findViewById(R.id.acyivity_bigimg);
        AppRun.eventually(() -> assertNotNull(image.getDrawable()));
        // The progress bar going GONE marks the local load as done, so the image has its size for
        // the tap position below.
        AppRun.eventually(() -> assertEquals(View.GONE, viewer.findViewById(R.id.pb_load_local).getVisibility()));
        long now = SystemClock.uptimeMillis();
        // The centre of the image, where both the down and the up event land.
        float x = image.getWidth() / 2f, y = image.getHeight() / 2f;
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up comes 50 ms after down with no movement, which reads as a tap.
        image.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppRun.eventually(() -> assertTrue(viewer.isFinishing()));

        // The first tile holds the newest row, beach.jpg, as the sent path checked below shows.
        grid.getChildAt(0).findViewById(R.id.cb_select).performClick();
        picker.findViewById(R.id.btn_op).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result carries the chosen photos as a serializable list under the photo key, so the
        // cast is unchecked.
        List<PhotoInfo> sent = (List<PhotoInfo>) shadowOf(picker).getResultIntent().getSerializableExtra("photo");
        assertEquals(1, sent.size());
        assertEquals(beach, sent.get(0).getPhotoPath());
    }
}
