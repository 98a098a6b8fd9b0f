/*
 * Dialog offering two image sources, camera and gallery, each reported to a listener through its
 * own callback. Tapping either leaves the dialog open; only the close button dismisses it. After
 * layout, the top bar and both buttons are resized as fractions of the dialog's height, and the
 * buttons keep the camera button's width-to-height ratio. The constructor inflates the layout and
 * runs initDialog before setContentView.
 */
package com.dorlebex.drawpaintlib.dialogs;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlebex.drawpaintlib.utils.GenUtils;
import com.dorlebex.painter.lib.R;

public class ImageSourcePickerDialog extends BaseDialog {

	public static interface IOnImagePickerSourceClickListener {
		public void onGalleryClicked();

		public void onCameraClicked();
	}

	private Context mContext;
	private View mRootView;
	private IOnImagePickerSourceClickListener mSlikcListener;
	private ImageButton mCameraBtn;
	private ImageButton mGalleryBtn;
	private TextView mTitleTextView;
	private ImageButton mExitbutton;
	private RelativeLayout topDialogContainer;

	public ImageSourcePickerDialog(Context context) {
		super(context,
				R.style.FullTransparentBackground);

		this.setCancelable(true);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.mContext = context;
		LayoutInflater layoutInflater = (LayoutInflater) mContext
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		mRootView = layoutInflater.inflate(
				R.layout.image_source_picker_dialog_layout, null, false);
		// initDialog reads all views from mRootView, so inflation must come first.
		initDialog();
		setContentView(mRootView);
	}

	@Override
	protected void initDialog() {
		super.initDialog();

		// get title text view
		mTitleTextView = (TextView) mRootView
				.findViewById(R.id.pickerDialogTitle);
		mTitleTextView.setText(R.string.select_option);

		// get camera button
		mCameraBtn = (ImageButton) mRootView.findViewById(R.id.cameraPickBtn);
		// get gallery button
		mGalleryBtn = (ImageButton) mRootView.findViewById(R.id.galleryPickBtn);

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

						topDialogContainer.getLayoutParams().height = nTextViewSize;

						// set buttons ratio
						final float cameraBtnRatio = ((float) mCameraBtn
								.getWidth()) / ((float) mCameraBtn.getHeight());

						// Buttons size
						int nButtonsHeight = (int) ((mRootView.getHeight()
								* 19 / 100.0F));

						// Buttons take 19% of the root height. With a 1000 px root and a 200 x 100
						// camera button, ratio 2.0 makes both buttons 190 px high and 380 px wide.
						mCameraBtn.getLayoutParams().height = nButtonsHeight;
						mCameraBtn.getLayoutParams().width = (int) (nButtonsHeight * cameraBtnRatio);

						mGalleryBtn.getLayoutParams().height = nButtonsHeight;
						mGalleryBtn.getLayoutParams().width = (int) (nButtonsHeight * cameraBtnRatio);

					}
				});

		// Neither source button closes the dialog; the caller decides whether to call closeDialog.
		mCameraBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mSlikcListener != null) {
					mSlikcListener.onCameraClicked();
				}
			}
		});

		mGalleryBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mSlikcListener != null) {
					mSlikcListener.onGalleryClicked();
				}

			}
		});

	}

	@Override
	public void openDialog() {
		// Same checks as the base class, read through mContext, which is the same Activity.
		if (!isShowing()) {
			if (!((Activity) mContext).isFinishing()) {
				super.openDialog();
			}
		}
	}

	@Override
	public void closeDialog() {
		if (isShowing()) {
			if (!((Activity) mContext).isFinishing()) {
				super.closeDialog();
			}
		}
	}

	/**
	 * Replaces any earlier listener; with none set, source taps do nothing.
	 */
	public void setOnImagePickedClickListener(
			IOnImagePickerSourceClickListener listener) {
		this.mSlikcListener = listener;
	}

}
