package com.sysadex.sevennujoom.android.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.sysadex.sevennujoom.android.constant.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picking a new avatar: a photo from the camera ({@link #REQUEST_CAMERA}) or the gallery
 * ({@link #REQUEST_GALLERY}) is handed to the system's crop screen for a square picture
 * ({@link #REQUEST_CROP}); {@link #getImagePath()} then gives it as a file to upload. The pictures
 * pass through the media store, so no file of the app leaves it.
 */
public class PhotoPickUtils {

	public static final int REQUEST_CAMERA = 315;
	public static final int REQUEST_GALLERY = 324;
	public static final int REQUEST_CROP = 333;

	private static final int AVATAR_SIZE = 300;
	private static final String TAG = "PhotoPickUtils";

	/**
	 * The target URIs stay in static fields between starting the screen and handling its result.
	 */
	private static Uri cameraUri;
	private static Uri cropUri;

	public static void openCamera(Activity activity) {
		// A fresh media store entry for every shot; the camera writes into it through
		// EXTRA_OUTPUT, which is why handleResult reads cameraUri and not the result data.
		cameraUri = newImageUri(activity);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		// The write grant lets the camera app write into the media store entry.
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		start(activity, intent, REQUEST_CAMERA);
	}

	public static void openGallery(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		start(activity, intent, REQUEST_GALLERY);
	}

	/**
	 * The picture taken or chosen goes to the crop screen; its result comes back as REQUEST_CROP.
	 */
	public static void handleResult(Activity activity, Intent data, int requestCode) {
		// For the gallery the chosen picture's URI comes in data; no data means nothing was
		// picked.
		Uri source = requestCode == REQUEST_CAMERA ? cameraUri : (data != null ? data.getData() : null);
		if (source == null) {
			Logger.info(TAG, "no picture for request " + requestCode);
			return;
		}
		cropUri = newImageUri(activity);
		Intent crop = new Intent("com.android.camera.action.CROP");
		crop.setDataAndType(source, "image/*");
		crop.putExtra("crop", "true");
		crop.putExtra("aspectX", 1);
		crop.putExtra("aspectY", 1);
		crop.putExtra("outputX", AVATAR_SIZE);
		crop.putExtra("outputY", AVATAR_SIZE);
		// The crop result is written to cropUri rather than sent back inside the result.
		crop.putExtra("return-data", false);
		crop.putExtra("outputFormat", "JPEG");
		crop.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
		crop.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		start(activity, crop, REQUEST_CROP);
	}

	/**
	 * The cropped picture copied into the app's cache, or "" when there is none.
	 */
	public static String getImagePath() {
		if (cropUri == null) {
			return "";
		}
		// A new timestamped name on every call, so each call leaves a separate file in the cache.
		File file = new File(MyApplication.getInstance().getCacheDir(), "avatar_" + System.currentTimeMillis() + ".jpg");
		InputStream in = null;
		OutputStream out = null;
		try {
			in = MyApplication.getInstance().getContentResolver().openInputStream(cropUri);
			if (in == null) {
				return "";
			}
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			// read gives -1 at the end of the stream.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return file.getAbsolutePath();
		} catch (IOException | SecurityException e) {
			Logger.error(TAG, "cannot read the cropped picture", e);
			return "";
		} finally {
			close(in);
			close(out);
		}
	}

	private static Uri newImageUri(Activity activity) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "avatar_" + System.currentTimeMillis() + ".jpg");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		return activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	private static void start(Activity activity, Intent intent, int requestCode) {
		try {
			// When no app handles the intent, the error is logged and no result comes back.
			activity.startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			Logger.error(TAG, "no screen for " + intent.getAction(), e);
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}
}
