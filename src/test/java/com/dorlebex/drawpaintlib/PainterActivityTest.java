/*
 * Drives PainterActivity in blank-page mode under Robolectric and checks the drawing tools,
 * sticker placement, undo and redo, bucket fill, saving and the back button. Before each test,
 * storage permissions are granted, the activity is built with the mode extra, the main looper is
 * idled, and the PainterView and its size are read. Tests press buttons through click, which runs
 * performClick and then idles the looper. They draw with stroke from PainterViewTest and read
 * pixels from getImageForSaving or from the view as drawn. bounds, assertClose, idle and PENCIL
 * are reused by PhotoSourcesTest.
 */
package com.dorlebex.drawpaintlib;

import static com.dorlebex.drawpaintlib.painter.PainterViewTest.stroke;
import static com.dorlebex.drawpaintlib.painter.PainterViewTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;

import com.dorlebex.drawpaintlib.dialogs.ConfirmationExitDialog;
import com.dorlebex.drawpaintlib.painter.PainterView;
import com.dorlebex.painter.lib.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** The blank page, as the main screen's button opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PainterActivityTest.ShadowMediaScanner.class)
public class PainterActivityTest {

	/** The system's media scanner: it answers each scan, off the UI thread as on a phone. */
	@Implements(MediaScannerConnection.class)
	public static class ShadowMediaScanner {
		/**
		 * Performs no scan: it calls the completion callback once for each path, with a file Uri
		 * made from that path, before returning, so code that waits for the scan to finish can go
		 * on.
		 */
		@Implementation
		protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
				MediaScannerConnection.OnScanCompletedListener callback) {
			for (String path : paths) {
				callback.onScanCompleted(path, Uri.fromFile(new File(path)));
			}
		}
	}

	/**
	 * The colour a pencil stroke is expected to leave in the saved image.
	 */
	static final int PENCIL = Color.parseColor("#DBBA25");

	private PainterActivity activity;
	private PainterView view;
	/**
	 * The view size, read once after layout; all stroke and pixel coordinates are fractions of
	 * these, so they do not depend on the screen size.
	 */
	private int w, h;

	@Before
	public void openBlankPage() {
		Application app = RuntimeEnvironment.getApplication();
		// Granted before the activity is built; without them the painter asks for permission (see
		// PhotoSourcesTest) instead of opening the page.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		Intent intent = new Intent(app, PainterActivity.class)
				.putExtra("mode", PainterActivity.ColoringMode.BLANK_PAGE.ordinal());
		// setup() takes the activity through create, start, resume and visible, and idle() then
		// runs posted layout work so that the view has its size.
		activity = Robolectric.buildActivity(PainterActivity.class, intent).setup().get();
		idle();
		view = (PainterView) ((ViewGroup) activity.findViewById(R.id.painterHolder)).getChildAt(0);
		assertEquals(View.VISIBLE, view.getVisibility());
		w = view.getWidth();
		h = view.getHeight();
	}

	@Test
	public void paintFillPlaceAStickerUndoRedoAndSave() {
		// A sticker is placed in the middle, one finger moves it, and a change of tool stamps it.
		click(R.id.stickerBtnLay);
		Dialog picker = ShadowDialog.getLatestDialog();
		((GridView) picker.findViewById(R.id.pickerDialogGridView)).performItemClick(null, 0, 0);
		// Placing the sticker happens after the picker item click, so waitFor polls until the
		// drawn view shows something non-white.
		waitFor(() -> !bounds(shown()).isEmpty());
		Rect placed = bounds(shown());
		// The sticker starts centred; 2 px of slack allows for rounding of odd sizes.
		assertEquals(w / 2f, placed.exactCenterX(), 2);
		assertEquals(h / 2f, placed.exactCenterY(), 2);
		// A stroke that starts on the sticker drags it by (30, 20), so its centre should move by
		// the same amount, within 1 px.
		stroke(view, w / 2, h / 2, w / 2 + 30, h / 2 + 20);
		Rect moved = bounds(shown());
		assertEquals(placed.exactCenterX() + 30, moved.exactCenterX(), 1);
		assertEquals(placed.exactCenterY() + 20, moved.exactCenterY(), 1);
		// Switching tool stamps the sticker into the saved image; the stamp must lie inside the
		// last shown position.
		click(R.id.pencilBtnLay);
		Rect stamped = bounds(view.getImageForSaving());
		assertFalse(stamped.isEmpty());
		assertTrue(moved.contains(stamped));
		click(R.id.undoBtn);
		assertTrue(bounds(view.getImageForSaving()).isEmpty());
		click(R.id.reduBtn);
		assertEquals(stamped, bounds(view.getImageForSaving()));
		// This final undo clears the stamp again, so the next section starts on a blank page.
		click(R.id.undoBtn);

		// Pencil, then a wider pencil, brush and spray colour what they pass over.
		stroke(view, w / 10, h / 10, w * 9 / 10, h / 10);
		assertEquals(PENCIL, pixel(w / 2, h / 10));
		// At the starting width, a point 12 px off the line stays white; after setProgress(40)
		// below, the same offset is covered.
		assertEquals(Color.WHITE, pixel(w / 2, h / 10 + 12));
		((SeekBar) activity.findViewById(R.id.brushSizeBar)).setProgress(40);
		stroke(view, w / 10, h / 4, w * 9 / 10, h / 4);
		assertEquals(PENCIL, pixel(w / 2, h / 4 + 12));
		click(R.id.brushBtnLay);
		stroke(view, w / 10, h * 2 / 5, w * 9 / 10, h * 2 / 5);
		assertNotEquals(Color.WHITE, pixel(w / 2, h * 2 / 5));
		((SeekBar) activity.findViewById(R.id.brushSizeBar)).setProgress(6);
		click(R.id.sprayBtnLay);
		stroke(view, w / 10, h / 2, w * 9 / 10, h / 2);
		// Spray dots are scattered, so only a 10 px band around the sprayed line is checked for
		// any non-white pixel.
		assertFalse(bounds(Bitmap.createBitmap(view.getImageForSaving(), 0, h / 2 - 5, w, 10)).isEmpty());
		click(R.id.eraserBtnLay);
		stroke(view, w / 10, h / 10, w * 9 / 10, h / 10);
		// The eraser paints white back over the first pencil line.
		assertEquals(Color.WHITE, pixel(w / 2, h / 10));

		// The bucket fills a closed box and stops at its sides.
		click(R.id.pencilBtnLay);
		// A closed box spanning 30 to 70% of the width and 65 to 95% of the height, drawn with the
		// wider pencil.
		int left = w * 3 / 10, right = w * 7 / 10, top = h * 13 / 20, bottom = h * 19 / 20;
		stroke(view, left, top, right, top);
		stroke(view, right, top, right, bottom);
		stroke(view, right, bottom, left, bottom);
		stroke(view, left, bottom, left, top);
		click(R.id.bucketBtnLay);
		// A stroke of zero length acts as a tap at the box's inside. The fill shows a dialog, so
		// the check waits until that dialog closes.
		stroke(view, w / 2, h * 4 / 5, w / 2, h * 4 / 5);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(PENCIL, pixel(w / 2, h * 4 / 5));
		// A point at a tenth of the width, outside the box, must stay white, which shows that the
		// fill stopped at the sides.
		assertEquals(Color.WHITE, pixel(w / 10, h * 4 / 5));
		click(R.id.undoBtn);
		assertEquals(Color.WHITE, pixel(w / 2, h * 4 / 5));
		click(R.id.reduBtn);
		assertEquals(PENCIL, pixel(w / 2, h * 4 / 5));

		// Save writes Pictures/<main_folder_name>/IMG_<millis>_I.jpg, toasts and shows the preview.
		click(R.id.saveBtn);
		// Saving is done once the preview layout becomes visible.
		waitFor(() -> activity.findViewById(R.id.previewHolderLayout).getVisibility() == View.VISIBLE);
		File folder = PainterActivityHelper.getAppPhotoDirectory(activity);
		assertEquals("Pictures", folder.getParentFile().getName());
		assertEquals(activity.getString(R.string.main_folder_name), folder.getName());
		File[] saved = folder.listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName(), saved[0].getName().matches("IMG_\\d+_I\\.jpg"));
		Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
		// JPEG is lossy, so colours are compared per channel with a tolerance.
		assertClose(PENCIL, jpeg.getPixel(w / 2, h * 4 / 5));
		assertClose(Color.WHITE, jpeg.getPixel(w / 10, h * 4 / 5));
		assertEquals(activity.getString(R.string.drawing_has_been_saved), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backWithUnsavedWorkAsksAndDontSaveCloses() {
		// With nothing drawn, back closes at once without asking.
		activity.onBackPressed();
		idle();
		assertTrue(activity.isFinishing());

		// A fresh page for the second case; view, w and h are replaced.
		openBlankPage();
		stroke(view, w / 10, h / 2, w * 9 / 10, h / 2);
		// After a stroke, back must show the confirmation dialog and keep the activity open until
		// "don't save" is pressed.
		click(R.id.goBackBtn);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ConfirmationExitDialog && dialog.isShowing());
		assertFalse(activity.isFinishing());
		dialog.findViewById(R.id.dontSaveBtn).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	static void idle() {
		// Runs every task posted to the main looper that falls due within one second of looper
		// time, which covers delayed posts as well as immediate ones.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private int pixel(int x, int y) {
		return view.getImageForSaving().getPixel(x, y);
	}

	/** The view as it shows, with the sticker being placed. */
	private Bitmap shown() {
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** The bounds of what is not white. */
	static Rect bounds(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int[] pixels = new int[width * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, bitmap.getHeight());
		Rect rect = new Rect();
		for (int i = 0; i < pixels.length; i++) {
			if (pixels[i] != Color.WHITE) {
				rect.union(i % width, i / width, i % width + 1, i / width + 1);
			}
		}
		return rect;
	}

	/**
	 * Allows a difference of up to 12 in each of red, green and blue, enough for JPEG rounding;
	 * alpha is not compared.
	 */
	static void assertClose(int expected, int actual) {
		assertEquals(Color.red(expected), Color.red(actual), 12);
		assertEquals(Color.green(expected), Color.green(actual), 12);
		assertEquals(Color.blue(expected), Color.blue(actual), 12);
	}
}
