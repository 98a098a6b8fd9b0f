/*
 * Full-screen dialog that shows image paths in a two-column grid and reports the tapped path to a
 * listener. The constructor fills the path list from the "coloring" folder, or from "stickers" if
 * that gives nothing. Views are built only in onCreate, where initDialog inflates the layout and
 * wires the grid, title and close button before setContentView. The adapter is attached after the
 * grid is laid out, once its width is known, so each cell is a square half that width.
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

public class ColoringPagePickerDialog extends BaseDialog {

	/**
	 * Receives the path of the tapped grid item.
	 */
	public static interface IonColoringClickListener {
		public void onColoringPageImageClick(String pickedImagePath);
	}

	private Context mContext;
	private View mRootView;
	private GridView mGridView;
	private ArrayList<String> imagePathList = new ArrayList<String>();
	private IonColoringClickListener mColoringClickListener;
	private TextView mTitleTextView;
	private ImageButton mExitbutton;
	private RelativeLayout topDialogContainer;

	public ColoringPagePickerDialog(Context context) {
		super(context,
				R.style.FullTransparentBackground);

		this.setCancelable(true);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.mContext = context;

		// The field starts as an empty list, so this load always runs.
		if (imagePathList.isEmpty()) {
			this.imagePathList = GenUtils.loadIconsFromFolder(mContext,
					"coloring");
		}

		// Uses the "stickers" folder only when the coloring folder produced an empty list.
		loadStickers();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initDialog();
		// initDialog must run first, because it inflates mRootView, which is null before that
		// call.
		setContentView(mRootView);
	}

	@Override
	protected void initDialog() {
		super.initDialog();

		// initGridView
		initGridView();
		initTextViewAndButtons();
	}

	private void loadStickers() {
		if (imagePathList.isEmpty()) {
			this.imagePathList = GenUtils.loadIconsFromFolder(mContext,
					"stickers");
		}
	}

	private void initGridView() {

		LayoutInflater layoutInflater = (LayoutInflater) mContext
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// mRootView is created here, so initTextViewAndButtons, which looks up views in it, must
		// be called after this method.
		mRootView = layoutInflater.inflate(
				R.layout.picker_dialog_layout, null, false);

		mGridView = (GridView) mRootView.findViewById(R.id.pickerDialogGridView);

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			                        int position, long id) {

				// Taps before a listener is set are ignored. The path is read from the dialog's
				// own list, which holds the same entries the adapter copied.
				if (mColoringClickListener != null) {
					mColoringClickListener
							.onColoringPageImageClick(imagePathList.get(position));
				}

			}
		});

		mGridView.setNumColumns(2);
		mGridView.setGravity(Gravity.CENTER);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
			mGridView.setLayoutTransition(new LayoutTransition());
		}

		mGridView.setSmoothScrollbarEnabled(true);
		mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

		// The adapter is built after layout because getWidth() is 0 before then. For a 720 px wide
		// grid each item gets 720 / 2 = 360 px, matching the two columns set above.
		GenUtils.setOnGlobalLayoutFinishListener(mGridView,
				new GenUtils.OnGlobalLayoutFinishedListener() {

					@Override
					public void onLayoutFinished() {

						mGridView.setAdapter(new ColoringImageAdapter(
								mContext, imagePathList, mGridView.getWidth() / 2));

					}
				});

	}

	public void initTextViewAndButtons() {
		// get title text view
		mTitleTextView = (TextView) mRootView
				.findViewById(R.id.pickerDialogTitle);
		mTitleTextView.setText(R.string.pick_coloring_page);

		// --exit button
		mExitbutton = (ImageButton) mRootView
				.findViewById(R.id.pickerDialogCloseBtn);

		mExitbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeDialog();
			}
		});

		topDialogContainer = (RelativeLayout) mRootView
				.findViewById(R.id.topDialogContainer);

		// need to wait
		GenUtils.setOnGlobalLayoutFinishListener(topDialogContainer,
				new GenUtils.OnGlobalLayoutFinishedListener() {

					@Override
					public void onLayoutFinished() {
						// Text view size
						int nTextViewSize = (int) ((mRootView.getHeight()
								* 6 / 100.0F));

						// The top bar gets 6% of the root height, e.g. a 1000 px root gives (int)
						// 60.0 = 60 px.
						topDialogContainer.getLayoutParams().height = nTextViewSize;

					}
				});

	}

	/**
	 * Adapter over its own copy of the path list; every cell's image view is sized mItemSize by
	 * mItemSize.
	 */
	private class ColoringImageAdapter extends BaseAdapter {

		private class ViewHolder {

			public ImageView imageView;

			public ViewHolder() {

			}

		}

		private ArrayList<String> imagesList = new ArrayList<String>();
		private Context mContext;
		private int mItemSize;

		public ColoringImageAdapter(Context ctx,
				ArrayList<String> drawableList, int itemWidth) {
			this.mContext = ctx;

			this.imagesList.clear();
			this.imagesList.addAll(drawableList);
			this.mItemSize = itemWidth;

			AppLogger.printWarningLog("ITEM WIDTH = " + mItemSize);
		}

		@Override
		public int getCount() {

			return imagesList.size();
		}

		@Override
		public Object getItem(int position) {
			return imagesList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every item reports id 0, so clicks are resolved by position only.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			ViewHolder holder;

			// A row is inflated and sized only when no recycled view is offered. Recycled views
			// keep the size and holder set here.
			if (v == null) {
				v = LayoutInflater.from(mContext).inflate(
						R.layout.dialog_picker_grid_item_layout, parent, false);
				holder = new ViewHolder();

				holder.imageView = (ImageView) v.findViewById(R.id.imageview1);

				AbsListView.LayoutParams params = (AbsListView.LayoutParams) holder.imageView
						.getLayoutParams();
				params.height = mItemSize;
				params.width = mItemSize;

				v.setTag(holder);

			} else {
				holder = (ViewHolder) v.getTag();

			}

			// Each bind asks the loader for the path with a 240 by 240 pre-load scale and a second
			// key made of the path plus "s", and targets the holder's image view.
			CacheAndBitmapLoader
			.load(mContext, imagesList.get(position))
			.setPreLoadScaleSize(240, 240)
			.setAlternativeKey(imagesList.get(position) + "s")
			.into(holder.imageView);

			return v;

		}
	}

	/**
	 * The grid's click handler reads this field at tap time, so it can be set before or after
	 * showing.
	 */
	public void setOnColoringPageClickListener(IonColoringClickListener listener) {
		this.mColoringClickListener = listener;
	}

}
