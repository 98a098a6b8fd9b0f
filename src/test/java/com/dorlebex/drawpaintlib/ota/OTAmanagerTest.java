/*
 * Starts the main activity against a local HTTP server bound to the host and port of the
 * ota_server_url string, and checks the update check that the start triggers. The server answers
 * the URL's own path with the text held in answer, and any other path with the file of that name
 * under stubs/ota, counting each request. A test may edit answer before building the activity,
 * because the handler reads it on every request. runUntil drives the main looper while the check's
 * own thread talks to the server.
 */
package com.dorlebex.drawpaintlib.ota;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.dorlebex.painter.lib.R;
import com.sun.net.httpserver.HttpServer;

import net.dorlebex.kidozpainter.DorlebexMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** The update check at start, against a stand-in update server at the address that ota.xml names. */
@RunWith(RobolectricTestRunner.class)
public class OTAmanagerTest {

	/**
	 * Resolved against the working directory of the test run; both the handler and the assertions
	 * read the sample files from here.
	 */
	private static final Path SAMPLE = Paths.get("stubs/ota");
	private HttpServer server;
	/**
	 * Body served for the update-info path; it is read per request, so a test's edit made before
	 * the activity starts takes effect.
	 */
	private String answer;
	/**
	 * Atomic because the server's handler thread increments it while the test thread reads it.
	 */
	private final AtomicInteger requests = new AtomicInteger();

	@Before
	public void startServer() throws Exception {
		// Binding to exactly the host and port the app calls means no app setting has to change
		// for the test.
		URL address = new URL(RuntimeEnvironment.getApplication().getString(R.string.ota_server_url));
		server = HttpServer.create(new InetSocketAddress(address.getHost(), address.getPort()), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// Any other path, e.g. "/painter-264.apk", has its leading slash dropped and is read
			// from SAMPLE.
			byte[] body = path.equals(address.getPath()) ? answer.getBytes(StandardCharsets.UTF_8)
					: Files.readAllBytes(SAMPLE.resolve(path.substring(1)));
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
			// Counted only after the body is written and the exchange closed, so a nonzero count
			// means a whole response went out.
			requests.incrementAndGet();
		});
		server.start();
		// Set before any activity is built, so the first request always finds it filled.
		answer = new String(Files.readAllBytes(SAMPLE.resolve("update.txt")), StandardCharsets.UTF_8);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	@After
	public void stopServer() {
		// A delay of 0 frees the port at once for the next test's server.
		server.stop(0);
	}

	@Test
	public void newerBuildIsDownloadedAndHandedToTheInstaller() throws Exception {
		DorlebexMainActivity activity = Robolectric.buildActivity(DorlebexMainActivity.class).setup().get();
		// Finishing is the sign that the install step was reached; runUntil stops after 200
		// rounds, about 10 s, and the asserts below then fail.
		runUntil(activity::isFinishing);

		assertTrue(activity.isFinishing());
		Intent installer = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		File apk = new File(installer.getData().getPath());
		assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), apk.getParentFile());
		// The saved file must match the APK the server sent byte for byte.
		assertArrayEquals(Files.readAllBytes(SAMPLE.resolve("painter-264.apk")), Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void installedBuildStays() throws Exception {
		// With the offered versionCode lowered to 263, the app must not download anything.
		answer = answer.replace("versionCode=264", "versionCode=263");
		DorlebexMainActivity activity = Robolectric.buildActivity(DorlebexMainActivity.class).setup().get();
		// Waits only for the first request; the sleep and idle that follow give a wrongly started
		// download time to show as a second request or a started activity.
		runUntil(() -> requests.get() > 0);
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();

		// Exactly one request: the info text, with no APK fetch after it.
		assertEquals(1, requests.get());
		assertFalse(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/** Runs the main looper (the check starts 200 ms after start) while the check's thread works. */
	private static void runUntil(BooleanSupplier done) throws InterruptedException {
		// At most 200 rounds of 50 ms looper time plus 50 ms real time; the loop just ends if done
		// is still false, leaving the failure to the caller's asserts.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
	}
}
