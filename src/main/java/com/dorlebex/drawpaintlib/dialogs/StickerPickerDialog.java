/*
 * Shows a full-screen, cancelable dialog with a three-column grid of sticker image paths and
 * reports the tapped path to a registered listener. The paths are gathered from the "stickers"
 * folder when the dialog is constructed. onCreate then inflates the layout through initDialog
 * before installing it as the content view. The grid item size and the title bar height are both
 * set only after layout, because each is computed from a measured view size. Opening and closing
 * are guarded by the dialog's showing state and require the context to be an Activity.
 */
package com.dorlebex.drawpaintlib.dialogs;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlebex.drawpaintlib.cache_and_bmp_loader.CacheAndBitmapLoader;
import com.dorlebex.drawpaintlib.utils.AppLogger;
import com.dorlebex.drawpaintlib.utils.GenUtils;
import com.dorlebex.painter.lib.R;

import java.util.ArrayList;

public class StickerPickerDialog extends BaseDialog {

    // ==========================================
    // Interfaces
    // ==========================================
    public static interface IonStickerClickListener {
        /**
         * Receives the path string from the list at the tapped position.
         */
        void onStickerClick(String imagePath);
    }

    // ==========================================
    // Members
    // ==========================================
    private ArrayList<String> imagePathList = new ArrayList<String>();
    private View mRootView;
    private GridView mGridView;
    private Context mContext;

    /**
     * Optional; when null, grid taps are ignored.
     */
    private IonStickerClickListener mStickerClikcListener;

    private ImageButton mExitbutton;
    private TextView mTitleTextView;
    private RelativeLayout topDialogContainer;


    public StickerPickerDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        setCancelable(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must be set before loadStickers, which reads it.
        mContext = context;
        loadStickers();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // initDialog creates mRootView, so it has to run before setContentView, which would
        // otherwise receive null.
        initDialog();
        setContentView(mRootView);
    }

    @Override
    protected void initDialog() {
        super.initDialog();

        initGridView();
        initTextViewAndButtons();

    }

    private void loadStickers() {
        // Skips loading again when paths are already present.
        if (imagePathList.isEmpty()) {
            imagePathList = GenUtils.loadIconsFromFolder(mContext, "stickers");
        }
    }

    private void initGridView() {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRootView = layoutInflater.inflate(R.layout.picker_dialog_layout, null, false);
        mGridView = (GridView) mRootView.findViewById(R.id.pickerDialogGridView);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mStickerClikcListener != null) {
                    // The position comes from the adapter, whose list is a copy of imagePathList
                    // in the same order.
                    mStickerClikcListener.onStickerClick(imagePathList.get(position));
                }
            }
        });

        // Three columns match the divisor of 3 used for the item size below.
        mGridView.setNumColumns(3);
        mGridView.setGravity(Gravity.CENTER);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mGridView.setLayoutTransition(new LayoutTransition());
        }
        mGridView.setSmoothScrollbarEnabled(true);
        mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        mGridView.setPadding(GenUtils.dpToPx(mContext, 5), GenUtils.dpToPx(mContext, 5),
                GenUtils.dpToPx(mContext, 5), GenUtils.dpToPx(mContext, 5));
        // Column width - width of the grid view minus 20% divided by the number of columns
        // (leaving spaces between columns).

        GenUtils.setOnGlobalLayoutFinishListener(mGridView,
                new GenUtils.OnGlobalLayoutFinishedListener() {
                    @Override
                    public void onLayoutFinished() {
                        // The adapter is built here rather than up front because the item size
                        // depends on the grid's width after layout. Example: a grid 1000 px wide
                        // gives (1000 - 200) / 3, truncated to 266 px per item.
                        mGridView.setAdapter(new StickerImageAdapter(mContext, imagePathList, (int) ((mGridView
                                .getWidth() - mGridView.getWidth() * 20 / 100f) / 3f )));
                    }
                }
        );
    }

    public void initTextViewAndButtons() {
        mTitleTextView = (TextView) mRootView.findViewById(R.id.pickerDialogTitle);
        mTitleTextView.setText(R.string.pick_sticker);


        mExitbutton = (ImageButton) mRootView.findViewById(R.id.pickerDialogCloseBtn);
        mExitbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        topDialogContainer = (RelativeLayout) mRootView.findViewById(R.id.topDialogContainer);
        GenUtils.setOnGlobalLayoutFinishListener(topDialogContainer,
                new GenUtils.OnGlobalLayoutFinishedListener() {
                    @Override
                    public void onLayoutFinished() {
                        // Example: a root 1920 px tall gives 115.2, truncated to 115 px.
                        int topContainerHeight = (int) (mRootView.getHeight() * 6 / 100.f); //We want the height to be 6% of the parent
                        topDialogContainer.getLayoutParams().height = topContainerHeight;
                    }
                }
        );
    }

    @Override
    public void openDialog() {
        // The cast means the context must be an Activity, otherwise a ClassCastException is
        // thrown. The checks avoid showing twice or showing over a finishing Activity.
        if (!isShowing() && !((Activity) mContext).isFinishing()) {
            super.openDialog();
        }
    }

    @Override
    public void closeDialog() {

        // Dismisses only a dialog that is showing, and not while the Activity is finishing.
        if (isShowing() && !((Activity) mContext).isFinishing()) {
            super.closeDialog();
        }
    }

    /**
     * Replaces any earlier listener; passing null turns off tap reporting.
     */
    public void setOnStickerClickListener(IonStickerClickListener clickListener) {
        mStickerClikcListener = clickListener;
    }

    /**
     * Serves square image cells of one fixed pixel size for the sticker grid, loading each image
     * through CacheAndBitmapLoader.
     */
    private class StickerImageAdapter extends BaseAdapter {
        /**
         * Images' list
         */
        private ArrayList<String> imagesList = new ArrayList<String>();


        /**
         * Context
         */
        private Context mContext;


        /**
         * Side length in pixels for each cell, computed by the dialog from the grid width.
         */
        private int mItemSize = 0;

        /**
         * Constructor
         *
         * @param c Current context
         */
        public StickerImageAdapter(Context c, ArrayList<String> imagesArray, int itemSize) {
            mContext = c;
            // Copies the caller's list, so later changes to that list do not reach this adapter.
            imagesList.clear();
            imagesList.addAll(imagesArray);
            mItemSize = itemSize;
            AppLogger.printWarningLog("ITEM WIDTH = " + mItemSize);
        }

        public int getCount() {
            return imagesList.size();
        }

        public Object getItem(int position) {
            return imagesList.get(position);
        }

        public long getItemId(int position) {
            // Every item reports id 0.
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;

            if (convertView == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.dialog_picker_grid_item_layout, parent, false);
                holder = new ViewHolder();
                holder.imageView = (ImageView) view.findViewById(R.id.imageview1);
                // The size is applied only when a cell is first inflated. Recycled cells keep the
                // size set then, which does not change for the adapter's whole life.
                AbsListView.LayoutParams params = (AbsListView.LayoutParams) holder.imageView.getLayoutParams();
                params.height = mItemSize;
                params.width = mItemSize;
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }


            // Runs for both new and recycled cells, so a reused cell gets the image of its new
            // position. The alternative key is the path followed by the suffix "s".
            CacheAndBitmapLoader.load(mContext,imagesList.get(position))
                    .setAlternativeKey(imagesList.get(position)+"s")
                    .into(holder.imageView);


            return view;
        }


        private class ViewHolder {
            public ImageView imageView;
        }

    }
}
