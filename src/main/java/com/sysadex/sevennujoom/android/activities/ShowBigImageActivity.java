package com.sysadex.sevennujoom.android.activities;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.a.a.d.d.b.b_2;
import com.a.a.h.b.j;
import com.a.a.h.d_2;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.helper.GlideImageLoader;
import com.sysadex.sevennujoom.android.views.photoview.EasePhotoView;
import com.sysadex.sevennujoom.android.views.photoview.PhotoViewAttacher;

import java.io.File;

/**
 * Full-screen image viewer: it loads a remote or local URL first, then falls back to a file Uri. A
 * tap anywhere on the photo closes it.
 */
public class ShowBigImageActivity extends BaseActivity {
	private EasePhotoView photoView;
	ProgressBar loadingBar;
	private String localUrl;

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		// setContentView runs before super.onCreate, so the base class already finds the layout
		// inflated.
		setContentView(R.layout.activity_show_big_image);
		super.onCreate(savedInstanceState);

		photoView = (EasePhotoView) findViewById(R.id.acyivity_bigimg);
		loadingBar = (ProgressBar) findViewById(R.id.pb_load_local);

		// getExtras() is assumed non-null; this activity must be started with an extras bundle.
		localUrl = getIntent().getExtras().getString("localUrl");
		Uri uri = getIntent().getParcelableExtra("uri");

		if (!TextUtils.isEmpty(localUrl)) {
			GlideImageLoader.getInstance().loadUrlWithListener(this, photoView, localUrl, new d_2<String, b_2>() {
				@Override
				public boolean a(b_2 drawable, String s, j<b_2> j, boolean b, boolean b2) {
					photoView.setImageDrawable(drawable);
					loadingBar.setVisibility(View.GONE);
					return false;
				}

				@Override
				public boolean a(Exception e, String s, j<b_2> j, boolean b) {
					loadingBar.setVisibility(View.GONE);
					return false;
				}
			});
		} else if (uri != null && new File(uri.getPath()).exists()) {
			GlideImageLoader.getInstance().loadFile(this, photoView, uri.getPath(), new d_2<File, b_2>() {
				@Override
				public boolean a(b_2 drawable, File file, j<b_2> j, boolean b, boolean b2) {
					photoView.setImageDrawable(drawable);
					loadingBar.setVisibility(View.GONE);
					return false;
				}

				@Override
				public boolean a(Exception e, File file, j<b_2> j, boolean b) {
					loadingBar.setVisibility(View.GONE);
					return false;
				}
			});
		}
		photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				finish();
			}
		});
	}
}
