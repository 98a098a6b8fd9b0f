/*
 * Follows a photo into the painter by four routes: a gallery pick, the system camera, an
 * ACTION_SEND share and an edit intent. Each route goes through DorlebexMainActivity, and the test
 * checks the painter intent it starts. A media content provider from PhotoCameraActivityTest is
 * registered under MediaStore.AUTHORITY for each test. Its "scan_file" call turns a file into the
 * content Uri that is used as the pick result or the shared stream. assertPaintedOverAndSaved then
 * opens PainterActivity with that intent, strokes over the photo, saves, and samples the JPEG.
 * photo and photoFile make an 80x40 picture, red on the left and blue on the right, optionally
 * with an EXIF orientation.
 */
package com.dorlebex.drawpaintlib;

import static com.dorlebex.drawpaintlib.PainterActivityTest.PENCIL;
import static com.dorlebex.drawpaintlib.PainterActivityTest.assertClose;
import static com.dorlebex.drawpaintlib.PainterActivityTest.bounds;
import static com.dorlebex.drawpaintlib.PainterActivityTest.idle;
import static com.dorlebex.drawpaintlib.painter.PainterViewTest.stroke;
import static com.dorlebex.drawpaintlib.painter.PainterViewTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.dorlebex.camera.PhotoCameraActivityTest;
import com.dorlebex.drawpaintlib.painter.PainterView;
import com.dorlebex.painter.lib.R;

import net.dorlebex.kidozpainter.DorlebexMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** A photo from the gallery, from the system camera or shared into the app, painted over in the painter. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PainterActivityTest.ShadowMediaScanner.class)
public class PhotoSourcesTest {

	/**
	 * The two storage permissions; they are granted, and answered in onRequestPermissionsResult,
	 * together.
	 */
	private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Registered anew in setUp, so each test has its own provider.
	 */
	private PhotoCameraActivityTest.MediaProvider media;

	@Before
	public void setUp() {
		media = Robolectric.setupContentProvider(PhotoCameraActivityTest.MediaProvider.class, MediaStore.AUTHORITY);
	}

	@Test
	public void aGalleryPickAfterTheStoragePermissionOpensUpright() throws Exception {
		DorlebexMainActivity main = Robolectric.buildActivity(DorlebexMainActivity.class).setup().get();
		click(main, R.id.galleryBtn);
		// Without storage permission the gallery button first asks for it. Robolectric shows no
		// dialog, so the test grants the permissions and delivers the result itself.
		assertEquals(122, shadowOf(main).getLastRequestedPermission().requestCode);
		shadowOf(app).grantPermissions(STORAGE);
		main.onRequestPermissionsResult(122, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Rotate-90 EXIF on the 80x40 file means a 40x80 upright picture with red on top, which
		// the upright = true checks expect.
		Uri picked = media.call("scan_file", photoFile(ExifInterface.ORIENTATION_ROTATE_90).getPath(), null).getParcelable(Intent.EXTRA_STREAM);
		// The picked content Uri comes back as the result's data, as a gallery app returns it.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		assertPaintedOverAndSaved(main, true);
	}

	@Test
	public void theSystemCamerasPhotoOpensAndWithoutACameraAToastSaysSo() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		shadowOf(app).grantPermissions(STORAGE);
		DorlebexMainActivity main = Robolectric.buildActivity(DorlebexMainActivity.class).setup().get();
		click(main, R.id.cameraBtn);
		// Without FEATURE_CAMERA_ANY the button only shows a toast and starts nothing.
		assertEquals(main.getString(R.string.camera_needed), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
		click(main, R.id.cameraBtn);
		Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Writes the JPEG to the Uri that the app put in EXTRA_OUTPUT, as the camera app would;
		// the result then carries no data, so the app has to use the Uri it chose.
		try (OutputStream out = app.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
			photo().compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
		// No EXIF orientation here, so the photo keeps its 80x40 landscape shape (height/width
		// 0.5).
		assertPaintedOverAndSaved(main, false);
	}

	@Test
	public void theSystemCamerasPhotoOpensAlsoWhenTheMainScreenWasRecreatedMeanwhile() {
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		shadowOf(app).grantPermissions(STORAGE);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
		ActivityController<DorlebexMainActivity> main = Robolectric.buildActivity(DorlebexMainActivity.class).setup();
		click(main.get(), R.id.cameraBtn);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(main.get()).getNextStartedActivityForResult().intent.getAction());

		// recreate() replaces the activity instance between the camera request and its result. The
		// new instance must still find the photo and start the painter in IMAGE mode with a path
		// ending in I.jpg.
		main.recreate();
		shadowOf(main.get()).callOnActivityResult(MainActivity.CAMERA_REQUEST_CODE, Activity.RESULT_OK, null);
		Intent painter = shadowOf(main.get()).getNextStartedActivityForResult().intent;
		assertEquals(PainterActivity.ColoringMode.IMAGE.ordinal(), painter.getIntExtra("mode", -1));
		assertTrue(painter.getStringExtra("path").endsWith("I.jpg"));
	}

	@Test
	public void aPhotoSharedOrSentForEditingOpens() throws Exception {
		shadowOf(app).grantPermissions(STORAGE);
		File photo = photoFile(ExifInterface.ORIENTATION_NORMAL);
		Uri stream = media.call("scan_file", photo.getPath(), null).getParcelable(Intent.EXTRA_STREAM);
		// A share as other apps send it: image type plus the content Uri in EXTRA_STREAM.
		Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, stream);
		assertPaintedOverAndSaved(Robolectric.buildActivity(DorlebexMainActivity.class, send).setup().get(), false);

		// The edit route passes a plain path in "contentData", and the painter intent carries that
		// same path.
		Intent edit = new Intent(app, DorlebexMainActivity.class).putExtra("action_type", "DORLEBEX_EDIT").putExtra("contentData", photo.getPath());
		Activity main = Robolectric.buildActivity(DorlebexMainActivity.class, edit).setup().get();
		Intent painter = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(PainterActivity.ColoringMode.IMAGE.ordinal(), painter.getIntExtra("mode", -1));
		assertEquals(photo.getPath(), painter.getStringExtra("path"));
	}

	@Test
	public void aRefusedStoragePermissionClosesThePainterAsCancelled() {
		// No permissions are granted and no extras are given, so the painter requests storage at
		// once.
		PainterActivity painter = Robolectric.buildActivity(PainterActivity.class).setup().get();
		idle();
		assertEquals(122, shadowOf(painter).getLastRequestedPermission().requestCode);
		// Both denied: the painter finishes with RESULT_CANCELED.
		painter.onRequestPermissionsResult(122, STORAGE, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
		assertTrue(painter.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(painter).getResultCode());
	}

	/**
	 * Opens the painter that main started, paints a stroke over the photo and saves: the photo
	 * shows fitted (turned upright: red on top, else red on the left) and the saved JPEG holds it
	 * with the stroke.
	 */
	private void assertPaintedOverAndSaved(Activity main, boolean upright) {
		// The painter intent that main started is taken from Robolectric's record of started
		// activities and used to build the painter.
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		PainterActivity painter = Robolectric.buildActivity(PainterActivity.class, intent).setup().get();
		idle();
		PainterView view = (PainterView) ((ViewGroup) painter.findViewById(R.id.painterHolder)).getChildAt(0);
		// The photo loads after setup, so this polls until something non-white is in the saved
		// image.
		waitFor(() -> !bounds(view.getImageForSaving()).isEmpty());
		Rect photo = bounds(view.getImageForSaving());
		// Fitted means one side of the photo fills the view's width or height.
		assertTrue(photo.width() == view.getWidth() || photo.height() == view.getHeight());
		// Height over width is 2 for the rotated 40x80 picture and 0.5 for the 80x40 one, within
		// 0.05.
		assertEquals(upright ? 2 : 0.5, photo.height() / (double) photo.width(), 0.05);
		int x = photo.centerX(), y = photo.centerY();
		// Red is sampled a quarter in from the top when upright, else a quarter in from the left,
		// and blue at the mirrored quarter. For a landscape photo at left 0 and width 480, red is
		// at x 120 and blue at x 360.
		int redX = upright ? x : photo.left + photo.width() / 4, redY = upright ? photo.top + photo.height() / 4 : y;
		int blueX = upright ? x : photo.right - photo.width() / 4, blueY = upright ? photo.bottom - photo.height() / 4 : y;
		// A horizontal stroke an eighth down from the photo's top crosses the whole view, so it
		// covers the photo's centre column.
		int strokeY = photo.top + photo.height() / 8;
		stroke(view, 0, strokeY, view.getWidth(), strokeY);

		click(painter, R.id.saveBtn);
		waitFor(() -> painter.findViewById(R.id.previewHolderLayout).getVisibility() == View.VISIBLE);
		// The saved drawing is read through getMyDrawings and sampled at view coordinates, so the
		// JPEG is expected to have the view's layout.
		Bitmap saved = BitmapFactory.decodeFile(PainterActivityHelper.getMyDrawings(app).get(0));
		assertClose(Color.RED, saved.getPixel(redX, redY));
		assertClose(Color.BLUE, saved.getPixel(blueX, blueY));
		assertClose(PENCIL, saved.getPixel(x, strokeY));
	}

	/** My photo: 80x40, red on the left and blue on the right. */
	private static Bitmap photo() {
		Bitmap photo = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
		// Blue everywhere first; clipping to the left 40 columns then paints only the left half
		// red.
		photo.eraseColor(Color.BLUE);
		Canvas canvas = new Canvas(photo);
		canvas.clipRect(0, 0, 40, 40);
		canvas.drawColor(Color.RED);
		return photo;
	}

	/** My photo as a JPEG in Pictures, with the EXIF orientation given. */
	private static File photoFile(int orientation) throws Exception {
		// Always the same name in the public Pictures folder; mkdirs creates the folder if it is
		// not there yet.
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "mine.jpg");
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			photo().compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Bitmap.compress writes no orientation, so the tag is added afterwards with ExifInterface
		// and saved in place.
		ExifInterface exif = new ExifInterface(file.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
		exif.saveAttributes();
		return file;
	}

	private static void click(Activity activity, int id) {
		// A click followed by idle(), so that work the click posts has run before the next check.
		activity.findViewById(id).performClick();
		idle();
	}
}
