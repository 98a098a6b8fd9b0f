/*
 * Non-cancelable progress dialog showing a rotating icon and an optional message. openDialog shows
 * the window without focus, then starts the rotation. closeDialog stops the rotation and dismisses
 * through runOnUiThread. setDialogText hides the message view when given an empty string.
 */
package com.dorlebex.drawpaintlib.dialogs;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlebex.painter.lib.R;

public class LoadingDialog extends BaseDialog {

	public interface LoadigDialogListener {
		public void onDismiss();
	}

	private Context mContext;
	private View mRootView;
	private ImageView mLoadingImageView;
	private TextView mTextView;

	public LoadingDialog(Context context) {
		super(context,
				R.style.FullTransparentBackground);

		// Back and outside touches cannot dismiss it; only closeDialog does.
		this.setCancelable(false);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		mRootView = layoutInflater.inflate(R.layout.loading_dialog_layout,
				null, false);

		this.mContext = context;

		initDialog();

		setContentView(mRootView);

	}

	@Override
	protected void initDialog() {
		super.initDialog();
		initLoadingView();
	}

	private void initLoadingView() {
		mLoadingImageView = (ImageView) mRootView
				.findViewById(R.id.LoadingIconImageView);

		mTextView = (TextView) mRootView
				.findViewById(R.id.loadingDialodTextView);

	}

	@Override
	public void openDialog() {
		if (!isShowing()) {
			if (!((Activity) mContext).isFinishing()) {

				final int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

				getWindow().setFlags(flags, flags);

				this.getWindow()
						.getDecorView()
						.setSystemUiVisibility(
								this.getWindow().getDecorView()
										.getSystemUiVisibility());

				// The base method also sets and clears FLAG_NOT_FOCUSABLE around show() and
				// repeats the showing and finishing checks.
				super.openDialog();
				// Not focusable only while showing, so the bars stay hidden; then it takes input again.
				getWindow().clearFlags(flags);

				// The icon and its rotation are set again on every open, since closeDialog clears
				// the animation.
				mLoadingImageView
						.setImageResource(R.drawable.loading_dialog_on_going_icon);
				RotateAnimation rotateAnimation = (RotateAnimation) AnimationUtils
						.loadAnimation(mContext,
								R.anim.loading_dialog_animation);
				mLoadingImageView.startAnimation(rotateAnimation);

			}
		}
	}

	@Override
	public void closeDialog() {
		if (isShowing()) {
			if (!((Activity) mContext).isFinishing()) {

				// The animation stops at once. runOnUiThread runs the dismissal directly on the UI
				// thread and posts it from any other thread, so the dismissal itself always
				// happens on the UI thread.
				mLoadingImageView.clearAnimation();

				((Activity) mContext).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						LoadingDialog.super.closeDialog();
					}
				});

			}
		}
	}

	public void setDialogText(String text) {
		// An empty string hides the view with GONE so it takes no space; any other text makes it
		// visible.
		if (text.equals("")) {
			mTextView.setText(text);
			mTextView.setVisibility(View.GONE);
		} else {
			mTextView.setText(text);
			mTextView.setVisibility(View.VISIBLE);
		}
	}

	public void setDialogText(int resID) {
		// Resolves the resource first, then applies the same empty-hides rule.
		String text = mContext.getString(resID);

		if (text.equals("")) {
			mTextView.setText(text);
			mTextView.setVisibility(View.GONE);
		} else {
			mTextView.setText(text);
			mTextView.setVisibility(View.VISIBLE);
		}
	}
}
