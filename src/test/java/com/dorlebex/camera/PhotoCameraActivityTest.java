/*
 * Drives the kid camera end to end under Robolectric: the main screen's camera button starts
 * PhotoCameraActivity for a result, the shutter calls the JpegCamera shadow, and the OK result
 * sent back to the main screen makes it start PainterActivity with the photo's path. MediaProvider
 * answers the media Uri calls the camera flow makes, serving the file whose path it last received.
 * The test then checks the photo's width and that exactly one copy of equal length sits in the
 * kid's folder.
 */
package com.dorlebex.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.SurfaceView;

import com.dorlebex.drawpaintlib.PainterActivity;

import net.dorlebex.kidozpainter.DorlebexMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.time.Duration;

/**
 * The Config line makes every Camera in this test use JpegCamera's takePicture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhotoCameraActivityTest.JpegCamera.class)
public class PhotoCameraActivityTest {

    /** The device's camera: hands back a real 64x48 JPEG. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * Ignores the shutter and raw callbacks and hands only the jpeg callback a real 64x48
         * green JPEG, encoded at quality 90. The test later checks that width, 64, on the decoded
         * photo.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.GREEN);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // The callback runs inside this call, not on a later looper step, and gets a null
            // Camera argument.
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }

    /**
     * The device's media provider. An app targeting API 28 that hands a camera a file Uri has the
     * file scanned first, and the camera gets the file's media Uri instead. Its query answers the
     * file's path, as for a gallery's pick.
     */
    public static class MediaProvider extends ContentProvider {
        /**
         * Set only by call, then read by openFile and query; before any call both of those would
         * fail on a null file.
         */
        private File mScanned;
        /**
         * Ignores the method name and extras and takes the second argument as the file path. It
         * always answers the same media Uri under EXTRA_STREAM, so at most one scanned file can be
         * tracked at a time.
         */
        @Override public Bundle call(String method, String path, Bundle extras) {
            mScanned = new File(path);
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }
        /**
         * Opens the recorded file in the requested mode, so anything written or read through the
         * media Uri goes to that file.
         */
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(mScanned, ParcelFileDescriptor.parseMode(mode));
        }
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the Uri, projection, selection and order and returns one row with only the DATA
         * column, holding the recorded path.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {mScanned.getPath()});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void kidCameraSavesThePhotoForThePainterAndInTheKidsFolder() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Makes the package manager report that the device has a camera.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        // Registered under MediaStore.AUTHORITY, so the camera flow's media Uris resolve to this
        // provider instead of nothing.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // The name "Dana" and id "7" make up the "Dana 7" folder name checked at the end.
        Intent start = new Intent(app, DorlebexMainActivity.class).putExtra("dorlebexKidId", "7").putExtra("dorlebexName", "Dana");
        DorlebexMainActivity main = Robolectric.buildActivity(DorlebexMainActivity.class, start).setup().get();

        main.findViewById(com.dorlebex.painter.lib.R.id.cameraBtn).performClick();
        // Lets delayed main-looper work after the click run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent cameraIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(PhotoCameraActivity.class.getName(), cameraIntent.getComponent().getClassName());

        PhotoCameraActivity camera = Robolectric.buildActivity(PhotoCameraActivity.class, cameraIntent).setup().get();
        // The preview surface reports a 320x470 size before the shutter is pressed.
        shadowOf((SurfaceView) camera.findViewById(R.id.camera_preview)).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBX_8888, 320, 470);
        camera.findViewById(R.id.shutter_button).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());

        // The result carries no data Intent, so the main screen has to find the photo without it.
        shadowOf(main).receiveResult(cameraIntent, Activity.RESULT_OK, null);
        Intent painter = shadowOf(main).getNextStartedActivity();
        assertEquals(PainterActivity.class.getName(), painter.getComponent().getClassName());
        File photo = new File(painter.getStringExtra("path"));
        assertEquals(64, BitmapFactory.decodeFile(photo.getPath()).getWidth());
        File kidFolder = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.DORLEBEX_IMAGES_ROOT_FOLDER)
                + "/Dana 7" + app.getString(R.string.DORLEBEX_KID_IMAGES_FOLDER_SUFFIX));
        File[] kidPhotos = kidFolder.listFiles();
        // Exactly one file in the kid's folder, with the same length as the painter's photo.
        assertEquals(1, kidPhotos.length);
        assertEquals(photo.length(), kidPhotos[0].length());
    }
}
