package com.dorlebex.drawpaintlib;

import static com.dorlebex.drawpaintlib.PainterActivityTest.assertClose;
import static com.dorlebex.drawpaintlib.painter.PainterViewTest.stroke;
import static com.dorlebex.drawpaintlib.painter.PainterViewTest.waitFor;
import static net.dorlebex.kidozpainter.AdsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.dorlebex.drawpaintlib.painter.PainterView;
import com.dorlebex.painter.lib.R;

import net.dorlebex.kidozpainter.DorlebexMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

/** A coloring page from the main screen's button, through the rewarded video, to the saved file and back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PainterActivityTest.ShadowMediaScanner.class)
public class ColoringPageTest {

	private static final int RED = Color.parseColor("#D0021B"), YELLOW = Color.parseColor("#FFE100"),
			SAND = Color.parseColor("#FACB65");

	private PainterActivity painter;
	private PainterView view;

	@Test
	public void pickAPageFillTwoAreasSaveAndEditAgain() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE);
		DorlebexMainActivity main = Robolectric.buildActivity(DorlebexMainActivity.class).setup().get();

		// The rewarded video plays and closes, then the picker lists every page; its close button closes it.
		tap(main, R.id.coloringPageBtn);
		Dialog picker = ShadowDialog.getLatestDialog();
		picker.findViewById(R.id.pickerDialogCloseBtn).performClick();
		assertFalse(picker.isShowing());
		tap(main, R.id.coloringPageBtn);
		picker = ShadowDialog.getLatestDialog();
		assertTrue(picker.isShowing());
		GridView grid = picker.findViewById(R.id.pickerDialogGridView);
		String[] pages = main.getAssets().list("coloring");
		assertEquals(pages.length, grid.getAdapter().getCount());
		int square = Arrays.asList(pages).indexOf("square.png");
		grid.performItemClick(null, square, 0);
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals("coloring/square.png", started.intent.getStringExtra("path"));

		// The page (600x800, a square outline from 90 to 510 across and 190 to 610 down) is fitted to the view.
		painter = Robolectric.buildActivity(PainterActivity.class, started.intent).setup().get();
		view = (PainterView) ((ViewGroup) painter.findViewById(R.id.painterHolder)).getChildAt(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> view.isShown() && pixel(view.getImageForSaving(), 97, 400) == Color.BLACK);
		assertToolBarHidden();

		// Sand inside the square, yellow around it, then red inside: a tap in a filled area colours it anew.
		fill(2, 300, 400);
		fill(1, 30, 30);
		fill(4, 300, 400);
		Bitmap shown = view.getImageForSaving();
		assertEquals(RED, pixel(shown, 300, 400));
		assertEquals(YELLOW, pixel(shown, 30, 30));
		assertEquals(Color.BLACK, pixel(shown, 97, 400));
		// Undo and redo step over the last fill.
		painter.findViewById(R.id.undoBtn).performClick();
		assertEquals(SAND, pixel(view.getImageForSaving(), 300, 400));
		painter.findViewById(R.id.reduBtn).performClick();
		assertEquals(RED, pixel(view.getImageForSaving(), 300, 400));

		painter.findViewById(R.id.saveBtn).performClick();
		waitFor(() -> painter.findViewById(R.id.previewHolderLayout).isShown());
		File[] saved = PainterActivityHelper.getAppPhotoDirectory(painter).listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName(), saved[0].getName().matches("IMG_\\d+_C\\.jpg"));
		Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
		assertClose(RED, pixel(jpeg, 300, 400));
		assertClose(YELLOW, pixel(jpeg, 30, 30));
		assertTrue(Integer.toHexString(pixel(jpeg, 97, 400)), isDark(pixel(jpeg, 97, 400)));

		// Edit from the preview, once its list has loaded, opens it in coloring mode: only the bucket colours,
		// fills bounded by the outline.
		ViewPager pager = painter.findViewById(R.id.imageViewPager);
		waitFor(() -> pager.getAdapter().getCount() > 0);
		painter.findViewById(R.id.pm_editBtn).performClick();
		waitFor(view::isShown);
		assertFalse(view.isDrawingExists());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertToolBarHidden();
		fill(2, 300, 400);
		assertEquals(SAND, pixel(view.getImageForSaving(), 300, 400));
		assertClose(YELLOW, pixel(view.getImageForSaving(), 30, 30));
		assertTrue(isDark(pixel(view.getImageForSaving(), 97, 400)));
	}

	/** Picks the bucket colour at the bar's position, then taps the page's point (x, y). */
	private void fill(int colorPosition, int x, int y) {
		RecyclerView bar = painter.findViewById(R.id.my_recycler_view);
		View swatch = bar.getLayoutManager().findViewByPosition(colorPosition);
		float swatchX = swatch.getX() + swatch.getWidth() / 2f, swatchY = swatch.getY() + swatch.getHeight() / 2f;
		stroke(bar, swatchX, swatchY, swatchX, swatchY);
		stroke(view, onView(x, true), onView(y, false), onView(x, true), onView(y, false));
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** A point of the 600x800 page where the view shows it. */
	private float onView(int pagePoint, boolean across) {
		float scale = Math.min(view.getWidth() / 600f, view.getHeight() / 800f);
		return across ? (view.getWidth() - 600 * scale) / 2 + pagePoint * scale
				: (view.getHeight() - 800 * scale) / 2 + pagePoint * scale;
	}

	private int pixel(Bitmap bitmap, int x, int y) {
		return bitmap.getPixel(Math.round(onView(x, true)), Math.round(onView(y, false)));
	}

	private void assertToolBarHidden() {
		View toolBar = painter.findViewById(R.id.buttomToolBarLayout);
		assertEquals(toolBar.getHeight(), toolBar.getTranslationY(), 1);
		assertFalse(painter.findViewById(R.id.barHolderLay).isShown());
	}

	private static boolean isDark(int pixel) {
		return Color.red(pixel) < 64 && Color.green(pixel) < 64 && Color.blue(pixel) < 64;
	}
}
