/*
 * Extends the gallery's source loading with the files in the app's folder under the public
 * Pictures directory. After the base sources load, each file is sorted by whether its absolute
 * path contains the id marker. Unmarked files go straight into the inherited filesPathArrayList.
 * Marked files are added only when the id after the marker equals the id held by
 * DorlebexPainterApplication. Each entry keeps its path and last-modified time.
 */
package com.dorlebex.drawpaintlib;

import android.os.Environment;

import com.dorlebex.gallery.ImgDataHolder;
import com.dorlebex.gallery.DorlebexGalleryActivity;
import com.dorlebex.painter.lib.R;

import java.io.File;
import java.util.ArrayList;

public class CustomDorlebexGalleryActivity extends DorlebexGalleryActivity {

    /**
     * Marks a file as tied to one id; the id text follows this marker in the path.
     */
    private final static String DORLEBEX_ID_PATH_INDICATION_DIVIDER = "_kId_";

    @Override
    public void loadSourcesContent() {
        super.loadSourcesContent();

        File photoDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File targetDirector = new File(photoDir, getString(R.string.main_folder_name));

        if (targetDirector != null && targetDirector.exists()) {
            ArrayList<ImgDataHolder> userFilesPathArrayList = new ArrayList<ImgDataHolder>();
            for (File file : targetDirector.listFiles()) {
                if (file.getAbsolutePath().contains(DORLEBEX_ID_PATH_INDICATION_DIVIDER)) {
                    userFilesPathArrayList.add(new ImgDataHolder(file.getAbsolutePath(), file.lastModified()));
                } else {
                    filesPathArrayList.add(new ImgDataHolder(file.getAbsolutePath(), file.lastModified()));
                }
            }

            if (!userFilesPathArrayList.isEmpty()) {
                for (int i = 0; i < userFilesPathArrayList.size(); i++) {
                    String path = userFilesPathArrayList.get(i).mPath;
                    if (path != null) {
                        // The id runs from just after the first marker up to the next underscore;
                        // for example "pic_kId_ab12_3.png" leaves "ab12_3.png", which splits to
                        // "ab12".
                        int index = path.indexOf(DORLEBEX_ID_PATH_INDICATION_DIVIDER);
                        String kidId = path.substring(index + DORLEBEX_ID_PATH_INDICATION_DIVIDER.length(), path.length());
                        String[] items = kidId.split("_");
                        if (items.length > 0) {
                            kidId = items[0];
                        }

                        // When the application id is null this never matches, so no marked file is
                        // shown.
                        if (kidId.equals(DorlebexPainterApplication.getInstance().getDorlebexKidID())) {
                            filesPathArrayList.add(userFilesPathArrayList.get(i));
                        }
                    }
                }
            }
        }
    }
}
