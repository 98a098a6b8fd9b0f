/*
 * Confirmation dialog with one delete action. Tapping it plays a click animation, then dismisses
 * the dialog and calls onDelete on the registered listener. The close button dismisses without
 * notifying the listener. The constructor inflates the layout and runs initDialog before
 * setContentView, so every view field, including the text setConfirmationTitle uses, is set when
 * construction returns.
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

import com.dorlebex.drawpaintlib.utils.AnimationManager;
import com.dorlebex.drawpaintlib.utils.GenUtils;
import com.dorlebex.painter.lib.R;

public class ConfirmationDeleteDialog extends BaseDialog {

	public static interface IOnConfirmationDeleteListener {
		public void onDelete();
	}

	private Context mContext;
	private View mRootView;
	private TextView mTitleTextView;
	private ImageButton mExitbutton;
	private RelativeLayout topDialogContainer;
	private IOnConfirmationDeleteListener mClickListener;
	private TextView mConfirmationTitle;
	private ImageButton mDontSaveBtn;

	public ConfirmationDeleteDialog(Context context) {
		super(context, R.style.FullTransparentBackground);

		this.setCancelable(true);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.mContext = context;
		LayoutInflater layoutInflater = (LayoutInflater) mContext
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		mRootView = layoutInflater.inflate(
				R.layout.confirmation_delete_dialog_layout, null, false);
		// initDialog looks up views in mRootView, so the inflation above must come first.
		initDialog();
		setContentView(mRootView);
	}

	@Override
	protected void initDialog() {
		super.initDialog();

		// get title text view
		mTitleTextView = (TextView) mRootView
				.findViewById(R.id.pickerDialogTitle);
		mTitleTextView.setText(R.string.confirm_delete_dialog_title);

		// get confirmation title
		mConfirmationTitle = (TextView) mRootView
				.findViewById(R.id.confirmationTitleText);

		// --exit button
		mExitbutton = (ImageButton) mRootView
				.findViewById(R.id.pickerDialogCloseBtn);

		mExitbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeDialog();
			}
		});

		// In this layout the delete action uses the dontSaveBtn id.
		mRootView.findViewById(R.id.dontSaveBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AnimationManager.animateClick(v,
						new AnimationManager.IOnSimpleAnimationListener() {

							@Override
							public void onAnimStart() {

							}

							@Override
							public void onAnimEnd() {
								// The dialog is dismissed before the listener runs, once the
								// animation ends. With no listener the tap only closes the dialog.
								closeDialog();
								if (mClickListener != null) {
									mClickListener.onDelete();
								}
							}
						});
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

						// The root height is 0 before layout, so the 6% top bar height is computed
						// in this callback; a 1200 px root gives 72 px.
						topDialogContainer.getLayoutParams().height = nTextViewSize;

					}
				});

	}

	@Override
	public void openDialog() {
		// Repeats the base class's showing and finishing checks, here read through mContext, which
		// holds the same Activity.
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

	public void setOnConfirmationDeleteListener(
			IOnConfirmationDeleteListener listener) {
		this.mClickListener = listener;
	}

	/**
	 * Takes a string resource id. It works any time after the constructor, which has already
	 * looked up the view.
	 */
	public void setConfirmationTitle(int resID) {
		mConfirmationTitle.setText(resID);
	}

}
