/*
 * Exercises helper routines against Robolectric's file system and assets. getMyDrawings moves
 * drawings from the legacy "DORLEBEX Painter" pictures folder into the app folder as it lists
 * them. A JPEG's EXIF orientation becomes a correction matrix, and asset folders list their icons.
 * writeJpeg builds test JPEGs with or without an orientation tag by splicing bytes into a real
 * encoded image.
 */
package com.dorlebex.drawpaintlib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Environment;

import com.dorlebex.drawpaintlib.PainterActivityHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** The file, photo and asset rules that the drawings bar, the photo painter and the pickers rest on. */
@RunWith(RobolectricTestRunner.class)
public class GenUtilsTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void drawingsOfTheOldFolderMoveIntoTheAppFolder() throws Exception {
		// Target of the move; drawings already here are kept alongside the moved ones.
		File appFolder = PainterActivityHelper.getAppPhotoDirectory(context);
		File oldFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "DORLEBEX Painter");
		oldFolder.mkdirs();
		// IMG_2_I is already in the app folder and IMG_1_C only in the old one; the listing below
		// shows the existing file first and the moved one after it.
		Files.write(new File(appFolder, "IMG_2_I.jpg").toPath(), "new".getBytes());
		Files.write(new File(oldFolder, "IMG_1_C.jpg").toPath(), "old".getBytes());

		List<String> drawings = PainterActivityHelper.getMyDrawings(context);

		assertEquals(Arrays.asList(new File(appFolder, "IMG_2_I.jpg").getAbsolutePath(),
				new File(appFolder, "IMG_1_C.jpg").getAbsolutePath()), drawings);
		// The content shows a copy of the old file, not an empty new one.
		assertEquals("old", new String(Files.readAllBytes(new File(appFolder, "IMG_1_C.jpg").toPath())));
		// Once every file has moved, the old folder itself is removed.
		assertFalse(oldFolder.exists());
	}

	@Test
	public void theOldFolderStaysWhenItCannotBeListedOrCopied() throws Exception {
		File appFolder = PainterActivityHelper.getAppPhotoDirectory(context);
		File oldFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "DORLEBEX Painter");
		// A plain file under the old folder's name lists nothing.
		Files.write(oldFolder.toPath(), "old".getBytes());
		// With a plain file in place the listing is empty, and the file is left as it was.
		assertEquals(Arrays.asList(), PainterActivityHelper.getMyDrawings(context));
		assertTrue(oldFolder.isFile());

		// A drawing that can't be copied (a folder stands under its name) stays in the old folder.
		oldFolder.delete();
		oldFolder.mkdirs();
		Files.write(new File(oldFolder, "IMG_1_C.jpg").toPath(), "old".getBytes());
		// A folder at the target name makes the copy fail.
		new File(appFolder, "IMG_1_C.jpg").mkdirs();
		PainterActivityHelper.getMyDrawings(context);
		// The old drawing keeps its content when its copy failed.
		assertEquals("old", new String(Files.readAllBytes(new File(oldFolder, "IMG_1_C.jpg").toPath())));
	}

	@Test
	public void aPhotoIsTurnedByItsExifOrientationOnly() throws Exception {
		Bitmap photo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		// Without an orientation tag, getRotationCorrectionMatrixForImage returns null.
		File plain = writeJpeg("plain.jpg", jpeg.toByteArray(), null);
		File turned = writeJpeg("turned.jpg", jpeg.toByteArray(), 6); // EXIF "rotate 90 clockwise"

		assertNull(GenUtils.getRotationCorrectionMatrixForImage(plain.getPath()));
		Matrix matrix = GenUtils.getRotationCorrectionMatrixForImage(turned.getPath());
		Bitmap decoded = BitmapFactory.decodeFile(turned.getPath());
		// Applying the matrix to the 40 x 20 decode gives 20 x 40, a quarter turn.
		Bitmap upright = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
		assertEquals(20, upright.getWidth());
		assertEquals(40, upright.getHeight());
		// Mapping a point fixes the direction of the turn, which the size check alone cannot tell.
		float[] rightOfOrigin = {1, 0};
		matrix.mapPoints(rightOfOrigin);
		assertEquals(0, rightOfOrigin[0], 1e-4); // clockwise: right goes down
		assertEquals(1, rightOfOrigin[1], 1e-4);
	}

	@Test
	public void iconsOfAnAssetsFolderAreOpenableAssetPaths() throws Exception {
		// Relies on an assets folder named stickers holding at least one decodable image.
		List<String> stickers = GenUtils.loadIconsFromFolder(context, "stickers");
		assertFalse(stickers.isEmpty());
		for (String path : stickers) {
			assertTrue(path, path.startsWith("stickers/"));
			try (InputStream in = context.getAssets().open(path)) {
				assertNotNull(path, BitmapFactory.decodeStream(in));
			}
		}
		// A missing folder gives an empty list rather than an exception.
		assertTrue(GenUtils.loadIconsFromFolder(context, "no_such_folder").isEmpty());
	}

	/** The JPEG, with an EXIF block holding only the orientation right after its start marker when given. */
	private File writeJpeg(String name, byte[] jpeg, Integer orientation) throws Exception {
		File file = new File(context.getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(jpeg, 0, 2);
			if (orientation != null) {
				out.write(new byte[] {(byte) 0xFF, (byte) 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0,
						'M', 'M', 0, 42, 0, 0, 0, 8, // big-endian TIFF header, IFD at 8
						0, 1, 1, 0x12, 0, 3, 0, 0, 0, 1, 0, orientation.byteValue(), 0, 0, // orientation, SHORT
						0, 0, 0, 0});
			}
			// Copying the rest from offset 2 after the block keeps the original image data whole.
			out.write(jpeg, 2, jpeg.length - 2);
		}
		return file;
	}
}
