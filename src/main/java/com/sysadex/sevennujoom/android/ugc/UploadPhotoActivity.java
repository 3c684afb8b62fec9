/*
 * Crops the image at the "path" extra to a square and uploads it as a poster, then starts the live
 * show. On confirm, a worker thread saves the crop under OUTPUT_FILE_NAME, and the upload is then
 * posted back to the main looper. On success, the poster URL is stored in MyApplication and
 * SharedPrefs, and the cropped file is renamed to a name built from getValue(1) and the URL's last
 * segment. The previous cached file is deleted first. startLiveActivity then either finishes every
 * registered activity and opens LiveShow at once, or first fetches stream extras through LinkApi
 * when the user's room type is 1.
 */
package com.sysadex.sevennujoom.android.ugc;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.activities.BaseActivity;
import com.sysadex.sevennujoom.android.activities.LiveShow;
import com.sysadex.sevennujoom.android.bean.User;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.utils.SharedPrefs;
import com.sysadex.sevennujoom.android.utils.ToastUtil;
import com.sysadex.sevennujoom.android.util.FileUtils;
import com.sysadex.sevennujoom.android.views.CustomProgress;
import com.sysadex.sevennujoom.android.views.cropview.CropView;
import com.sysadex.sevennujoom.optimize.callback.ResponseCallback;
import com.sysadex.sevennujoom.optimize.model.LiveStartResponse;
import com.sysadex.sevennujoom.optimize.api.LinkApi;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.File;

public class UploadPhotoActivity extends BaseActivity {
    String            imagePath;
    String          activityClassName;
    private CropView      cropView;
    private TextView      confirmButton;
    private TextView     cancelButton;
    private PhotoUploader uploader      = new PhotoUploader();

    /**
     * The same name is used in onUploadSuccess to build posterPath under the storage dir's
     * "fission" folder, before that file is renamed.
     */
    public static String  OUTPUT_FILE_NAME   = "choose.jpg";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ugc_upload);
        overridePendingTransition(R.anim.view_exit_from_right, R.anim.view_change_activity);
        if (getIntent() != null) {
            imagePath = getIntent().getStringExtra("path");
            activityClassName = getIntent().getComponent().getClassName();
        }

        cropView = (CropView) findView(R.id.myCropView);
        confirmButton  = (TextView) findView(R.id.tv_choose);
        cancelButton = (TextView) findView(R.id.tv_cancle);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                closeActivity();
            }
        });


        // Cropping and the confirm listener are set up only when a path was passed. Otherwise the
        // confirm button has no listener and only cancel works.
        if (!TextUtils.isEmpty(imagePath)) {
            Uri uri = Uri.fromFile(new File(imagePath));
            cropView.of(uri).asSquare().initialize(this);

            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    showProgress();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // getOutput and saveImage run on the worker thread. Only the upload
                            // call is posted back to the main looper.
                            final String outputPath = FileUtils.saveImage(cropView.getOutput(), OUTPUT_FILE_NAME);
                            new Handler(Looper.getMainLooper()).post(new Runnable() {

                                @Override
                                public void run() {
                                    uploader.upload(outputPath, uploadCallback);
                                }
                            });
                        }
                    }).start();
                }
            });
        }

    }

    /**
     * With no current user, nothing is started. With a room type other than 1, LiveShow starts
     * immediately. With room type 1, the intent is started only after LinkApi succeeds and fills
     * is_audio, extra_is_live_connect and extra_agora_token.
     */
    private void startLiveActivity(final Intent mIntent) {
        final User user = MyApplication.getCurrentUser();
        if (user != null) {
            if (user.getRoomType() != 1) {
                finishAllActivities();
                startActivity(mIntent);
            } else {
                CustomProgress.getInstance().createProgress(this);
                LinkApi.getInstance().setTag((Object) "fission_live").setResponse(new LiveStartResponse()).enqueue(new ResponseCallback<LiveStartResponse>() {
                    @Override
                    protected void onSuccess(LiveStartResponse response) {
                        mIntent.putExtra("is_audio", response.isAudio);
                        mIntent.putExtra("extra_is_live_connect", response.isLiveConnect);
                        mIntent.putExtra("extra_agora_token", response.agoraToken);
                        CustomProgress.getInstance().clearProgress();
                        finishAllActivities();
                        startActivity(mIntent);
                    }

                    @Override
                    protected void onFailure() {
                        // On failure, the user gets a toast and stays on this screen, since no
                        // activity is finished or started.
                        ToastUtil.showText(getResources().getString(R.string.refresh_load_fail));
                        CustomProgress.getInstance().clearProgress();
                    }
                });
            }
        }
    }

    /**
     * Finishes every activity registered with MyApplication, including this one and the camera and
     * photo-list screens.
     */
    private void finishAllActivities() {
        MyApplication myApplication = MyApplication.getInstance();
        for (Activity activity : myApplication.getActivities()) {
            activity.finish();
        }
    }

    private PhotoUploader.UploadCallback uploadCallback = new PhotoUploader.UploadCallback() {

        @Override
        public void onUploadSuccess(final String poster) {
            // posterPath is set to the freshly saved crop even when poster is empty. The renaming
            // below runs only for a non-empty poster.
            MyApplication.posterPath = FileUtils.getStorageDir() + "/fission/" + OUTPUT_FILE_NAME;
            MyApplication.posterUrl = poster;
            if (!TextUtils.isEmpty(poster)) {

                // Replace the previously cached poster file with the newly cropped one
                if (SharedPrefs.contains(MyApplication.getInstance(), MyApplication.getValue(1) + "Path")) {
                    // Deletes the file named by the previously stored "Path" entry, if it still
                    // exists on disk.
                    File f = new File((String) SharedPrefs.get(MyApplication.getInstance(), MyApplication.getValue(1) + "Path", ""));
                    if (f.exists()) {
                        f.delete();
                    }
                }
                SharedPrefs.put(MyApplication.getInstance(), MyApplication.getValue(1) + "Poster", poster);
                SharedPrefs.put(MyApplication.getInstance(), MyApplication.getValue(1) + "Path", FileUtils.getStorageDir() + "/fission/" + MyApplication.getValue(1) + "@"
                        + poster.substring(poster.lastIndexOf("/") + 1));
                File file = new File(MyApplication.posterPath);
                if (file.exists()) {
                    // posterPath is pointed at the renamed file only when the saved crop exists.
                    // Otherwise it keeps the OUTPUT_FILE_NAME path.
                    file.renameTo(new File(FileUtils.getStorageDir() + "/fission/" + MyApplication.getValue(1) + "@" + poster.substring(poster.lastIndexOf("/") + 1)));
                    MyApplication.posterPath = FileUtils.getStorageDir() + "/fission/" + MyApplication.getValue(1) + "@" + poster.substring(poster.lastIndexOf("/") + 1);
                }

            }

            // The callback may not be on the main thread, so navigation and UI changes are posted
            // with runOnUiThread.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Every registered activity, this one included, is finished just before the
                    // live show is started, so back does not return to the picker.
                    Intent intentStartLive = new Intent(UploadPhotoActivity.this, LiveShow.class);
                    intentStartLive.putExtra("quick_start_live", true);
                    intentStartLive.putExtra("host_sid", MyApplication.getValue(4));
                    // Falls back to room id 0 when no user is logged in.
                    intentStartLive.putExtra("room_id", MyApplication.isLoggedIn() ? MyApplication.getCurrentUser().getHostRoomId() : 0);
                    startLiveActivity(intentStartLive);
                    if (MyApplication.getCurrentUser() != null && !TextUtils.isEmpty(poster)) {
                        MyApplication.getCurrentUser().setPoster(poster);
                    }
                    // Runs right after startLiveActivity returns, so this screen also closes while
                    // the room-type-1 request is still pending.
                    finish();
                    hideProgress();
                }
            });
        }

        @Override
        public void onUploadFailed() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideProgress();
                    // The choice of message depends on whether getValue(6) is empty: upload_failed
                    // when it is, update_cover_failed otherwise.
                    if(TextUtils.isEmpty(MyApplication.getValue(6))){
                        ToastUtil.show(R.string.upload_failed);
                    }else{
                        ToastUtil.show(R.string.update_cover_failed);
                    }

                }
            });
        }
    };

    private void closeActivity() {
        finish();
        overridePendingTransition(0, R.anim.view_enter_from_left);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.view_enter_from_left);
    }

    private void showProgress() {
        CustomProgress.getInstance().createProgress(this);
    }

    private void hideProgress() {
        CustomProgress.getInstance().closeProgress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the path and closes the shared progress dialog, so it does not outlive this
        // screen if the upload is still running.
        imagePath = null;
        hideProgress();

    }

}
