import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app the way the launcher does (or the activity named by -Dactivity=...), under
 * Robolectric, and draws its window into target/screenshots/. Run: mvn -q test -Dtest=LaunchApp
 * (-Dgrant=true: with the storage and camera permissions granted)
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp
{
	@Test
	public void launch() throws Exception
	{
		Application context = RuntimeEnvironment.getApplication();
		if(Boolean.getBoolean("grant"))
		{
			// as a user who allowed what the app asks for
			shadowOf(context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
		}
		String name = System.getProperty("activity");
		Intent intent = name == null
				? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
				: new Intent().setClassName(context, name);
		Class<? extends Activity> activityClass =
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
		// let the main looper settle: delayed starts and the answers of background work
		for(int i = 0; i < 30; i++)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		for(Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; )
		{
			System.out.println("Started: " + started);
		}
		if(activity.isFinishing())
		{
			System.out.println(activityClass.getSimpleName() + " finished");
		}

		View decor = activity.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(picture));
		File out = new File("target/screenshots", activityClass.getSimpleName() + ".png");
		out.getParentFile().mkdirs();
		try(FileOutputStream stream = new FileOutputStream(out))
		{
			picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("Screenshot: " + out.getAbsolutePath());
	}
}
