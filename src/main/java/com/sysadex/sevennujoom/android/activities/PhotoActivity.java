/*
 * Lets the user pick photos from a three-column grid and returns the picked ones to the caller.
 * loadPhotos fills selectedPhotos on a background thread through the adapter, then posts a message
 * to uiHandler, which gives the list to the adapter on the main thread. The send button returns
 * the adapter's selection as a Serializable "photo" extra with RESULT_OK, and it does nothing when
 * no photo is picked.
 */
package com.sysadex.sevennujoom.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.adapter.PhotoAdapter;
import com.sysadex.sevennujoom.android.bean.PhotoInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择相册
 */
public class PhotoActivity extends BaseActivity {
	
	public RecyclerView photoList;
	/**
	 * Despite its name, this holds every photo that loadPhotos returned; the picked photos are
	 * read from the adapter instead.
	 */
	private List<PhotoInfo> selectedPhotos = new ArrayList<PhotoInfo>();
	private PhotoAdapter photoAdapter;

	/**
	 * Created on the main thread, so handleMessage runs there and may touch the adapter. Any
	 * message it receives just pushes the current list.
	 */
	private Handler uiHandler = new Handler() {

		public void handleMessage(Message message) {
			super.handleMessage(message);
			photoAdapter.setPhotos(selectedPhotos);
		};

	};

	private void loadPhotos() {
		new Thread(new Runnable() {
			public void run() {
				selectedPhotos.clear();
				selectedPhotos.addAll(photoAdapter.loadPhotos(PhotoActivity.this));
				uiHandler.sendEmptyMessage(1000);
			}
		}).start();
	}

	private void initViews() {
		toolbar.setTitle(R.string.photo);
		op.setVisibility(View.VISIBLE);
		btnOp.setVisibility(View.VISIBLE);
		btnOp.setText(getString(R.string.send));
		btnOp.setTextColor(getResources().getColor(R.color.profile_txt));
		btnOp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				List<PhotoInfo> photos = photoAdapter.getSelectedPhotos();
				if (photos != null && photos.size() > 0) {
					Intent it = new Intent();
					it.putExtra("photo", (Serializable) photos);
					setResult(RESULT_OK, it);
					finish();
				}

			}
		});

		photoList = (RecyclerView) findViewById(R.id.rv_photo);
		photoAdapter = new PhotoAdapter(this,btnOp);
		photoList.setLayoutManager(new GridLayoutManager(this, 3));
		photoList.setAdapter(photoAdapter);
		// Must come after the adapter is created, because the background thread calls
		// photoAdapter.loadPhotos.
		loadPhotos();
	}

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_photo);
		initViews();
	}
}
