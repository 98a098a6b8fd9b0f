package com.dorlebex.drawpaintlib;

import static com.dorlebex.drawpaintlib.painter.PainterViewTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorlebex.drawpaintlib.dialogs.ConfirmationDeleteDialog;
import com.dorlebex.drawpaintlib.dialogs.LoadingDialog;
import com.dorlebex.drawpaintlib.painter.PainterView;
import com.dorlebex.painter.lib.R;

import net.dorlebex.kidozpainter.DorlebexMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** The "my drawings" bar of the main screen and the preview it opens: delete, edit, swipe. */
@RunWith(RobolectricTestRunner.class)
public class MyDrawingsTest {

	private static final String RED = "red", GREEN = "green", BLUE = "blue";

	private ActivityController<DorlebexMainActivity> main;

	@Test
	public void theBarListsTheDrawingsNewestFirstAndThePreviewDeletesAndEditsThem() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		File folder = PainterActivityHelper.getAppPhotoDirectory(app);
		File oldFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "DORLEBEX Painter");
		File newest = save(folder, "IMG_3000_I.jpg", Color.RED);
		File second = save(folder, "IMG_2000_I.jpg", Color.GREEN);
		File oldest = save(oldFolder, "IMG_1000_C.jpg", Color.BLUE);
		main = Robolectric.buildActivity(DorlebexMainActivity.class).setup();

		// The bar: the old folder's drawing joins the other two, newest first; the old folder is gone.
		assertEquals(Arrays.asList(RED, GREEN, BLUE), thumbnails(3));
		assertFalse(oldFolder.exists());

		// A tap on the second opens the preview on it; delete, confirmed, removes its file.
		PainterActivity preview = preview(1);
		ViewPager pager = preview.findViewById(R.id.imageViewPager);
		assertEquals(Arrays.asList(RED, GREEN, BLUE), pages(pager));
		assertEquals(1, pager.getCurrentItem());
		delete(preview, second);
		assertEquals(Arrays.asList(RED, BLUE), pages(pager));
		assertFalse(preview.isFinishing());

		// Edit opens the shown "C" drawing as a coloring page and an "I" one as a free drawing.
		PainterView painter = edit(preview);
		assertTrue(painter.getIsColoringPage());
		assertTrue(preview.findViewById(R.id.bucketBtnLay).isSelected());
		assertEquals(Arrays.asList(RED, BLUE), thumbnails(2));
		preview = preview(0);
		painter = edit(preview);
		assertFalse(painter.getIsColoringPage());
		assertTrue(preview.findViewById(R.id.pencilBtnLay).isSelected());
		assertEquals(RED, color(painter.getImageForSaving()));

		// A swipe to the second and delete removes that one; deleting the last one closes the painter.
		thumbnails(2);
		preview = preview(0);
		((ViewPager) preview.findViewById(R.id.imageViewPager)).setCurrentItem(1);
		delete(preview, oldest);
		assertTrue(newest.exists());
		assertFalse(preview.isFinishing());
		delete(preview, newest);
		assertTrue(preview.isFinishing());
		assertEquals(0, folder.listFiles().length);
	}

	@Test
	public void editWithNoDrawingChosenClosesItsLoadingDialog() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		save(PainterActivityHelper.getAppPhotoDirectory(app), "IMG_1000_I.jpg", Color.RED);
		Intent intent = new Intent(app, PainterActivity.class).putExtra("mode", PainterActivity.ColoringMode.PREVIEW_MODE.ordinal());
		PainterActivity preview = Robolectric.buildActivity(PainterActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ViewPager pager = preview.findViewById(R.id.imageViewPager);
		waitFor(() -> pager.getAdapter().getCount() > 0);

		preview.findViewById(R.id.pm_editBtn).performClick();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof LoadingDialog);
		waitFor(() -> !loading.isShowing());
	}

	private static File save(File folder, String name, int color) throws Exception {
		folder.mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		File file = new File(folder, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		return file;
	}

	/** The main screen comes back to the front and shows this many thumbnails: their colours. */
	private List<String> thumbnails(int count) {
		RecyclerView bar = main.get().findViewById(R.id.my_drawings_recycle_view);
		AtomicBoolean reloaded = new AtomicBoolean();
		bar.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				reloaded.set(true);
			}
		});
		main.pause().resume();
		// the list is reloaded off the main thread: wait for its notify and the layout after it
		waitFor(() -> reloaded.get() && !bar.hasPendingAdapterUpdates() && bar.getChildCount() == count && colors(bar).size() == count);
		return colors(bar);
	}

	/** Taps the thumbnail at this position and opens the painter that the tap starts. */
	private PainterActivity preview(int position) {
		RecyclerView bar = main.get().findViewById(R.id.my_drawings_recycle_view);
		bar.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iconTop).performClick();
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(PainterActivity.class.getName(), intent.getComponent().getClassName());
		PainterActivity preview = Robolectric.buildActivity(PainterActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the painter starts 300 ms after its surface
		ViewPager pager = preview.findViewById(R.id.imageViewPager);
		waitFor(() -> pager.getAdapter().getCount() > 0 && pager.getCurrentItem() == position);
		return preview;
	}

	/** Delete, confirmed in its dialog. */
	private static void delete(PainterActivity preview, File shown) {
		preview.findViewById(R.id.pm_delteBtn).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmationDeleteDialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.dontSaveBtn).performClick();
		waitFor(() -> !shown.exists());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static PainterView edit(PainterActivity preview) {
		preview.findViewById(R.id.pm_editBtn).performClick();
		PainterView painter = (PainterView) ((ViewGroup) preview.findViewById(R.id.painterHolder)).getChildAt(0);
		waitFor(() -> painter.getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, preview.findViewById(R.id.previewHolderLayout).getVisibility());
		return painter;
	}

	/** The colours of the pager's pages, in order, once each has its picture. */
	private static List<String> pages(ViewPager pager) {
		PagerAdapter adapter = pager.getAdapter();
		List<String> colors = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			ImageView page = (ImageView) ((Fragment) adapter.instantiateItem(pager, i)).getView();
			waitFor(() -> picture(page) != null);
			colors.add(color(picture(page)));
		}
		return colors;
	}

	/** The colours of the bar's thumbnails, left to right, of those that have their picture. */
	private static List<String> colors(RecyclerView bar) {
		List<String> colors = new ArrayList<>();
		for (int i = 0; i < bar.getChildCount(); i++) {
			Bitmap picture = picture(bar.getChildAt(i).findViewById(R.id.icon));
			if (picture != null) {
				colors.add(color(picture));
			}
		}
		return colors;
	}

	/** The loaded picture, or null while the loader's placeholder (which may hold none) shows. */
	private static Bitmap picture(ImageView view) {
		Drawable drawable = view.getDrawable();
		return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
	}

	/** The colour at the middle of the picture, rounded to the nearest of red, green and blue. */
	private static String color(Bitmap bitmap) {
		int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
		int r = Color.red(pixel), g = Color.green(pixel), b = Color.blue(pixel);
		return r > g && r > b ? RED : g > b ? GREEN : BLUE;
	}
}

