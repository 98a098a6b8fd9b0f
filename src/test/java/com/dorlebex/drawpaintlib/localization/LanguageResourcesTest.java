package com.dorlebex.drawpaintlib.localization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.dorlebex.painter.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class LanguageResourcesTest {

	/**
	 * The language list offers one row for each flag that LanguageData has (a code without a flag
	 * is dropped by LanguageSelectionDialog), names each, and each language has its own titles for
	 * the main screen's two buttons.
	 */
	@Test
	public void everyOfferedLanguageHasAFlagANameAndItsOwnTitles() {
		Context context = RuntimeEnvironment.getApplication();
		String[] codes = context.getResources().getStringArray(R.array.LanguageCodeArray);
		String[] names = context.getResources().getStringArray(R.array.LanguagePresentableNameArray);
		assertEquals(codes.length, names.length);

		HashMap<String, Integer> flags = LanguageData.getLanguageResourceMap();
		Set<Integer> offeredFlags = new HashSet<Integer>();
		String english = titles(context, "en");
		for (String code : codes) {
			assertTrue(code, flags.containsKey(code));
			offeredFlags.add(flags.get(code));
			if (!code.startsWith("en")) {
				assertNotEquals(code, english, titles(context, code));
			}
		}
		assertEquals(new HashSet<Integer>(flags.values()), offeredFlags);
		assertNotEquals(titles(context, "zh_TW"), titles(context, "zh_CN"));
	}

	/** The titles as GenUtils.setDeviceLanguage's locale for that code shows them. */
	private static String titles(Context context, String code) {
		String[] parts = code.split("_");
		Configuration configuration = new Configuration(context.getResources().getConfiguration());
		configuration.setLocale(parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]));
		Resources resources = context.createConfigurationContext(configuration).getResources();
		return resources.getString(R.string.blank_page) + " / " + resources.getString(R.string.coloring_page);
	}
}
