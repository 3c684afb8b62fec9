/*
 * Checks that GzipCompressor output gunzips back to the same UTF-8 JSON string that was given.
 */
package com.sysadex.sevennujoom.android.helper;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Runs with a plain Application, so the app's own application class is not started for this test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GzipCompressorTest {

    /** The analytics batch is posted gzipped: what the server gunzips is the UTF-8 JSON that was given. */
    @Test
    public void compressedBatchUnzipsToTheSameUtf8Json() throws Exception {
        // Holds non-ASCII text, so a compressor that used the platform charset instead of UTF-8
        // would fail the comparison.
        String json = "[{\"event\":\"enter_room\",\"room\":\"غرفة 7\"}]";
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(GzipCompressor.compress(json)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[256];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        assertEquals(json, out.toString("UTF-8"));
    }
}
