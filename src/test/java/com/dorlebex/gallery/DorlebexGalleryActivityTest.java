/*
 * Walks the kid gallery path end to end. With kid id 7 and name Dana in the start intent, the main
 * screen's gallery button opens CustomDorlebexGalleryActivity. The gallery must list Dana's camera
 * photo and her drawing newest first, leaving out kid 9's drawing. Tapping a row returns its path
 * as RESULT_VALUE_KEY, and feeding that result back to the main activity starts PainterActivity on
 * the same path. picture writes small JPEGs with chosen modification times to set the order.
 */
package com.dorlebex.gallery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.dorlebex.drawpaintlib.CustomDorlebexGalleryActivity;
import com.dorlebex.drawpaintlib.PainterActivity;
import com.dorlebex.drawpaintlib.PainterActivityHelper;

import net.dorlebex.kidozpainter.DorlebexMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DorlebexGalleryActivityTest {

    @Test
    public void kidGalleryListsOnlyThisKidsPicturesNewestFirstAndATapOpensThePainter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The folder name is the camera module's root and suffix strings around "Dana 7", the name
        // followed by the kid id.
        File kidFolder = new File(Environment.getExternalStorageDirectory(), app.getString(com.dorlebex.camera.R.string.DORLEBEX_IMAGES_ROOT_FOLDER)
                + "/Dana 7" + app.getString(com.dorlebex.camera.R.string.DORLEBEX_KID_IMAGES_FOLDER_SUFFIX));
        kidFolder.mkdirs();
        File drawings = PainterActivityHelper.getAppPhotoDirectory(app);
        // Times are in milliseconds: the photo is oldest at 1000000 and Dana's drawing newest at
        // 3000000.
        String photo = picture(new File(kidFolder, "IMG1I.jpg"), 1000000L);
        String danasDrawing = picture(new File(drawings, "Painter1_kId_7_I.jpg"), 3000000L);
        // Kid 9's file, with a time between the two, must not show up at all.
        picture(new File(drawings, "Painter2_kId_9_I.jpg"), 2000000L);

        Intent start = new Intent(app, DorlebexMainActivity.class).putExtra("dorlebexKidId", "7").putExtra("dorlebexName", "Dana");
        DorlebexMainActivity main = Robolectric.buildActivity(DorlebexMainActivity.class, start).setup().get();
        main.findViewById(com.dorlebex.painter.lib.R.id.galleryBtn).performClick();
        // One second of looper time lets a delayed start of the gallery run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The gallery is started for a result; its intent is reused below both to build the
        // gallery and to match the result.
        Intent galleryIntent = shadowOf(main).getNextStartedActivityForResult().intent;

        CustomDorlebexGalleryActivity gallery = Robolectric.buildActivity(CustomDorlebexGalleryActivity.class, galleryIntent).setup().get();
        List<String> listed = new ArrayList<String>();
        for (ImgDataHolder holder : gallery.filesPathArrayList) {
            listed.add(holder.mPath);
        }
        // Newest first: the drawing at 3000000 comes before the photo at 1000000.
        assertEquals(Arrays.asList(danasDrawing, photo), listed);

        RecyclerView recyclerView = (RecyclerView) gallery.findViewById(R.id.RecyclerView);
        // Idling lets the RecyclerView lay out its rows before a view holder is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 is the photo, per the order checked above.
        recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        Intent result = shadowOf(gallery).getResultIntent();
        assertEquals(photo, result.getStringExtra("RESULT_VALUE_KEY"));

        // Hands the result to the main activity as if the gallery had finished, for the intent the
        // activity started.
        shadowOf(main).receiveResult(galleryIntent, Activity.RESULT_OK, result);
        Intent painter = shadowOf(main).getNextStartedActivity();
        assertEquals(PainterActivity.class.getName(), painter.getComponent().getClassName());
        assertEquals(photo, painter.getStringExtra("path"));
    }

    private static String picture(File file, long lastModified) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // This time orders the gallery; the content is a plain 8 x 8 image.
        file.setLastModified(lastModified);
        return file.getAbsolutePath();
    }
}
