/*
 * Downloads one car's animation resource again in the background. The CarV3 passed as "extra_car"
 * names a resource path; a ".zip" resource is fetched to a temp file and unzipped into the car's
 * folder from LoadCarsService. For each ".js" file found there, the car's JS path and animation
 * name are set and updateAnimValue is called.
 */
package com.sysadex.sevennujoom.android.servicies;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.helper.FaceResourceLoader;
import com.sysadex.sevennujoom.android.models.CarV3;

import java.io.File;

public class ReloadSingleCarService extends IntentService {

    public ReloadSingleCarService() {

        super("ReloadSingleCarService");
    }

    /*
     * (non-Javadoc)
     * @see
     * android.app.IntentService#onHandleIntent(android.content.Intent)
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        if (intent != null) {
            CarV3 car = (CarV3) intent.getSerializableExtra("extra_car");
            if (car != null) {
                // The car's resource path is appended to AppConstants.resourceAddress, and
                // resources that are not zips are skipped.
                String resource = AppConstants.resourceAddress + car.getResource();
                try {
                    if (resource.endsWith(".zip")) {
                        File zipFile =
                                FaceResourceLoader.downloadFile(resource, File.createTempFile("cars", null));
                        File modelFile = LoadCarsService.getCarFile("" + car.getId());
                        if (FaceResourceLoader.unzipFile(zipFile, modelFile)) {
                            if (modelFile != null && modelFile.isDirectory()) {
                                File[] files = modelFile.listFiles();
                                // Each .js file overwrites what the one before it set, so the last
                                // one listed wins. For example, "run.js" gives the animation name
                                // "run".
                                for (File f : files) {
                                    if (!TextUtils.isEmpty(f.getName()) && f.getName().endsWith(".js")) {
                                        car.setJsPath("file://" + f.getAbsolutePath());
                                        car.setAnimName(f.getName().replace(".js", ""));
                                        car.updateAnimValue(this);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Download and unzip errors are printed and otherwise swallowed.
                    e.printStackTrace();
                }
            }
        }
    }
}
