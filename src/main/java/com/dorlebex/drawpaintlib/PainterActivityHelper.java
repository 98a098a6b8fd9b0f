/*
 * Gives file and scale helpers for the drawing screens. getHowMuchToScale picks the factor for
 * fitting one size onto another. The directory methods find the public Pictures folder and the
 * app's own folder inside it, creating the latter when missing. getMyDrawings first moves files
 * from a fixed-name older folder into the app folder. It then returns the app folder's files as
 * absolute paths in reverse case-insensitive order.
 */
package com.dorlebex.drawpaintlib;

import android.content.Context;
import android.os.Environment;

import com.dorlebex.drawpaintlib.utils.AppLogger;
import com.dorlebex.drawpaintlib.utils.GenUtils;
import com.dorlebex.painter.lib.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PainterActivityHelper {

    /**
     * Every branch returns the larger of targetWidth/sourceWidth and targetHeight/sourceHeight, so
     * the scaled source covers the target on both sides. For 400x100 into 200x200 the ratios are
     * 0.5 and 2, and 2 is returned. For 400x800 into 200x200 they are 0.5 and 0.25, giving 0.5. A
     * zero source side with a nonzero target makes that ratio infinite.
     */
    public static float getHowMuchToScale(final int sourceWidth, final int sourceHeight,
                                      final int targetWidth, final int targetHeight) {
        float relativeWidthDifference = (float) targetWidth / sourceWidth;
        float relativeHeightDifference = (float) targetHeight / sourceHeight;

        /*
        * If the source is inside the target on BOTH dimensions
        * return the larger scale value
        */
        if (sourceWidth <= targetWidth && sourceHeight <= targetHeight) {
            return relativeWidthDifference > relativeHeightDifference ?
                    relativeWidthDifference :
                    relativeHeightDifference;
        }

        if (relativeWidthDifference <= 1 && relativeHeightDifference >= 1) {
            return relativeHeightDifference;
        }

        if ((relativeWidthDifference >= 1 && relativeHeightDifference <= 1)
                || (relativeWidthDifference > relativeHeightDifference)) {
            return relativeWidthDifference;
        }

        return relativeHeightDifference;
    }

    /**
     * Null when external storage is not mounted.
     */
    public static File getPhotoDirectory() {
        File outputDir = null;
        String externalStorageStagte = Environment.getExternalStorageState();
        if (externalStorageStagte.equals(Environment.MEDIA_MOUNTED)) {
            outputDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        }
        return outputDir;
    }

    /**
     * Also null when storage is not mounted; if creating the folder fails, the error is logged and
     * the File is still returned, so callers check exists.
     */
    public static File getAppPhotoDirectory(Context context) {
        File outputDir = null;
        String externalStorageStagte = Environment.getExternalStorageState();
        if (externalStorageStagte.equals(Environment.MEDIA_MOUNTED)) {
            File photoDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            outputDir = new File(photoDir, context.getString(R.string.main_folder_name));
            if (!outputDir.exists() && !outputDir.mkdirs()) {
                AppLogger.printErrorLog("Failed to create External drawings Photo Directory !!!!");
            }
        }
        return outputDir;
    }

    public static ArrayList<String> getMyDrawings(Context context) {

        // Migration runs before listing, so files moved from the older folder appear in this
        // result.
        migrateToNewVersionIfNeeded(context);

        ArrayList<String> list = new ArrayList<String>();

        File targetDirector = getAppPhotoDirectory(context);

        if (targetDirector != null && targetDirector.exists()) {
            final File[] files = targetDirector.listFiles();
            if (files != null) {
                for (File file : files) {
                    list.add(file.getAbsolutePath());
                }
            }
        }

        if (!list.isEmpty()) {
            Collections.sort(list, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    // Negating the comparison sorts descending, so "b.png" comes before "A.png".
                    return -o1.compareToIgnoreCase(o2);
                }
            });
        }

        return list;
    }

    /**
     * Fixed-name folder that migrateToNewVersionIfNeeded copies from; null when storage is not
     * mounted.
     */
    private static File getOldAppPhotoDirectory(Context context) {
        File outputDir = null;
        String externalStorageStagte = Environment.getExternalStorageState();
        if (externalStorageStagte != null) {
            if (externalStorageStagte.equals(Environment.MEDIA_MOUNTED)) {
                File photoDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                outputDir = new File(photoDir, "DORLEBEX Painter");
            }
        }
        return outputDir;
    }

    private static void migrateToNewVersionIfNeeded(Context context) {

        File oldDirectory = getOldAppPhotoDirectory(context);
        if (oldDirectory != null && oldDirectory.exists()) {
            File[] files = oldDirectory.listFiles();
            // An unreadable old folder, an unavailable target or a failed copy keeps the old
            // folder, so no drawing is lost; the next listing tries again.
            if (files == null) {
                return;
            }
            // An empty old folder skips the copy and is deleted directly.
            if (files.length > 0) {

                File targetDirector = getAppPhotoDirectory(context);

                if (targetDirector != null && targetDirector.exists()) {
                    try {
                        GenUtils.copyDirectory(oldDirectory, targetDirector);
                    } catch (IOException e) {
                        AppLogger.printErrorLog("Moving the old drawings failed: " + e);
                        return;
                    }
                } else {
                    return;
                }
            }
            // Runs once the old folder is empty or wholly copied.
            GenUtils.deleteFolder(oldDirectory);
        }
    }
}
