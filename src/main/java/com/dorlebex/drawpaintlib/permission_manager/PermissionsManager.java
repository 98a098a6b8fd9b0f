package com.dorlebex.drawpaintlib.permission_manager;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Checks and asks for the storage permissions (request code 122) and the camera permissions
 * (request code 123, storage included as the camera writes its picture to disk). The answer comes
 * back through the activity's onRequestPermissionsResult, which hands it to
 * onRequestPermissionsResult here.
 */
public class PermissionsManager {

	public static final int SD_CARD_PERMISSION_REQUEST_CODE = 122;
	public static final int CAMERA_PERMISSION_REQUEST_CODE = 123;

	private static final String[] SD_CARD_PERMISSIONS = {
			Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
	private static final String[] CAMERA_PERMISSIONS = {
			Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.CAMERA};

	public interface IOnPermissionsEventListener {
		void onHasPermissions();

		void onUserSettingInvoke();
	}

	public interface IOnPermissionsResultEventListener {
		void onHasPermissions(int requestCode);

		void onDenyPermissions(int requestCode);

		void onUserSettingInvoke(int requestCode);
	}

	public boolean checkIfHasSdCardPermission(Activity activity) {
		return hasAll(activity, SD_CARD_PERMISSIONS);
	}

	public boolean checkIfHasCameraPermission(Activity activity) {
		return ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Calls onHasPermissions at once when the storage permissions are held, otherwise asks for
	 * them with request code 122.
	 */
	public void requestSdCardPermission(Activity activity, IOnPermissionsEventListener listener) {
		if (checkIfHasSdCardPermission(activity)) {
			listener.onHasPermissions();
		} else {
			ActivityCompat.requestPermissions(activity, SD_CARD_PERMISSIONS, SD_CARD_PERMISSION_REQUEST_CODE);
		}
	}

	/**
	 * Calls onHasPermissions at once when the camera permission is held, otherwise asks for the
	 * camera and storage permissions with request code 123.
	 */
	public void requestCameraPermission(Activity activity, IOnPermissionsEventListener listener) {
		if (checkIfHasCameraPermission(activity)) {
			listener.onHasPermissions();
		} else {
			ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, CAMERA_PERMISSION_REQUEST_CODE);
		}
	}

	/**
	 * For the requests made here (122, 123): onHasPermissions when every permission asked for was
	 * granted, else onDenyPermissions (also when the request was cancelled with no results).
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
			Activity activity, IOnPermissionsResultEventListener listener) {
		if (requestCode != SD_CARD_PERMISSION_REQUEST_CODE && requestCode != CAMERA_PERMISSION_REQUEST_CODE) {
			return;
		}
		boolean allGranted = grantResults.length > 0;
		if (allGranted) {
			for (int result : grantResults) {
				if (result != PackageManager.PERMISSION_GRANTED) {
					allGranted = false;
				}
			}
		}
		if (allGranted) {
			listener.onHasPermissions(requestCode);
		} else {
			listener.onDenyPermissions(requestCode);
		}
	}

	private boolean hasAll(Activity activity, String[] permissions) {
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}
}
