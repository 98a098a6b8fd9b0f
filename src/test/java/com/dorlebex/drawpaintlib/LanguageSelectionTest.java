/*
 * Checks the main screen's language dialog. choose opens it from the flag button and clicks the
 * row whose text is the language's presentable name. assertShows compares both titles with the
 * strings of a context set to that locale, and compares the flag button's centre pixel with the
 * flag resource's centre pixel. That comparison is polled because the flag is decoded off the UI
 * thread. One test changes language twice, closes the dialog unchanged, and rebuilds the activity
 * under English settings; the other checks that flag bounds survive opening the list.
 */
package com.dorlebex.drawpaintlib;

import static com.dorlebex.drawpaintlib.painter.PainterViewTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlebex.drawpaintlib.localization.LanguageData;
import com.dorlebex.painter.lib.R;

import net.dorlebex.kidozpainter.DorlebexMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

/** The flag button's language dialog: the flag and both titles follow the choice, also after a restart. */
@RunWith(RobolectricTestRunner.class)
public class LanguageSelectionTest {

	@Test
	public void chosenLanguageChangesFlagAndTitlesAndStaysAfterARestart() throws InterruptedException {
		Activity activity = Robolectric.buildActivity(DorlebexMainActivity.class).setup().get();
		String englishTitle = titleOf(activity, R.id.blankPageTitle);

		choose(activity, "es");
		assertShows(activity, "es");
		choose(activity, "fr");
		assertShows(activity, "fr");
		// Makes sure French really differs from English, so the checks above can't pass on
		// unchanged text.
		assertNotEquals(englishTitle, titleOf(activity, R.id.blankPageTitle));

		tap(activity.findViewById(R.id.languageIconBtn));
		Dialog dialog = ShadowDialog.getLatestDialog();
		tap(dialog.findViewById(R.id.WhiteXButton));
		assertFalse(dialog.isShowing());

		// a new process: the device speaks English again
		Locale.setDefault(Locale.US);
		// Resetting both the default locale and the resource qualifiers to US English means only a
		// stored choice can make the new activity show French.
		RuntimeEnvironment.setQualifiers("en-rUS");
		assertShows(Robolectric.buildActivity(DorlebexMainActivity.class).setup().get(), "fr");
	}

	@Test
	public void theFlagKeepsItsSizeAfterTheLanguageListWasOpen() throws InterruptedException {
		Activity activity = Robolectric.buildActivity(DorlebexMainActivity.class).setup().get();
		assertShows(activity, "en");
		ImageView flagButton = activity.findViewById(R.id.languageIconBtn);
		Rect size = new Rect(flagButton.getDrawable().getBounds());

		tap(flagButton);
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = dialog.findViewById(R.id.PickerListView);
		// Only the rows laid out as children are checked, not every adapter item.
		for (int i = 0; i < list.getChildCount(); i++) { // the current language's row among them
			ImageView rowFlag = list.getChildAt(i).findViewById(R.id.flagView);
			waitFor(() -> shownPixel(rowFlag) != 0); // the other rows' flags are decoded off the UI thread
			// Each row's flag drawable must fill its own ImageView's bounds.
			assertEquals(new Rect(0, 0, rowFlag.getWidth(), rowFlag.getHeight()), rowFlag.getDrawable().getBounds());
		}
		tap(dialog.findViewById(R.id.WhiteXButton));

		// The button's drawable bounds must be unchanged after the list was open.
		assertEquals(size, flagButton.getDrawable().getBounds());
	}

	private static void choose(Activity activity, String code) {
		tap(activity.findViewById(R.id.languageIconBtn));
		Dialog dialog = ShadowDialog.getLatestDialog();
		String[] codes = activity.getResources().getStringArray(R.array.LanguageCodeArray);
		// The code's index in LanguageCodeArray picks the name at the same index, so both arrays
		// must list languages in the same order. An unknown code gives -1 and an out-of-bounds
		// error.
		String name = activity.getResources().getStringArray(R.array.LanguagePresentableNameArray)[Arrays.asList(codes).indexOf(code)];
		ListView list = dialog.findViewById(R.id.PickerListView);
		ListAdapter rows = list.getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			// A fresh row view is built for each position, and the match is clicked through the
			// row's own click listener, not the list's item click.
			View row = rows.getView(i, null, list);
			if (name.equals(((TextView) row.findViewById(R.id.ItemTextView)).getText().toString())) {
				row.performClick();
			}
		}
		// After half a second of looper time, the choice must have closed the dialog.
		idle(Duration.ofMillis(500));
		assertFalse(dialog.isShowing());
	}

	private static void assertShows(Activity activity, String code) throws InterruptedException {
		Configuration configuration = new Configuration(activity.getResources().getConfiguration());
		configuration.setLocale(new Locale(code));
		Resources language = activity.createConfigurationContext(configuration).getResources();
		assertEquals(language.getString(R.string.blank_page), titleOf(activity, R.id.blankPageTitle));
		assertEquals(language.getString(R.string.coloring_page), titleOf(activity, R.id.coloringTitle));

		int flag = centerPixel(BitmapFactory.decodeResource(activity.getResources(), LanguageData.getLanguageResourceByLang(code)));
		View flagButton = activity.findViewById(R.id.languageIconBtn);
		// At most 250 tries of 20 ms sleep plus 50 ms idle: about 5 s of real time and 12.5 s of
		// looper time.
		for (int i = 0; i < 250 && shownPixel(flagButton) != flag; i++) {
			Thread.sleep(20); // the flag is decoded off the UI thread
			idle(Duration.ofMillis(50));
		}
		assertEquals(flag, shownPixel(flagButton));
	}

	private static int shownPixel(View flagButton) {
		Drawable drawable = ((ImageView) flagButton).getDrawable();
		// 0 means no bitmap yet. A flag whose centre pixel is fully transparent black would also
		// read as 0, so the wait at 447 would never end for it.
		if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
			return 0;
		}
		return centerPixel(((BitmapDrawable) drawable).getBitmap());
	}

	private static int centerPixel(Bitmap bitmap) {
		// Integer division picks the centre: 64x48 gives (32, 24).
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	private static String titleOf(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void tap(View view) {
		view.performClick();
		idle(Duration.ofMillis(500)); // the press animation
	}

	/**
	 * Advances the main looper's clock by the duration, running every task that falls due in that
	 * span.
	 */
	private static void idle(Duration duration) {
		shadowOf(Looper.getMainLooper()).idleFor(duration);
	}
}
