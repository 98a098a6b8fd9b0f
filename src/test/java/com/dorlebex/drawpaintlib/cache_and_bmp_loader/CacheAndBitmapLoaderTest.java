/*
 * Exercises CacheAndBitmapLoader's load(...).setOnLoadFinished(...).into(view) chain with four
 * kinds of source: a file path, a spray colour's image resource, a drawable resource, and a URL
 * served by a loopback JDK HttpServer. It also checks that a repeated key is answered from the
 * memory cache at once, and that a URL the server lacks reports null. Further tests cover
 * MyDrawingsAdapter's thumbnail, sampling with setPreLoadScaleSize, MaskTransformation and
 * BitmapUtils' clipped circle. Loads run on the loader's threads and report through the main
 * looper, so waitUntil alternates short sleeps with idling that looper.
 */
package com.dorlebex.drawpaintlib.cache_and_bmp_loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorlebex.drawpaintlib.MyDrawingsAdapter;
import com.dorlebex.drawpaintlib.cache_and_bmp_loader.transformations.MaskTransformation;
import com.dorlebex.drawpaintlib.painter.ResourceManager;
import com.dorlebex.drawpaintlib.utils.BitmapUtils;
import com.dorlebex.painter.lib.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CacheAndBitmapLoaderTest
{
	private final Context mContext = RuntimeEnvironment.getApplication();

	@Test
	public void loadsFileAssetResourceAndUrlThenAnswersTheSameKeyFromMemory() throws Exception
	{
		final byte[] picture = png(30, 20, Color.GREEN);
		// Port 0 lets the system pick a free port; binding to loopback keeps the server local.
		final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/pic.png", exchange -> {
			// Sends the PNG bytes with their exact length, then closes the exchange.
			exchange.sendResponseHeaders(200, picture.length);
			exchange.getResponseBody().write(picture);
			exchange.close();
		});
		server.start();
		try
		{
			final String host = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
			final Object[] sources = { savedDrawing(30, 20).getAbsolutePath(),
					ResourceManager.getSprayColorsResources().get(0).getImageRes(), R.drawable.language_en, host + "/pic.png" };
			for (Object source : sources)
			{
				final ImageView view = new ImageView(mContext);
				final Drawable[] loaded = new Drawable[1];
				// The callback is a lambda, so results are written into one-element arrays.
				final boolean[] done = { false };
				CacheAndBitmapLoader.load(mContext, source).setOnLoadFinished(d -> { loaded[0] = d; done[0] = true; }).into(view);
				waitUntil(() -> done[0]);
				assertNotNull(String.valueOf(source), loaded[0]);
				assertSame(loaded[0], view.getDrawable());

				// Once loaded, the same key is answered from memory at once, before any background work,
				// with a drawable of its own over the same bitmap.
				final Drawable[] again = new Drawable[1];
				// No wait here: if the second load were not answered from memory straight away,
				// again[0] would still be null and the cast below would fail.
				CacheAndBitmapLoader.load(mContext, source).setOnLoadFinished(d -> again[0] = d).into(new ImageView(mContext));
				assertNotSame(loaded[0], again[0]);
				assertSame(((BitmapDrawable) loaded[0]).getBitmap(), ((BitmapDrawable) again[0]).getBitmap());
			}
			// The URL's entry stays in the memory cache at the picture's original width of 30.
			assertEquals(30, ((BitmapDrawable) CacheAndBitmapLoader.getImageCacheIsntance(mContext).getBitmapFromMemCache(host + "/pic.png")).getBitmap().getWidth());

			// A picture the server does not have loads as null.
			final boolean[] done = { false };
			// It starts non-null, so a null afterwards shows that the callback ran and reported
			// null.
			final Drawable[] missing = { new ColorDrawable() };
			CacheAndBitmapLoader.load(mContext, host + "/missing.png").setOnLoadFinished(d -> { missing[0] = d; done[0] = true; }).into(new ImageView(mContext));
			waitUntil(() -> done[0]);
			assertNull(missing[0]);
		}
		finally
		{
			server.stop(0);
		}
	}

	@Test
	public void drawingsBarShowsARoundedThumbnailOfASavedDrawing() throws Exception
	{
		final ArrayList<String> paths = new ArrayList<>(Collections.singletonList(savedDrawing(80, 60).getAbsolutePath()));
		final MyDrawingsAdapter adapter = new MyDrawingsAdapter(mContext, paths, 30, 40, null);
		final MyDrawingsAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(mContext), 0);
		adapter.onBindViewHolder(holder, 0);
		// Polls until the holder's image has been replaced with a drawable that holds a bitmap.
		waitUntil(() -> ((BitmapDrawable) holder.mImageView.getDrawable()).getBitmap() != null);

		final Bitmap thumbnail = ((BitmapDrawable) holder.mImageView.getDrawable()).getBitmap();
		assertEquals(40, thumbnail.getWidth());
		assertEquals(30, thumbnail.getHeight());
		// A transparent corner shows the rounding, and the centre (20, 15) keeps the drawing's
		// blue.
		assertEquals(0, Color.alpha(thumbnail.getPixel(0, 0)));
		assertEquals(Color.BLUE, thumbnail.getPixel(20, 15));
	}

	@Test
	public void aResourceLoadsSampledToItsSizeAndEachMaskGivesItsOwnShape() throws Exception
	{
		// 160x120 asked for at 40x30: sampled by 2, the sides staying at least as asked.
		assertEquals(80, loaded(CacheAndBitmapLoader.load(mContext, R.drawable.main_blank_page)
				.setPreLoadScaleSize(40, 30).setAlternativeKey("sampled blank page")).getWidth());

		// The masked picture takes its mask's size, for each of two masks in turn.
		final String drawing = savedDrawing(30, 20).getAbsolutePath();
		// The masked result takes the width of the mask picture: 120 for this mask, and 160 for
		// the next one.
		assertEquals(120, loaded(CacheAndBitmapLoader.load(mContext, drawing).setAlternativeKey("masked 1")
				.transform(new MaskTransformation(mContext, R.drawable.btn_back))).getWidth());
		assertEquals(160, loaded(CacheAndBitmapLoader.load(mContext, drawing).setAlternativeKey("masked 2")
				.transform(new MaskTransformation(mContext, R.drawable.main_blank_page))).getWidth());

		// A mask that is no picture (a shape) gives no picture.
		assertNull(BitmapUtils.getMaskedBitmap(mContext, Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888), R.drawable.panel_bg));
	}

	@Test
	public void aClippedCircleFitsTheShorterSide() throws Exception
	{
		// A 20x40 picture gives a circle of radius 10 centred at (10, 20), spanning y 10 to 30. So
		// (10, 3) lies inside the bitmap but outside the circle.
		final Bitmap tall = Bitmap.createBitmap(20, 40, Bitmap.Config.ARGB_8888);
		tall.eraseColor(Color.BLUE);
		final Bitmap circle = BitmapUtils.GetBitmapClippedCircle(tall);
		assertEquals(Color.BLUE, circle.getPixel(10, 20));
		assertEquals(0, Color.alpha(circle.getPixel(10, 3)));

		// For a 40x20 view the circle fits the 20 px height: centre (20, 10), radius 10. (3, 10)
		// is 17 px from the centre, so it is transparent.
		final Bitmap inWideView = BitmapUtils.GetBitmapClippedCircle(tall, 40, 20);
		assertEquals(Color.BLUE, inWideView.getPixel(20, 10));
		assertEquals(0, Color.alpha(inWideView.getPixel(3, 10)));
	}

	/**
	 * A load with no view: its bitmap, once the loader reports it.
	 */
	private static Bitmap loaded(ImageRequestCreator request) throws InterruptedException
	{
		final Drawable[] loaded = new Drawable[1];
		final boolean[] done = { false };
		// into(null): there is no view to fill, and the result arrives only through the callback.
		request.setOnLoadFinished(d -> { loaded[0] = d; done[0] = true; }).into(null);
		waitUntil(() -> done[0]);
		return ((BitmapDrawable) loaded[0]).getBitmap();
	}

	/**
	 * A drawing as the app lists them: a path under the storage folder.
	 */
	private File savedDrawing(int width, int height) throws Exception
	{
		// The path sits under the files folder but contains storage/emulated/0/Pictures and the
		// IMG_..._I name, like drawings the app lists. The width in the name keeps drawings of
		// different widths apart.
		final File file = new File(mContext.getFilesDir(), "storage/emulated/0/Pictures/IMG_" + width + "_I.png");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), png(width, height, Color.BLUE));
		return file;
	}

	private static byte[] png(int width, int height, int color)
	{
		final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the colours read back are exact.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/**
	 * The loads run on the loader's threads and report on the main looper.
	 */
	private static void waitUntil(BooleanSupplier condition) throws InterruptedException
	{
		// At most 500 rounds of 10 ms (about 5 s). Each round idles the main looper so that posted
		// callbacks run, and the assert afterwards fails if the condition never held.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}
}
