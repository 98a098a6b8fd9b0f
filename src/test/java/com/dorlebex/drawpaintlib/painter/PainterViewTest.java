/*
 * Drives a real PainterView of 100 by 100 pixels inside an activity with synthetic touch strokes
 * and reads the result pixel by pixel through getImageForSaving. Each test starts from setUp's red
 * brush of size 6. Bucket fills and sticker loading finish on other threads and report through
 * callbacks, so waitFor pumps the main looper until their flag turns true. stroke and waitFor are
 * public static, so other tests can reuse them.
 */
package com.dorlebex.drawpaintlib.painter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dorlebex.drawpaintlib.painter.brushes.PathBrush;
import com.dorlebex.drawpaintlib.painter.struct.StickerDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/** Undo and redo over strokes and fills, a photo kept under the drawing, the brushes and a sticker. */
@RunWith(RobolectricTestRunner.class)
public class PainterViewTest {

	private PainterView view;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		view = new PainterView(activity);
		// A fixed 100 x 100 layout keeps every coordinate the tests use inside the drawing.
		activity.setContentView(view, new FrameLayout.LayoutParams(100, 100));
		// Lets layout run, so the view has its size before the first touch.
		shadowOf(Looper.getMainLooper()).idle();
		view.setColor(Color.RED);
		view.setCurrentBrushSize(6);
	}

	@Test
	public void undoAndRedoStepBackAndForthAndANewStepDropsTheRedo() {
		stroke(view, 10, 20, 90, 20);
		view.setColor(Color.BLUE);
		stroke(view, 10, 60, 90, 60);
		view.setDrawMode(PainterView.Draw_Mode.BUCKET);
		view.setColor(Color.YELLOW);
		boolean[] filled = {false};
		view.setOnBucketColoringListener(new PainterView.IOnDoingWorkListener() {
			@Override
			public void onStartWork(int stringRes) {
			}

			@Override
			public void onFinishWork() {
				filled[0] = true;
			}
		});
		// A zero-length stroke is a single tap at (50, 40), between the red line at y 20 and the
		// blue one at y 60; the blue line runs only from x 10 to 90, so the fill flows around it
		// and reaches (50, 90).
		stroke(view, 50, 40, 50, 40);
		// The fill completes asynchronously, and onFinishWork sets the flag.
		waitFor(() -> filled[0]);
		assertEquals(Color.YELLOW, pixel(view, 50, 90));

		// Undo runs last-in first-out: first the fill, then the blue stroke, while the red stroke
		// stays.
		view.onUndoAction();
		assertEquals(Color.WHITE, pixel(view, 50, 90));
		assertEquals(Color.BLUE, pixel(view, 50, 60));
		view.onUndoAction();
		assertEquals(Color.WHITE, pixel(view, 50, 60));
		assertEquals(Color.RED, pixel(view, 50, 20));
		// Two redos restore both steps in their original order.
		view.onRedoAction();
		view.onRedoAction();
		assertEquals(Color.BLUE, pixel(view, 50, 60));
		assertEquals(Color.YELLOW, pixel(view, 50, 90));
		assertTrue(view.isDrawingExists());

		// Undoing the fill and then drawing a new stroke drops the fill from the redo list, so the
		// redo that follows brings nothing back and (50, 90) stays white.
		view.onUndoAction();
		view.setDrawMode(PainterView.Draw_Mode.DRAW);
		stroke(view, 20, 5, 20, 95);
		view.onRedoAction();
		assertEquals(Color.WHITE, pixel(view, 50, 90));
		// Three undos remove the new stroke, the blue stroke and the red one, leaving no drawing.
		view.onUndoAction();
		view.onUndoAction();
		view.onUndoAction();
		assertFalse(view.isDrawingExists());
		assertEquals(Color.WHITE, pixel(view, 50, 20));
	}

	@Test
	public void thePhotoStaysUnderTheEraserAndIsSavedWithThePainting() {
		Bitmap photo = Bitmap.createBitmap(25, 50, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.GREEN);
		// A 25 x 50 green photo; the pixel checks fix where it lands, with x 30 and 50 inside it
		// and x 10 and 20 outside.
		view.setImageForEditing(photo, false, true);
		assertEquals(Color.GREEN, pixel(view, 30, 10));
		assertEquals(Color.WHITE, pixel(view, 10, 10));

		stroke(view, 5, 30, 95, 30);
		stroke(view, 5, 70, 95, 70);
		view.setBrushType(PathBrush.BrushType.ERASER);
		// Erasing over the first red line brings back what lies under it: the photo inside its
		// area and white outside, while the line at y 70 is untouched.
		stroke(view, 5, 30, 95, 30);
		assertEquals(Color.GREEN, pixel(view, 50, 30));
		assertEquals(Color.WHITE, pixel(view, 20, 30));
		assertEquals(Color.RED, pixel(view, 50, 70));
	}

	@Test
	public void sprayAndEmbossBrushesKeepWhatTheyDrewAndTheirSize() {
		// Undo and redo replay the spray with every dot it drew.
		view.setBrushType(PathBrush.BrushType.SPRAY_CAN);
		stroke(view, 30, 30, 70, 70);
		// A snapshot that the replay after undo and redo is compared against, bit for bit, with
		// sameAs.
		Bitmap sprayed = view.getImageForSaving();
		view.onUndoAction();
		view.onRedoAction();
		assertTrue(sprayed.sameAs(view.getImageForSaving()));

		// The emboss stroke takes the size set: 40 wide, it covers 14 px off its line.
		view.onUndoAction();
		view.setBrushType(PathBrush.BrushType.EMBOSS);
		view.setCurrentBrushSize(40);
		stroke(view, 10, 50, 90, 50);
		// This pixel lies 14 px below the line at y 50, out of reach of setUp's size of 6.
		assertFalse(Color.WHITE == pixel(view, 50, 64));
	}

	@Test
	public void aStickerTurnsAboutItsOwnMiddle() throws Exception {
		// A sticker twice as wide as high, turned a quarter, stands upright on the same middle.
		Bitmap wide = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		wide.eraseColor(Color.GREEN);
		// Written to a real file because StickerDrawable is given a path to load from.
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "wide.png");
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			wide.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		StickerDrawable sticker = new StickerDrawable(view.getContext(), file.getPath(), 0, 0);
		boolean[] loaded = {false};
		// Loading is asynchronous; the callback flips the flag that waitFor polls.
		sticker.loadStickerImage(() -> loaded[0] = true);
		waitFor(() -> loaded[0]);
		// The checks below expect the middle of the 40 x 20 sticker at (40, 30); turned 90 degrees
		// it spans y 10 to 50 there, so (40, 15) and (40, 45) are green and (40, 55) is empty.
		sticker.setPosX(20);
		sticker.setPosY(20);
		sticker.setRoatationAngle(90);
		// A fresh bitmap is transparent, so any pixel outside the sticker reads 0.
		Bitmap canvas = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		sticker.draw(new Canvas(canvas));
		assertEquals(Color.GREEN, canvas.getPixel(40, 15));
		assertEquals(Color.GREEN, canvas.getPixel(40, 45));
		assertEquals(0, canvas.getPixel(40, 55));
	}

	private static int pixel(PainterView view, int x, int y) {
		// Reads the image getImageForSaving returns at this moment, so each check follows the
		// latest undo or redo.
		return view.getImageForSaving().getPixel(x, y);
	}

	/** A finger drawn from (x0, y0) to (x1, y1), moving from its first point on. */
	public static void stroke(View view, float x0, float y0, float x1, float y1) {
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x0, y0, 0));
		// Eleven moves for i = 0 to 10, the first at the down point itself; e.g. from (10, 20) to
		// (90, 20), x grows by 8 each step.
		for (int i = 0; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	/** Runs the main looper until the work of other threads shows, for up to 10 s. */
	public static void waitFor(BooleanSupplier done) {
		// 500 rounds with a 20 ms park each, about 10 s before the final assert fails.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			LockSupport.parkNanos(20_000_000L);
		}
		assertTrue(done.getAsBoolean());
	}
}
