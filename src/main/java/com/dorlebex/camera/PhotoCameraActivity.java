/*
 * Runs a still-camera screen whose result goes back to the caller. onCreate reads the intent
 * extras and builds the layout. onResume opens the camera and onPause releases it, while the
 * preview surface arrives and leaves through the SurfaceHolder callbacks, so startPreview is
 * called from both sides. mPreviewing is shared by these paths and by takePicture, which needs a
 * running preview. After one picture, onJpegTaken writes it out, sets the result and finishes the
 * activity.
 */
package com.dorlebex.camera;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The kid camera: shows the preview and, on the shutter, writes the JPEG to the file named by
 * EXTRA_OUTPUT and, in kid mode, a copy into the kid's images folder, then returns RESULT_OK.
 */
public class PhotoCameraActivity extends NoSearchActivity implements SurfaceHolder.Callback {

    private static final String TAG = "PhotoCameraActivity";

    /**
     * Held only from onResume to onPause; null otherwise, which makes startPreview and takePicture
     * return at once.
     */
    private Camera mCameraDevice;
    /**
     * Set by surfaceChanged, cleared by surfaceDestroyed and by reloadLayout, since each new
     * layout brings a new SurfaceView.
     */
    private SurfaceHolder mSurfaceHolder;
    private ImageView mReviewThumbnail;
    private Uri mSaveUri;
    private boolean mIsKidMode;
    private String mKidName;
    private String mKidId;
    private boolean mIsShowPreviewThumbnail;
    /**
     * True from a successful startPreview until stopPreview or the picture callback; it keeps the
     * preview from being started twice.
     */
    private boolean mPreviewing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mSaveUri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        mIsKidMode = intent.getBooleanExtra("INTENT_KEY_IS_KID_MODE", false);
        mKidName = intent.getStringExtra("INTENT_KEY_KID_NAME");
        mKidId = intent.getStringExtra("INTENT_KEY_KID_ID");
        mIsShowPreviewThumbnail = intent.getBooleanExtra("INTENT_KEY_IS_SHOW_PREVIEW_THUMBNAIL", false);
        reloadLayout();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        reloadLayout();
    }

    @Override
    protected void reloadLayout() {
        // The old SurfaceView goes away with setContentView, so its preview stops first; this also
        // clears mPreviewing for the new surface.
        stopPreview();
        setContentView(R.layout.camera);
        SurfaceView preview = (SurfaceView) findViewById(R.id.camera_preview);
        mSurfaceHolder = null;
        preview.getHolder().addCallback(this);
        mReviewThumbnail = (ImageView) findViewById(R.id.review_thumbnail);
        mReviewThumbnail.setVisibility(View.GONE);
        findViewById(R.id.shutter_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
        findViewById(R.id.GoBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Opened on each resume because onPause releases it; on failure the toast shows, the
            // activity finishes and the return skips startPreview.
            mCameraDevice = openCamera();
        } catch (CameraHardwareException e) {
            Log.e(TAG, "Failed to open the camera", e);
            Toast.makeText(this, R.string.cannot_connect_camera, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopPreview();
        if (mCameraDevice != null) {
            mCameraDevice.release();
            mCameraDevice = null;
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Camera.open() gives null without a back-facing camera and throws when it cannot connect;
     * both become one CameraHardwareException.
     */
    private static Camera openCamera() throws CameraHardwareException {
        try {
            Camera camera = Camera.open();
            if (camera == null) {
                throw new RuntimeException("No back-facing camera");
            }
            return camera;
        } catch (RuntimeException e) {
            throw new CameraHardwareException(e);
        }
    }

    // The preview starts once both the camera and the preview surface are there.
    private void startPreview() {
        if (mPreviewing || mCameraDevice == null || mSurfaceHolder == null) {
            return;
        }
        try {
            mCameraDevice.setPreviewDisplay(mSurfaceHolder);
            // Only portrait turns the preview by 90 degrees; in landscape the orientation is left
            // unchanged.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                mCameraDevice.setDisplayOrientation(90);
            }
            mCameraDevice.startPreview();
            mPreviewing = true;
        } catch (IOException e) {
            Log.e(TAG, "Failed to start the preview", e);
        }
    }

    private void stopPreview() {
        if (mCameraDevice != null && mPreviewing) {
            mCameraDevice.stopPreview();
        }
        mPreviewing = false;
    }

    // A picture can be taken only while the preview runs, and one at a time.
    private void takePicture() {
        if (mCameraDevice == null || !mPreviewing) {
            return;
        }
        // Disabled so a second tap cannot start another capture; every path of onJpegTaken
        // finishes the activity.
        findViewById(R.id.shutter_button).setEnabled(false);
        mCameraDevice.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // The camera stops its preview when it takes a picture, so clearing the flag keeps
                // onPause from stopping it again.
                mPreviewing = false;
                onJpegTaken(data);
            }
        });
    }

    private void onJpegTaken(byte[] jpeg) {
        // The output may be a file Uri or, once the system has scanned that file, a media Uri.
        if (mSaveUri != null) {
            try {
                // writeJpeg closes the stream; on failure the caller gets RESULT_CANCELED and no
                // kid copy is made.
                writeJpeg(getContentResolver().openOutputStream(mSaveUri), jpeg);
            } catch (IOException e) {
                Log.e(TAG, "Failed to write " + mSaveUri, e);
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
        }
        if (mIsKidMode) {
            // The path is the root folder name, then the kid's name, a space, the id and the
            // suffix: name A and id 7 give "A 7" plus the suffix.
            File kidFolder = new File(Environment.getExternalStorageDirectory(), getString(R.string.DORLEBEX_IMAGES_ROOT_FOLDER)
                    + File.separator + mKidName + " " + mKidId + getString(R.string.DORLEBEX_KID_IMAGES_FOLDER_SUFFIX));
            try {
                // A failed copy is only logged: the result stays RESULT_OK, since the main output
                // was already written.
                if (!kidFolder.isDirectory() && !kidFolder.mkdirs()) {
                    throw new IOException("Cannot create " + kidFolder);
                }
                writeJpeg(new FileOutputStream(new File(kidFolder, "IMG" + System.currentTimeMillis() + ".jpg")), jpeg);
            } catch (IOException e) {
                Log.e(TAG, "Failed to copy the picture into " + kidFolder, e);
            }
        }
        if (mIsShowPreviewThumbnail) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes one in 8 pixels each way, 1/64 of the pixels: a 3264x2448 picture becomes
            // 408x306.
            options.inSampleSize = 8;
            mReviewThumbnail.setImageBitmap(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options));
            mReviewThumbnail.setVisibility(View.VISIBLE);
        }
        setResult(RESULT_OK);
        finish();
    }

    private static void writeJpeg(OutputStream out, byte[] jpeg) throws IOException {
        try {
            out.write(jpeg);
        } finally {
            out.close();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mSurfaceHolder = holder;
        startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops the preview while the surface still exists, then drops the holder so startPreview
        // waits for a new one.
        stopPreview();
        mSurfaceHolder = null;
    }
}
