/*
 * Shows one image full screen, either from a URL or path in the localUrl extra or from a file uri
 * extra. Glide loads the image, and each listener puts the drawable into the zoomable photo view
 * and hides the progress bar. On failure the bar is also hidden. A tap on the photo closes the
 * screen.
 */
package com.sysadex.sevennujoom.android.activities;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.helper.GlideImageLoader;
import com.sysadex.sevennujoom.android.views.photoview.EasePhotoView;
import com.sysadex.sevennujoom.android.views.photoview.PhotoViewAttacher;

import java.io.File;

public class ShowBigImageActivity extends BaseActivity {
	private EasePhotoView photoView;
	ProgressBar loadingBar;
	private String localUrl;

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_show_big_image);
		super.onCreate(savedInstanceState);

		photoView = (EasePhotoView) findViewById(R.id.acyivity_bigimg);
		loadingBar = (ProgressBar) findViewById(R.id.pb_load_local);

		// getExtras() must not be null, so the starting intent has to carry at least one extra.
		localUrl = getIntent().getExtras().getString("localUrl");
		Uri uri = getIntent().getParcelableExtra("uri");

		// localUrl takes priority. The uri is used only when localUrl is empty and a file exists
		// at the uri's path. If neither applies, nothing loads and the progress bar stays visible.
		if (!TextUtils.isEmpty(localUrl)) {
			GlideImageLoader.getInstance().loadUrlWithListener(this, photoView, localUrl, new RequestListener<String, GlideDrawable>() {
				@Override
				public boolean onResourceReady(GlideDrawable drawable, String s, Target<GlideDrawable> j, boolean b, boolean b2) {
					photoView.setImageDrawable(drawable);
					loadingBar.setVisibility(View.GONE);
					// Returning false leaves the request unconsumed, so Glide still delivers the
					// result to its target as usual.
					return false;
				}

				@Override
				public boolean onException(Exception e, String s, Target<GlideDrawable> j, boolean b) {
					loadingBar.setVisibility(View.GONE);
					return false;
				}
			});
		} else if (uri != null && new File(uri.getPath()).exists()) {
			GlideImageLoader.getInstance().loadFile(this, photoView, uri.getPath(), new RequestListener<File, GlideDrawable>() {
				@Override
				public boolean onResourceReady(GlideDrawable drawable, File file, Target<GlideDrawable> j, boolean b, boolean b2) {
					photoView.setImageDrawable(drawable);
					loadingBar.setVisibility(View.GONE);
					return false;
				}

				@Override
				public boolean onException(Exception e, File file, Target<GlideDrawable> j, boolean b) {
					loadingBar.setVisibility(View.GONE);
					return false;
				}
			});
		}
		// A tap anywhere on the photo dismisses the viewer.
		photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				finish();
			}
		});
	}
}
