package com.sysadex.sevennujoom.android.servicies;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.c.a.a.s;
import com.c.a.a.t;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.helper.GzipCompressor;
import com.sysadex.sevennujoom.android.helper.Logger;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;

/**
 * Gzips the JSON in the "data" extra and posts it to AppConstants.appsCounterUrl; results are only
 * logged.
 */
public class AnalyticService extends IntentService {


    public AnalyticService() {
        super("AnalyticService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.info("analytic", "AnalyticService start send data");
        if (intent != null) {
            final String json = intent.getStringExtra("data");
            // Null or empty data is skipped and nothing is sent.
            if (!TextUtils.isEmpty(json)) {

                try {
                    byte[] gzipjson = GzipCompressor.compress(json);
                    s client = new s();
                    client.a().getParams().setParameter("http.protocol.allow-circular-redirects", true);
                    // The header tells the server the body is gzip, so the entity must stay the
                    // compressed bytes.
                    client.a("Content-Encoding", "gzip");
                    // Sends the platform's default http.agent string as the user agent.
                    client.a("user-agent", System.getProperty("http.agent"));
                    ByteArrayEntity byteArrayEntity = new ByteArrayEntity(gzipjson);
                    client.a(null, AppConstants.appsCounterUrl, byteArrayEntity, null, new t() {

                        @Override
                        public void a(int statusCode, Header[] headers, String responseString) {
                            Logger.info("analytic", responseString);

                        }

                        @Override
                        public void a(int statusCode, Header[] headers, String responseString,
                                              Throwable throwable) {
                            Logger.info("analytic", responseString);

                        }


                    });
                } catch (Exception e) {
                    // Compression or request errors are only printed; the data is dropped with no
                    // retry.
                    e.printStackTrace();
                }
            }


        }

    }

}
