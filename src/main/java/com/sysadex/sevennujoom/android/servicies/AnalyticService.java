/*
 * Uploads an analytics JSON payload handed over in the "data" extra. The text is gzip-compressed
 * and POSTed as raw bytes to AppConstants.appsCounterUrl with a gzip Content-Encoding header and
 * the platform user agent. The response body is only logged, on success and on failure alike. A
 * null intent or an empty payload sends nothing.
 */
package com.sysadex.sevennujoom.android.servicies;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.helper.GzipCompressor;
import com.sysadex.sevennujoom.android.helper.Logger;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;

public class AnalyticService extends IntentService {


    public AnalyticService() {
        super("AnalyticService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.info("analytic", "AnalyticService start send data");
        if (intent != null) {
            final String json = intent.getStringExtra("data");
            if (!TextUtils.isEmpty(json)) {

                try {
                    byte[] gzipjson = GzipCompressor.compress(json);
                    // The synchronous client runs the request on this worker thread and calls the
                    // handler before post returns, so the upload finishes before onHandleIntent
                    // exits and the service may stop.
                    SyncHttpClient client = new SyncHttpClient();
                    // Allows the request to follow redirects that lead back to an address already
                    // visited.
                    client.getHttpClient().getParams().setParameter("http.protocol.allow-circular-redirects", true);
                    client.addHeader("Content-Encoding", "gzip");
                    client.addHeader("user-agent", System.getProperty("http.agent"));
                    ByteArrayEntity byteArrayEntity = new ByteArrayEntity(gzipjson);
                    client.post(null, AppConstants.appsCounterUrl, byteArrayEntity, null, new TextHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            Logger.info("analytic", responseString);

                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString,
                                              Throwable throwable) {
                            Logger.info("analytic", responseString);

                        }


                    });
                } catch (Exception e) {
                    // Compression or network errors are printed and the payload is dropped; no
                    // retry is made.
                    e.printStackTrace();
                }
            }


        }

    }

}
