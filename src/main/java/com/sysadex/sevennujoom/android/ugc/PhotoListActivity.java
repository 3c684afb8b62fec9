/*
 * Shows the photos of one directory, passed in as a PhotoInfo extra, in a vertical RecyclerView
 * titled with the directory name. openUploadPage hands a chosen photo's file path to
 * UploadPhotoActivity under the "path" key. The activity registers itself with MyApplication so
 * later screens can finish it.
 */
package com.sysadex.sevennujoom.android.ugc;

import android.content.Intent;
import android.os.Bundle;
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
import com.sysadex.sevennujoom.android.views.FissionToolbar;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class PhotoListActivity extends BaseActivity {
    private LinearLayout container;
    private FissionToolbar  toolbar;
    private FrameLayout  operationLayout;
    private ImageView       operationIcon;

    private RecyclerView  recyclerView;
    private PhotoAdapter        adapter;

    public PhotoInfo          photoInfo;

    /**
     * This key is shared with PhotoDirsActivity, which writes the extra, and this activity, which
     * reads it.
     */
    public static String           EXTRA_PHOTO_INFO = "photoInfo";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_photo);
        overridePendingTransition(R.anim.view_exit_from_right, R.anim.view_change_activity);
        MyApplication.getInstance().addActivity(this);
        // Precondition: the starting intent must carry a PhotoInfo under EXTRA_PHOTO_INFO, because
        // the title and the adapter data below are read from it.
        photoInfo = (PhotoInfo) getIntent().getSerializableExtra(EXTRA_PHOTO_INFO);

        container = (LinearLayout) findView(R.id.ll_photo);
        toolbar = (FissionToolbar) findView(R.id.toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                closeActivity();
            }
        });

        recyclerView = (RecyclerView) findView(R.id.rv_photo);

        toolbar.setTitle(photoInfo.getDirName());

        // The directory's own photo list is handed to the adapter directly. The flag is false
        // here, unlike the directory screen.
        adapter = new PhotoAdapter(this, this, photoInfo.getPhotoInfos(), false);
        recyclerView.setLayoutManager(new LinearLayoutManager(MyApplication.getInstance()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * UploadPhotoActivity reads this same "path" extra in its onCreate and only enables cropping
     * when the value is non-empty.
     */
    public void openUploadPage(PhotoInfo photoInfo) {
        Intent intent = new Intent(PhotoListActivity.this, UploadPhotoActivity.class);
        intent.putExtra("path", photoInfo.getPhotoPath());
        startActivity(intent);
    }

    private void closeActivity() {
        finish();
        overridePendingTransition(0, R.anim.view_enter_from_left);
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes the activity, and the exit animation is then
        // overridden to match closeActivity.
        super.onBackPressed();
        overridePendingTransition(0, R.anim.view_enter_from_left);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
