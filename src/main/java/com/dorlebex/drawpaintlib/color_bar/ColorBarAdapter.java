/*
 * Feeds a RecyclerView color bar: each item inflates a frame holding one image, loads the item's
 * image resource through CacheAndBitmapLoader, and places the image vertically by the item's
 * chosen and dirty flags. Chosen items rest raised at an anchor y and the others rest lowered at
 * an offset y, both derived from the item height in the constructor. A dirty item animates once
 * between the two positions, then has its flag cleared, while a clean item is placed directly. The
 * black brush switch changes only how many items the bar reports.
 */
package com.dorlebex.drawpaintlib.color_bar;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorlebex.drawpaintlib.cache_and_bmp_loader.CacheAndBitmapLoader;
import com.dorlebex.drawpaintlib.painter.ColorResource;
import com.dorlebex.painter.lib.R;

import java.util.ArrayList;

/**
 * Provides the color item views of the color bar.
 */
@SuppressLint("NewApi")
public class ColorBarAdapter extends RecyclerView.Adapter<ColorBarAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference, not copied, so onBindViewHolder clears the dirty flags in the caller's
     * own list.
     */
    private ArrayList<ColorResource> mDataset;
    private int mColorIndex;
    private int mAnimYOffset;
    private int mAnimYAnchor;
    /**
     * Width and height given to every item's image layout params in ViewHolder.
     */
    private int mItemWidth;
    private int mItemHeight;
    /**
     * Duration in milliseconds of the raise and lower animations that onBindViewHolder starts.
     */
    public static final int ANIMATION_LENGTH = 250;
    private IOnColorPickerListener mColorPickerListener;

    /**
     * When false, getItemCount leaves out the last dataset entry; true by default.
     */
    private boolean mIsEnabledBlackColorBrush = true;

    /**
     * Holds the image view of a single color item.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImageView;

        /**
         * Sizes the image to the item size, pins it to the frame's bottom and starts it at the
         * lowered offset, so an image rests there until it is bound.
         */
        public ViewHolder(FrameLayout v) {
            super(v);
            mImageView = (ImageView) v.findViewById(R.id.itemView);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    mItemWidth, mItemHeight);
            params.gravity = Gravity.BOTTOM;
            mImageView.setLayoutParams(params);
            // setting default placement/anchor
            if (Build.VERSION.SDK_INT > 10) {
                mImageView.setY(mAnimYOffset);
            } else {
                // View.setY needs API 11, so older versions reach the same y with a zero-duration
                // animation.
                ObjectAnimator translation = ObjectAnimator.ofFloat(mImageView,
                        "y", 0, mAnimYOffset);
                translation.setDuration(0);
                translation.start();
            }
        }
    }

    /*
     * A Listener for tracking color picking upon onClick events of color bar
     */
    public interface IOnColorPickerListener {
        public void onColorPicker(int position, int color);
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public ColorBarAdapter(Context context, ArrayList<ColorResource> bitmapIDs,
                           int itemWidth, int itemHeight, int colorIndex) {
        mDataset = bitmapIDs;
        mContext = context;
        mItemWidth = itemWidth;
        mItemHeight = itemHeight;
        // For an item height of 120 the offset starts at (int)(120/5f)=24, the anchor is
        // (int)(120/12f)=10, and the offset becomes 24+10=34, so a chosen item rests 24 higher
        // than an unchosen one.
        mAnimYOffset = (int) (itemHeight / 5f);
        mAnimYAnchor = (int) (itemHeight / 12f);
        mAnimYOffset = mAnimYOffset + mAnimYAnchor;
        mColorIndex = colorIndex;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ColorBarAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
        // create a new view
        FrameLayout v = (FrameLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.color_picker_item_layout, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    @TargetApi(11)
    public void onBindViewHolder(ViewHolder holder,
                                 int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        CacheAndBitmapLoader.load(mContext, mDataset.get(position).getImageRes())
                .into(holder.mImageView);
        // Stores the position as an Integer tag, so it can be read back from the image view alone.
        holder.mImageView.setTag(Integer.valueOf(position));

        // A dirty item animates for ANIMATION_LENGTH from its old resting y to its new one, up to
        // the anchor if chosen and down to the offset if not.
        if (mDataset.get(position).isDirty()) {
            if (mDataset.get(position).isChoosen()) {
                ObjectAnimator translation = ObjectAnimator.ofFloat(
                        holder.mImageView, "y", mAnimYOffset, mAnimYAnchor);
                translation.setDuration(ANIMATION_LENGTH);
                translation.setInterpolator(new AccelerateDecelerateInterpolator());
                translation.start();
            } else {
                ObjectAnimator translation = ObjectAnimator.ofFloat(
                        holder.mImageView, "y", mAnimYAnchor, mAnimYOffset);
                translation.setDuration(ANIMATION_LENGTH);
                translation.setInterpolator(new AccelerateDecelerateInterpolator());
                translation.start();
            }
            // Clearing the flag makes later rebinds of this position snap into place without
            // animating again.
            mDataset.get(position).setDirty(false);
        } else {
            if (mDataset.get(position).isChoosen()) {
                // Clean items skip the animation and are set straight to their resting y.
                if (Build.VERSION.SDK_INT > 10) {
                    holder.mImageView.setY(mAnimYAnchor);
                } else {
                    ObjectAnimator translation = ObjectAnimator.ofFloat(
                            holder.mImageView, "y", mAnimYOffset, mAnimYAnchor);
                    translation.setDuration(0);
                    translation.start();
                }
            } else {
                if (Build.VERSION.SDK_INT > 10) {
                    holder.mImageView.setY(mAnimYOffset);
                } else {
                    ObjectAnimator translation = ObjectAnimator.ofFloat(
                            holder.mImageView, "y", mAnimYAnchor, mAnimYOffset);
                    translation.setDuration(0);
                    translation.start();
                }
            }
            mDataset.get(position).setDirty(false);
        }

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // With the black brush off, a dataset of 8 reports 7, so only positions 0 to 6 are bound;
        // the size check keeps an empty dataset at 0 and not -1.
        return (!mIsEnabledBlackColorBrush && mDataset.size() > 0) ? mDataset.size() - 1
                : mDataset.size();
    }

    /**
     * Only sets the flag; the item count changes on screen when RecyclerView next asks for
     * getItemCount.
     */
    public void enableBlackColorBrush(boolean enable) {
        this.mIsEnabledBlackColorBrush = enable;
    }

}
