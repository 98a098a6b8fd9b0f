package com.dorlebex.drawpaintlib.floodfill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.dorlebex.drawpaintlib.painter.struct.ColoringPageDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bucket's fills: border, tolerance, light colours on white, a coloring page's outline. */
@RunWith(RobolectricTestRunner.class)
public class JniBitmapTest {

	private static final int LIGHT = Color.parseColor("#F5D9EA");

	/** A 40x40 layer with a closed square outline from 10 to 30 in the given colour. */
	private static Bitmap square(int ground, int line) {
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(ground);
		Paint paint = new Paint();
		paint.setColor(line);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		new Canvas(bitmap).drawRect(10, 10, 30, 30, paint);
		return bitmap;
	}

	@Test
	public void fillStopsAtTheBorderAlsoWithALightColourOnWhite() {
		Bitmap bitmap = square(Color.WHITE, Color.RED);
		JniBitmap.floodFill(bitmap, 20, 20, LIGHT, 60, false, true);
		assertEquals(LIGHT, bitmap.getPixel(20, 20));
		assertEquals(LIGHT, bitmap.getPixel(12, 28));
		assertEquals(Color.RED, bitmap.getPixel(10, 20));
		assertEquals(Color.WHITE, bitmap.getPixel(5, 5));

		// On plain white paper a blank (transparent) layer and an erased spot read as white.
		Bitmap layer = square(Color.TRANSPARENT, Color.RED);
		layer.setPixel(0, 0, Color.WHITE);
		JniBitmap.floodFill(layer, 2, 2, LIGHT, 60, false, true);
		assertEquals(LIGHT, layer.getPixel(0, 0));
		assertEquals(LIGHT, layer.getPixel(39, 39));
		assertEquals(Color.TRANSPARENT, layer.getPixel(20, 20));
	}

	@Test
	public void toleranceDecidesWhichNeighbourColoursAreTaken() {
		Bitmap bitmap = square(Color.WHITE, Color.rgb(200, 200, 200));
		JniBitmap.floodFill(bitmap, 20, 20, Color.BLUE, 60, false, true);
		assertEquals(Color.BLUE, bitmap.getPixel(5, 5));

		bitmap = square(Color.WHITE, Color.rgb(200, 200, 200));
		JniBitmap.floodFill(bitmap, 20, 20, Color.BLUE, 50, false, true);
		assertEquals(Color.WHITE, bitmap.getPixel(5, 5));
		assertEquals(Color.BLUE, bitmap.getPixel(20, 20));
	}

	@Test
	public void aColoringPageOutlineIsNeverFilled() {
		// A dark fill lies within the coloring tolerance of black, yet stays inside the line.
		Bitmap page = square(Color.WHITE, Color.BLACK);
		int dark = Color.rgb(0x50, 0x18, 0x03);
		JniBitmap.floodFill(page, 20, 20, dark, 130, true, true);
		JniBitmap.floodFill(page, 20, 20, Color.BLUE, 130, true, true);
		assertEquals(Color.BLUE, page.getPixel(20, 20));
		assertEquals(Color.BLACK, page.getPixel(10, 20));
		assertEquals(Color.WHITE, page.getPixel(5, 5));

		JniBitmap.floodFill(page, 10, 20, Color.RED, 130, true, true);
		assertEquals(Color.BLACK, page.getPixel(10, 20));
	}

	@Test
	public void theColoringPageFillEndsWhenTheNewColourIsWithinTheTolerance() throws InterruptedException {
		Bitmap page = square(Color.WHITE, Color.RED);
		int nearWhite = Color.rgb(240, 240, 240);
		// On a thread of its own, so that a fill that never ends fails the test and not the run.
		Thread fill = new Thread(() -> new ColoringPageDrawable(page).floodFill(new Point(20, 20), Color.WHITE, nearWhite, 60));
		fill.setDaemon(true);
		fill.start();
		fill.join(10000);
		assertFalse(fill.isAlive());
		assertEquals(nearWhite, page.getPixel(20, 20));
		assertEquals(Color.RED, page.getPixel(10, 20));
		assertEquals(Color.WHITE, page.getPixel(5, 5));
	}
}
