/*
 * Lists the image files of each source folder once, in onCreate, sorts them by modification time
 * and shows them in a three-column grid of cells a third of the screen wide. The adapter reads
 * filesPathArrayList by position, so the list must be filled and sorted before the adapter is set.
 * A click maps the holder's adapter position back to a path and ends the activity with it.
 */
package com.dorlebex.gallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorlebex.drawpaintlib.cache_and_bmp_loader.CacheAndBitmapLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * Shows the pictures of the folders given in SOURCE_FOLDERS_KEY, newest first. A tap returns
 * RESULT_OK with the picked path in RESULT_VALUE_KEY.
 */
public class DorlebexGalleryActivity extends Activity {

    public static final String SOURCE_FOLDERS_KEY = "SOURCE_FOLDERS_KEY";
    public static final String RESULT_VALUE_KEY = "RESULT_VALUE_KEY";
    private static final int COLUMNS_COUNT = 3;

    protected ArrayList<ImgDataHolder> filesPathArrayList = new ArrayList<ImgDataHolder>();
    private ArrayList<String> mSourceFolders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dorlebex_gallery);
        // Null when the intent has no such extra; loadSourcesContent then adds nothing and the
        // grid stays empty.
        mSourceFolders = getIntent().getStringArrayListExtra(SOURCE_FOLDERS_KEY);

        loadSourcesContent();
        Collections.sort(filesPathArrayList, new Comparator<ImgDataHolder>() {
            @Override
            public int compare(ImgDataHolder o1, ImgDataHolder o2) {
                // The arguments are reversed (o2 before o1) so larger timestamps, the newer files,
                // come first; Long.compare gives the sign without subtracting two longs.
                return Long.compare(o2.mLastModified, o1.mLastModified);
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.RecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, COLUMNS_COUNT));
        // Cell size is widthPixels / 3 in integer division, e.g. 1080 px gives 360 px; it is used
        // as the item height and as the decode size.
        recyclerView.setAdapter(new GalleryAdapter(getResources().getDisplayMetrics().widthPixels / COLUMNS_COUNT));
    }

    /**
     * Fills filesPathArrayList with the pictures found in the source folders.
     */
    public void loadSourcesContent() {
        if (mSourceFolders == null) {
            return;
        }
        for (String folder : mSourceFolders) {
            File[] files = new File(folder).listFiles();
            // listFiles returns null for a missing or unreadable folder, which is skipped.
            if (files == null) {
                continue;
            }
            for (File file : files) {
                // Lower-cased with a fixed locale so the extension test also matches names such as
                // PHOTO.JPG whatever the device language.
                String name = file.getName().toLowerCase(Locale.US);
                if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                    filesPathArrayList.add(new ImgDataHolder(file.getAbsolutePath(), file.lastModified()));
                }
            }
        }
    }

    private void onImagePicked(String path) {
        Intent data = new Intent();
        data.putExtra(RESULT_VALUE_KEY, path);
        setResult(RESULT_OK, data);
        finish();
    }

    private class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

        private final int mItemSize;

        GalleryAdapter(int itemSize) {
            mItemSize = itemSize;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_image_item_layout, parent, false);
            // The height is forced to the cell size so each row is as tall as a column is wide.
            v.getLayoutParams().height = mItemSize;
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            CacheAndBitmapLoader.load(DorlebexGalleryActivity.this, filesPathArrayList.get(position).mPath)
                    .setPreLoadScaleSize(mItemSize, mItemSize).into(holder.mImageView);
        }

        @Override
        public int getItemCount() {
            return filesPathArrayList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            final ImageView mImageView;

            ViewHolder(View v) {
                super(v);
                mImageView = (ImageView) v.findViewById(R.id.ThumbnailImageView);
                v.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                int pos = getAdapterPosition();
                // NO_POSITION while the item is removed or a layout is pending; the click is then
                // ignored.
                if (pos != RecyclerView.NO_POSITION) {
                    onImagePicked(filesPathArrayList.get(pos).mPath);
                }
            }
        }
    }
}
