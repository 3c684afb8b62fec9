/*
 * Base for services that restart themselves after a failure. onHandleIntent keeps any "extra_data"
 * Serializable from the incoming intent. retry() then waits five seconds on the worker thread and
 * starts the same concrete service class again with that data.
 */
package com.sysadex.sevennujoom.android.servicies;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

public abstract class BaseRetryLoadService extends IntentService {

    /**
     * Static, so every subclass and instance in the process shares one budget. The value is
     * decremented before the check, so three retries happen, at 2, 1 and 0.
     */
    protected static int retriesLeft = 3;
    protected Serializable extraData;

    public BaseRetryLoadService() {
        super("");
    }

    protected void retry() {
        retriesLeft--;
        if (retriesLeft >= 0) {
            Intent intent = new Intent(this, getClass());
            if (extraData != null) {
                intent.putExtra("extra_data", extraData);
            }
            try {
                Thread.sleep(5000);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            startService(intent);

        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // getExtras can be null for an intent with no extras.
            if (bundle != null && bundle.containsKey("extra_data")) {
                extraData = bundle.getSerializable("extra_data");
            }
        }
    }

}
