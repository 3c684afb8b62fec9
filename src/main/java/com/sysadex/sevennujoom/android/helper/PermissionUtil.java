package com.sysadex.sevennujoom.android.helper;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;


import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions. A single permission is asked by its code (the index in
 * {@link #PERMISSIONS}); a group is asked with a code of the caller's. The callback hears only of
 * grants: when everything asked is held it is told at once, otherwise after the user's answer if
 * all was granted. Code {@link #CODE_ANY} is told after the answer whatever it was.
 */
public class PermissionUtil {

	public interface PermissionCallback {
		void onPermissionGranted(int requestCode);
	}

	/**
	 * 100 lies outside the PERMISSIONS indices 0 to 9, so it cannot be mistaken for a
	 * single-permission code.
	 */
	public static final int CODE_ANY = 100;

	/** Index = the code of requestPermission. */
	public static final String[] PERMISSIONS = {
			Manifest.permission.GET_ACCOUNTS, // 0
			Manifest.permission.READ_EXTERNAL_STORAGE, // 1
			Manifest.permission.WRITE_EXTERNAL_STORAGE, // 2
			Manifest.permission.RECORD_AUDIO, // 3
			Manifest.permission.READ_PHONE_STATE, // 4
			Manifest.permission.CAMERA, // 5
			Manifest.permission.ACCESS_FINE_LOCATION, // 6
			Manifest.permission.ACCESS_COARSE_LOCATION, // 7
			Manifest.permission.RECEIVE_SMS, // 8
			Manifest.permission.SEND_SMS // 9
	};

	/** Broadcasting: camera and microphone. */
	public static final String[] liveShowPermissions = {
			Manifest.permission.CAMERA,
			Manifest.permission.RECORD_AUDIO
	};

	/** The home screen: storage (gifts, resources) and the phone state (device id). */
	public static final String[] mainActivity2Permissions = {
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.READ_PHONE_STATE
	};

	/** A new avatar from the camera: the camera and the storage for the picture. */
	public static final String[] profilePermissions = {
			Manifest.permission.CAMERA,
			Manifest.permission.WRITE_EXTERNAL_STORAGE
	};

	public static void requestPermission(Activity activity, int code, PermissionCallback callback) {
		// A code outside PERMISSIONS is ignored: no request is made and the callback is not
		// called.
		if (code < 0 || code >= PERMISSIONS.length) {
			return;
		}
		requestPermissions(activity, new String[] { PERMISSIONS[code] }, callback, code);
	}

	public static void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback,
			int requestCode) {
		List<String> missing = new ArrayList<>();
		for (String permission : permissions) {
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		if (missing.isEmpty()) {
			if (callback != null) {
				callback.onPermissionGranted(requestCode);
			}
		} else {
			// Only the missing permissions are asked for; the answer reaches the activity's
			// onRequestPermissionsResult under requestCode.
			activity.requestPermissions(missing.toArray(new String[0]), requestCode);
		}
	}

	public static void onRequestResult(Activity activity, int requestCode, String[] permissions, int[] grantResults,
			PermissionCallback callback) {
		if (callback == null) {
			return;
		}
		// An empty result array, which the system gives when the request was interrupted, counts
		// as denied.
		boolean granted = grantResults != null && grantResults.length > 0;
		if (granted) {
			for (int result : grantResults) {
				if (result != PackageManager.PERMISSION_GRANTED) {
					granted = false;
					break;
				}
			}
		}
		// CODE_ANY reaches the callback even after a denial, so that callback has to check what it
		// holds.
		if (granted || requestCode == CODE_ANY) {
			callback.onPermissionGranted(requestCode);
		} else {
			Logger.info("PermissionUtil", "request " + requestCode + " denied");
		}
	}

	/**
	 * Explains why a permission is needed before it is asked; both buttons go to their listener.
	 */
	public static void showPermissionDialog(Activity activity, String message, DialogInterface.OnClickListener okListener,
			DialogInterface.OnClickListener cancelListener) {
		new AlertDialog.Builder(activity)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, okListener)
				.setNegativeButton(android.R.string.cancel, cancelListener)
				.setCancelable(false)
				.show();
	}
}
