/*
 * Starts DorlebexMainActivity and checks that the application object is
 * MyDorlebexPainterApplication and is the instance DorlebexPainterApplication.getInstance returns.
 * The five main buttons must be visible with click listeners, the two titles must show the current
 * locale's strings, and the drawings list must be visible.
 */
package net.dorlebex.kidozpainter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dorlebex.drawpaintlib.DorlebexPainterApplication;
import com.dorlebex.painter.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest
{
	@Test
	public void startShowsTheMainScreenThroughTheApplication()
	{
		DorlebexMainActivity activity = Robolectric.buildActivity(DorlebexMainActivity.class).setup().get();

		assertTrue(RuntimeEnvironment.getApplication() instanceof MyDorlebexPainterApplication);
		assertSame(RuntimeEnvironment.getApplication(), DorlebexPainterApplication.getInstance());
		for(int id : new int[] {R.id.blankPageBtn, R.id.coloringPageBtn, R.id.cameraBtn, R.id.galleryBtn, R.id.languageIconBtn})
		{
			View button = activity.findViewById(id);
			// isShown also requires every parent to be visible, so a hidden container fails here
			// as well.
			assertTrue(button.isShown() && button.hasOnClickListeners());
		}
		assertEquals(activity.getString(R.string.blank_page), ((TextView)activity.findViewById(R.id.blankPageTitle)).getText().toString());
		assertEquals(activity.getString(R.string.coloring_page), ((TextView)activity.findViewById(R.id.coloringTitle)).getText().toString());
		assertTrue(activity.findViewById(R.id.my_drawings_recycle_view).isShown());
	}
}
