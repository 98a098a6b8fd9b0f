package net.dorlebex.kidozpainter;

import android.os.Environment;

import com.facebook.soloader.SoLoader;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * The device's part under Robolectric: Fresco's native loader in test mode, and mounted external
 * storage at a path like a phone's (the loader reads only paths holding "storage/" as files).
 */
public class PainterTestApplication extends MyDorlebexPainterApplication
{
	@Override
	public void onCreate()
	{
		SoLoader.setInTestMode();
		File storage = new File(RuntimeEnvironment.getTempDirectory().createIfNotExists("storage").toFile(), "emulated/0");
		storage.mkdirs();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
		ShadowEnvironment.setExternalStoragePublicDirectory(storage.toPath());
		super.onCreate();
	}
}
