/*
 * Base for the library's dialogs: it records the owning Activity and shows or dismisses the dialog
 * only while that Activity is not finishing. On API 19 and up it also keeps the system bars
 * hidden. Subclasses call initDialog to install the bar-hiding listener, then use openDialog and
 * closeDialog instead of show and dismiss.
 */
package com.dorlebex.drawpaintlib.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

public class BaseDialog extends Dialog {

	/**
	 * Set by every constructor; openDialog and closeDialog do nothing when it is null or
	 * finishing.
	 */
	Activity activity = null;

	public BaseDialog(Context context) {
		super(context);

		// The context must be an Activity, because the cast throws ClassCastException otherwise;
		// the other two constructors have the same requirement.
		activity = (Activity) context;

	}

	public BaseDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);

		activity = (Activity) context;

	}

	public BaseDialog(Context context, int theme) {
		super(context, theme);

		activity = (Activity) context;

	}

	/**
	 * Overrides must call super so the bar-hiding listener gets installed.
	 */
	protected void initDialog() {
		setKitKatDimBarsListener();
	}

	public void openDialog() {
		if (activity != null && !activity.isFinishing()) {
			if (!isShowing()) {

				final int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

				// Show the dialog without focus, then clear the flag and
				// refresh the window layout
				getWindow().setFlags(flags, flags);

				// Re-applies the decor view's current system UI flags before show(), so the window
				// starts with the same bar state.
				this.getWindow()
						.getDecorView()
						.setSystemUiVisibility(
								this.getWindow().getDecorView()
										.getSystemUiVisibility());

				show();

				getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

				// updateViewLayout applies the window's attributes, now without
				// FLAG_NOT_FOCUSABLE, to the decor view that show() attached.
				WindowManager wm = (WindowManager) getContext()
						.getSystemService(Activity.WINDOW_SERVICE);
				wm.updateViewLayout(this.getWindow().getDecorView(),
						this.getWindow().getAttributes());
			}
		}
	}

	public void closeDialog() {
		if (activity != null && !activity.isFinishing()) {
			if (isShowing()) {
				dismiss();
			}
		}
	}

	@SuppressLint("NewApi")
	private void setKitKatDimBarsListener() {

		// Any system UI visibility change sets the immersive fullscreen flags again, so bars the
		// user reveals are hidden once more. The same flags are also applied once right away.
		// Below API 19 nothing is installed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			this.getWindow()
					.getDecorView()
					.setOnSystemUiVisibilityChangeListener(
							new View.OnSystemUiVisibilityChangeListener() {

								@Override
								public void onSystemUiVisibilityChange(int visibility) {

									getWindow()
											.getDecorView()
											.setSystemUiVisibility(
													View.SYSTEM_UI_FLAG_LAYOUT_STABLE
															| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
															| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
															| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
															| View.SYSTEM_UI_FLAG_IMMERSIVE
															| View.SYSTEM_UI_FLAG_FULLSCREEN);
								}
							});
			this.getWindow()
					.getDecorView()
					.setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_LAYOUT_STABLE
									| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
									| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
									| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
									| View.SYSTEM_UI_FLAG_IMMERSIVE
									| View.SYSTEM_UI_FLAG_FULLSCREEN);
		}
	}

}
