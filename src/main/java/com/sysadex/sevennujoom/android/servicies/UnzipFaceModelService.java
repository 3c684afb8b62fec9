/*
 * Unpacks the bundled FaceModels.zip asset into a FaceModels folder under sdcard/fission on a
 * background worker thread.
 */
package com.sysadex.sevennujoom.android.servicies;

import android.app.IntentService;
import android.content.Intent;

import com.sysadex.sevennujoom.android.helper.FaceResourceLoader;
import com.sysadex.sevennujoom.android.helper.Logger;

import java.io.File;
import java.io.InputStream;

/**
 * 解压FaceModels to sdcard/fission
 */
public class UnzipFaceModelService extends IntentService {
    final String logTag = "UnzipFaceModelService";

    public UnzipFaceModelService() {
        super("UnzipFaceModelService");
    }


    /**
     * A relative path, which java.io.File resolves against the process's working directory.
     */
    private String getFaceModelsPath() {
        return "sdcard/fission" + "/FaceModels";
    }

    /**
     * Deletes depth first, so each directory is already empty when its own delete runs. For a
     * plain file, listFiles returns null and the file is deleted directly.
     */
    private void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    @Override
    protected void onHandleIntent(Intent arg0) {
        File faceModels = new File(getFaceModelsPath());
        try {
            // If the folder already exists, unzipping is skipped; a failed run removes the folder
            // so that a later run unzips again.
            if (faceModels != null && faceModels.exists()) {
                Logger.debug(logTag, "FaceModels has allready exists !!!");
                return;
            } else {
                if (!faceModels.exists()) {
                    faceModels.mkdirs();
                }
            }
            InputStream input = getAssets().open("FaceModels.zip");
            FaceResourceLoader.unzipStream(input, faceModels);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug(logTag, "unzip FaceModels failed with exception !!!");
            deleteRecursively(faceModels);
        }
    }
}
