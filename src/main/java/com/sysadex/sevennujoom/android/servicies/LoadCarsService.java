/*
 * Loads the "car" config, then fetches the resource of each car that is new or whose resource path
 * changed. Zip resources are unpacked into a directory per car, and the car record is stored with
 * the path of its .js animation file. The static volatile sLoading flag stops overlapping requests
 * and is cleared in both callbacks. Listeners learn that loading is done through the
 * "load_car_done" local broadcast. It is sent on "data_no_change" and after any list that parses.
 */
package com.sysadex.sevennujoom.android.servicies;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.loopj.android.http.TextHttpResponseHandler;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.FaceResourceLoader;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.helper.PrefsCache;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.models.CarV3;
import com.sysadex.sevennujoom.android.request.RequestFactory;

import java.io.File;
import java.util.List;

import org.apache.http.Header;

public class LoadCarsService extends BaseRetryLoadService {

    /**
     * Static and volatile so that every instance of this service and the HTTP callback thread see
     * the same value.
     */
    private static volatile boolean sLoading;

    @Override
    protected void onHandleIntent(Intent intent) {
        // sLoading is the in-flight guard here; it is cleared when a load succeeds or fails,
        // so later intents load again.
        if (!sLoading) {
            sLoading = true;
            // 加载列表
            HttpRequest request = RequestFactory.createLiveRequestWithTags(LoadCarsService.this, false, new String[] {"car"});
            request.setCallback(new TextHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    String json = ConfigUpdater.getInstance().updateConfig(LoadCarsService.this, "car", responseString, false);
                    // Unchanged data still sends "load_car_done", so listeners do not wait for a
                    // list that will never come.
                    if ("data_no_change".equals(json)) {
                        LocalBroadcastManager.getInstance(LoadCarsService.this).sendBroadcast(new Intent("load_car_done"));

                    } else {
                        saveCars(json);
                    }
                    // The flag is cleared only after saveCars returns, so an intent arriving
                    // during the downloads still finds it set.
                    sLoading = false;
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    sLoading = false;
                    retry();
                }
            });
            HttpRequestUtil.loadQuietly(request);
        }

    }

    void saveCars(String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            // A null result, from text that is not a list, skips all storing and the done
            // broadcast.
            List<CarV3> mrs = (List<CarV3>) JsonUtils.parseList(jsonString, CarV3.class);

            if (mrs != null) {
                for (CarV3 mr : mrs) {
                    // The stored record is looked up by car id as a string, so car 7 is queried as
                    // "7".
                    CarV3 oldRecord = mr.queryByCarId(this, mr.getCarId() + "");
                    // 资源有变化
                    if (oldRecord == null || !oldRecord.getResource().equals(mr.getResource())) {
                        // Full download URL: the resource address followed by the car's resource
                        // path.
                        String address = AppConstants.resourceAddress + mr.getResource();
                        // 下载这个资源文件
                        try {
                            // Only resources ending in ".zip" are fetched; a car with any other
                            // resource is neither downloaded nor stored here.
                            if (address.endsWith(".zip")) {
                                // 如果是.zip文件，把它解压到cars/carId目录
                                File zipFile = FaceResourceLoader.downloadFile(address, File.createTempFile("car", null));
                                // The target is filesDir/cars/<carId>, the same path getCarFile
                                // gives to other callers.
                                File carFile = getCarFile(mr.getCarId() + "");
                                boolean unzipSuccess = FaceResourceLoader.unzipFile(zipFile, carFile);

                                if (unzipSuccess && carFile != null && carFile.isDirectory()) {
                                    File[] wavFiles = carFile.listFiles();
                                    // Every .js file found sets jsPath and the animation name, so
                                    // "run.js" gives "run". A directory with several .js files
                                    // writes the record once for each of them.
                                    for (File item : wavFiles) {
                                        if (!TextUtils.isEmpty(item.getName()) && item.getName().endsWith(".js")) {
                                            String jsPath = "file://" + item.getAbsolutePath();
                                            mr.setJsPath(jsPath);
                                            mr.setAnimName(item.getName().replace(".js", ""));

                                            // A car that was already stored is replaced in place,
                                            // and a new car is inserted.
                                            if (oldRecord != null) {
                                                Logger.debug("", mr.getName() + mr.getJsPath() + "   replace");
                                                mr.replace(this);
                                            } else {
                                                Logger.debug("", mr.getName() + mr.getJsPath() + "  insert");
                                                mr.insert(this);
                                            }

                                        }
                                    }

                                }
                            }
                        } catch (Exception e) {
                            // A failed download or unzip is logged, and the loop moves on to the
                            // next car, so one bad resource does not block the rest.
                            e.printStackTrace();
                        }

                    }
                }
                // These run after every car has been tried, even if some downloads failed.
                MyApplication.isForeground = true;
                PrefsCache.markUpdated("cars");

                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("load_car_done"));
            }
        }

    }

    /**
     * Static so callers outside the service can find a car's unpacked files; car "7" maps to
     * filesDir/cars/7.
     */
    public static File getCarFile(String carId) {
        return new File(MyApplication.getInstance().getFilesDir() + File.separator + "cars" + File.separator + carId);
    }
}
