/*
 * Checks PermissionsManager against a Robolectric activity, recording every callback as a string
 * in events, so order and content are compared in one assert. The request methods either call back
 * at once or leave a permission request on the shadow activity. Answers are fed straight into
 * onRequestPermissionsResult with made-up result arrays. JUnit builds a new instance for each
 * test, so events starts empty every time.
 */
package com.dorlebex.drawpaintlib.permission_manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** Held permissions answer at once, missing ones are asked for with 122 / 123, answers are sorted. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsManagerTest {

	private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
	private static final String CAMERA = Manifest.permission.CAMERA;

	private final PermissionsManager manager = new PermissionsManager();
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<String> events = new ArrayList<>();

	@Test
	public void heldPermissionsAnswerAtOnceWithoutAsking() {
		shadowOf(activity.getApplication()).grantPermissions(WRITE, READ, CAMERA);
		manager.requestSdCardPermission(activity, listener("sd"));
		manager.requestCameraPermission(activity, listener("camera"));
		assertEquals(List.of("sd has", "camera has"), events);
		// Null shows that no permission dialog was requested when everything was already held.
		assertNull(shadowOf(activity).getLastRequestedPermission());
	}

	@Test
	public void missingPermissionsAreAskedForWithTheirRequestCodes() {
		// Only read is missing, yet the request below asks for write and read together.
		shadowOf(activity.getApplication()).grantPermissions(WRITE); // read is still missing
		manager.requestSdCardPermission(activity, listener("sd"));
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(122, request.requestCode);
		// The SD card request names both storage permissions, write first, under code 122.
		assertArrayEquals(new String[] {WRITE, READ}, request.requestedPermissions);

		manager.requestCameraPermission(activity, listener("camera"));
		request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(123, request.requestCode);
		// The camera request asks for both storage permissions too, then camera, under 123.
		assertArrayEquals(new String[] {WRITE, READ, CAMERA}, request.requestedPermissions);
		// No callback fires while a request is pending.
		assertEquals(List.of(), events);
	}

	@Test
	public void anAnswerIsAGrantOnlyWhenEverythingWasGranted() {
		int granted = PackageManager.PERMISSION_GRANTED, denied = PackageManager.PERMISSION_DENIED;
		answer(122, granted, granted);
		answer(123, granted, granted, denied);
		// An empty result array counts as a denial.
		answer(122); // the request was cancelled
		// A request code that is neither 122 nor 123 produces no callback, so nothing is recorded
		// for 7.
		answer(7, granted); // not ours
		// 122 with every result granted is a grant; 123 with one denial is a denial.
		assertEquals(List.of("has 122", "deny 123", "deny 122"), events);
	}

	private void answer(int requestCode, int... results) {
		// The permission names are an array of nulls of the right length; only the result codes
		// are under test.
		manager.onRequestPermissionsResult(requestCode, new String[results.length], results, activity,
				new PermissionsManager.IOnPermissionsResultEventListener() {
					@Override
					public void onHasPermissions(int code) {
						events.add("has " + code);
					}

					@Override
					public void onDenyPermissions(int code) {
						events.add("deny " + code);
					}

					@Override
					public void onUserSettingInvoke(int code) {
						// Recorded too, so the expected list shows that none of these answers
						// leads to the settings path.
						events.add("settings " + code);
					}
				});
	}

	private PermissionsManager.IOnPermissionsEventListener listener(final String name) {
		return new PermissionsManager.IOnPermissionsEventListener() {
			@Override
			public void onHasPermissions() {
				events.add(name + " has");
			}

			@Override
			public void onUserSettingInvoke() {
				events.add(name + " settings");
			}
		};
	}
}
