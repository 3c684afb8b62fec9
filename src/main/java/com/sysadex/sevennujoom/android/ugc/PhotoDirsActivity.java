/*
 * Lists photo directories in a vertical RecyclerView and opens one of them in PhotoListActivity.
 * onCreate wires the toolbar and a camera icon, shows an empty list, then asks PhotoDirLoader for
 * the directories. The loader's callback swaps the list into the adapter on the UI thread and
 * closes the shared progress dialog 200 ms later. The activity registers itself with
 * MyApplication, whose activity list other screens walk to finish activities.
 */
package com.sysadex.sevennujoom.android.ugc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.activities.BaseActivity;
import com.sysadex.sevennujoom.android.bean.PhotoInfo;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.views.CustomProgress;
import com.sysadex.sevennujoom.android.views.FissionToolbar;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class PhotoDirsActivity extends BaseActivity {
    private LinearLayout container;
    private FissionToolbar         toolbar;
    private FrameLayout         operationLayout;
    private ImageView              operationIcon;
    private RecyclerView recyclerView;
    private PhotoAdapter           adapter;

    private PhotoDirLoader         dirLoader;
    /**
     * Starts empty so the adapter has a list to bind. The load callback replaces the reference, so
     * the adapter only sees the new entries through setPhotoInfos.
     */
    private List<PhotoInfo> photoDirs   = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        // The enter animation is set right after the layout so it applies to this activity's
        // opening transition.
        overridePendingTransition(R.anim.view_exit_from_right, R.anim.view_change_activity);
        // Registering here puts this screen in the list that the camera icon handler and
        // UploadPhotoActivity loop over to finish activities.
        MyApplication.getInstance().addActivity(this);
        dirLoader = new PhotoDirLoader();
        container = (LinearLayout) findView(R.id.ll_photo);
        toolbar = (FissionToolbar) findView(R.id.toolbar);
        operationLayout = (FrameLayout) findView(R.id.op);
        operationIcon = (ImageView) findView(R.id.iv_op);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                closeActivity();
            }
        });
        operationIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Starts a fresh camera screen, then finishes the first TakePhotoActivity found in
                // the registered list. The break stops the loop, so at most one instance is
                // finished.
                startActivity(new Intent(PhotoDirsActivity.this, TakePhotoActivity.class));

                MyApplication myApplication = MyApplication.getInstance();
                for (Activity activity : myApplication.getActivities()) {
                    if (activity instanceof TakePhotoActivity) {
                        activity.finish();
                        break;
                    }
                }
            }
        });

        recyclerView = (RecyclerView) findView(R.id.rv_photo);

        operationIcon.setImageResource(R.drawable.ic_camera);
        operationLayout.setVisibility(View.VISIBLE);
        operationIcon.setVisibility(View.VISIBLE);

        toolbar.setTitle(R.string.picture);

        // Bound to the still-empty photoDirs. The last argument is true here and false in
        // PhotoListActivity.
        adapter = new PhotoAdapter(this, this, photoDirs, true);
        recyclerView.setLayoutManager(new LinearLayoutManager(MyApplication.getInstance()));
        recyclerView.setAdapter(adapter);

        loadPhotoDirs();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the progress dialog when the screen is paused, so a load still in flight does not
        // leave it showing over the next screen.
        hideProgress();
    }

    private void loadPhotoDirs() {
        showProgress();
        // The progress dialog opened just above stays up until dirCallback closes it, or until
        // onPause does.
        dirLoader.load(dirCallback);
    }

    private PhotoDirLoader.PhotoDirCallback dirCallback = new PhotoDirLoader.PhotoDirCallback() {

        @Override
        public void onPhotoDirsLoaded(List<PhotoInfo> dirs) {
            // This may run off the UI thread, which is why the adapter update below is posted with
            // runOnUiThread.
            photoDirs = dirs;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.setPhotoInfos(photoDirs);
                    // The dialog stays open for 200 ms after setPhotoInfos, as a fixed delay on a
                    // new Handler bound to the main thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                        }
                    },200);

                }
            });

        }
    };

    /**
     * Puts the chosen directory entry in the intent under EXTRA_PHOTO_INFO. PhotoListActivity
     * reads it back with getSerializableExtra, so PhotoInfo must be Serializable.
     */
    public void openPhotoList(PhotoInfo dir) {
        Intent intent = new Intent(PhotoDirsActivity.this, PhotoListActivity.class);
        intent.putExtra(PhotoListActivity.EXTRA_PHOTO_INFO, dir);
        startActivity(intent);
    }

    private void showProgress() {
        CustomProgress.getInstance().createProgress(this);
    }

    private void hideProgress() {
        CustomProgress.getInstance().closeProgress();
    }

    /**
     * Finishes first, then replaces the default exit transition with the slide-from-left
     * animation.
     */
    private void closeActivity() {
        finish();
        overridePendingTransition(0, R.anim.view_enter_from_left);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeActivity();
    }
}
