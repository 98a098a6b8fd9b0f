/*
 * Shows a list of image paths in a RecyclerView as fixed-size rounded thumbnails and reports taps
 * with the tapped path and position. Each holder sizes its background and top views to the width
 * and height passed in. The top view carries the click listener and has its holder as its tag, so
 * onClick can find the row's current position. The adapter holds the caller's list object itself
 * rather than a copy.
 */
package com.dorlebex.drawpaintlib;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorlebex.drawpaintlib.cache_and_bmp_loader.CacheAndBitmapLoader;
import com.dorlebex.drawpaintlib.cache_and_bmp_loader.transformations.RoundedCornersTransformation;
import com.dorlebex.drawpaintlib.cache_and_bmp_loader.transformations.ThumbnailTransformation;
import com.dorlebex.painter.lib.R;

import java.util.ArrayList;

public class MyDrawingsAdapter extends RecyclerView.Adapter<MyDrawingsAdapter.ViewHolder> implements View.OnClickListener {

    private ArrayList<String> mDataset;
    private Context mContext;
    private int mItemHeight, mItemWidth;
    private IOnItemnClickListener iOnItemnClickListener;

    /**
     * Reads the position from the holder at tap time, skipping NO_POSITION and any position past
     * the end of the list, which can happen while items are changing.
     */
    @Override
    public void onClick(View view) {
        if (iOnItemnClickListener != null) {
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            int pos = viewHolder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION && pos < mDataset.size()) {
                if (iOnItemnClickListener != null) {
                    iOnItemnClickListener.onItemClick(mDataset.get(pos), pos);
                }
            }
        }
    }

    public MyDrawingsAdapter(Context context, ArrayList<String> myDataset, int mImageHeight, int mImageWidth, IOnItemnClickListener listener) {
        mDataset = myDataset;
        mContext = context;
        mItemHeight = mImageHeight;
        mItemWidth = mImageWidth;
        iOnItemnClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_drawing_image_item_layout, parent, false);
        ViewHolder vh = new ViewHolder(v);
        // One listener serves every row; the tag set on the next line lets it find the row.
        vh.iconTopImageView.setOnClickListener(this);
        vh.iconTopImageView.setTag(vh);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (position != RecyclerView.NO_POSITION && position < mDataset.size()) {
            // Loads the path scaled to the item size, applies the thumbnail and radius-10
            // rounded-corner transformations, and sets the alternative key to the path plus 's',
            // so "/d/a.png" becomes "/d/a.pngs".
            CacheAndBitmapLoader.load(mContext, mDataset.get(position)).setPreLoadScaleSize(mItemWidth, mItemHeight).transform(new ThumbnailTransformation(mItemWidth, mItemHeight))
                    .transform(new RoundedCornersTransformation(mContext, 10)).setAlternativeKey(mDataset.get(position) + 's').into(holder.mImageView);
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public interface IOnItemnClickListener {
        void onItemClick(String path, int position);
    }

    /**
     * Inner rather than static, because its constructor reads the adapter's item width and height.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView mImageView, iconTopImageView, iconBgImageView;
        public int fixOffset;

        public ViewHolder(View v) {
            super(v);
            mImageView = (ImageView) v.findViewById(R.id.icon);
            iconBgImageView = (ImageView) v.findViewById(R.id.iconBg);
            iconTopImageView = (ImageView) v.findViewById(R.id.iconTop);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iconBgImageView.getLayoutParams();
            params.height = mItemHeight;
            params.width = mItemWidth;
            iconBgImageView.setLayoutParams(params);

            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) iconTopImageView.getLayoutParams();
            params1.height = mItemHeight;
            params1.width = mItemWidth;
        }
    }
}
