/*
 * Checks ad behaviour on the main activity through its log lines under the tag
 * DorlebexInterstitial, counting "showing <type>" messages, and through the dialogs Robolectric
 * recorded as shown. tap clicks a button and advances the main looper four seconds, so the
 * animation, the ad and the button lock complete before the next step. NO_ADS is a static flag
 * shared across tests, so adsOn resets it after each.
 */
package net.dorlebex.kidozpainter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;

import com.dorlebex.drawpaintlib.DorlebexPainterApplication;
import com.dorlebex.drawpaintlib.dialogs.ColoringPagePickerDialog;
import com.dorlebex.painter.lib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rewarded gate before the coloring pages, the interstitial's rhythm and NO_ADS. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	@After
	public void adsOn() {
		DorlebexPainterApplication.NO_ADS = false;
	}

	@Test
	public void rewardedVideoPlaysOnceThenThePickerOpensAtOnceAlsoAfterRecreation() {
		ActivityController<DorlebexMainActivity> controller = Robolectric.buildActivity(DorlebexMainActivity.class).setup();
		tap(controller.get(), R.id.coloringPageBtn);
		// The first tap shows the rewarded video once and the picker after it.
		assertEquals(1, adsShown("REWARDED_VIDEO"));
		assertEquals(1, pickersShown());

		tap(controller.get(), R.id.coloringPageBtn);
		assertEquals(2, pickersShown());
		// Recreating the activity must not bring the video back; the third picker opens while the
		// count of videos shown stays 1.
		controller.recreate();
		tap(controller.get(), R.id.coloringPageBtn);
		assertEquals(3, pickersShown());
		assertEquals(1, adsShown("REWARDED_VIDEO"));
	}

	@Test
	public void interstitialShowsOnEverySecondReturnFromTheBlankPainter() {
		DorlebexMainActivity activity = Robolectric.buildActivity(DorlebexMainActivity.class).setup().get();
		// The counts are cumulative after each return: none after the first, one after the second,
		// still one after the third, two after the fourth.
		assertEquals(Arrays.asList(0, 1, 1, 2), interstitialsAfterFourReturnsFromBlankPainter(activity));
	}

	@Test
	public void noAdsOpensThePickerAtOnceAndLoadsNoAd() {
		DorlebexPainterApplication.NO_ADS = true;
		DorlebexMainActivity activity = Robolectric.buildActivity(DorlebexMainActivity.class).setup().get();
		ImageView coloringIcon = activity.findViewById(R.id.imageView3);
		// With NO_ADS, the coloring icon comes from n_coloring_icon_2.
		assertEquals(R.drawable.n_coloring_icon_2, shadowOf(coloringIcon.getDrawable()).getCreatedFromResId());

		tap(activity, R.id.coloringPageBtn);
		assertEquals(1, pickersShown());
		assertEquals(Arrays.asList(0, 0, 0, 0), interstitialsAfterFourReturnsFromBlankPainter(activity));
		// Not one line under the ad tag, not just no "showing" line.
		assertEquals(0, ShadowLog.getLogsForTag("DorlebexInterstitial").size());
	}

	private static List<Integer> interstitialsAfterFourReturnsFromBlankPainter(DorlebexMainActivity activity) {
		List<Integer> shown = new ArrayList<>();
		for (int i = 0; i < 4; i++) {
			tap(activity, R.id.blankPageBtn);
			ShadowActivity.IntentForResult painter = shadowOf(activity).getNextStartedActivityForResult();
			// 76675 is the request code the blank painter is started with.
			assertEquals(76675, painter.requestCode);
			// A cancelled result with no data is enough to count as a return.
			shadowOf(activity).receiveResult(painter.intent, Activity.RESULT_CANCELED, null);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			shown.add(adsShown("INTERSTITIAL"));
		}
		return shown;
	}

	/** A tap as the user makes it, then time for its animation, the ad and the button's 3 s lock. */
	public static void tap(Activity activity, int buttonId) {
		activity.findViewById(buttonId).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
	}

	private static int adsShown(String adType) {
		// Counts only exact messages, e.g. "showing INTERSTITIAL"; the log list keeps growing over
		// the whole test.
		return (int) ShadowLog.getLogsForTag("DorlebexInterstitial").stream()
				.filter(log -> log.msg.equals("showing " + adType)).count();
	}

	private static int pickersShown() {
		// Counts every picker dialog shown so far, not only those still open.
		return (int) ShadowDialog.getShownDialogs().stream()
				.filter(dialog -> dialog instanceof ColoringPagePickerDialog).count();
	}
}
