package com.dorlebex.drawpaintlib.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Slides the painter's bottom bars: the color bar sits right above the tool bar. Hiding the
 * color bar slides it down onto the tool bar, where it is then hidden so the tools stay usable;
 * hiding the brushes (tool) bar slides the tool bar off the bottom and lets the color bar take
 * its place.
 */
public class AnimationManager {

	public interface IOnSimpleAnimationListener {
		void onAnimStart();

		void onAnimEnd();
	}

	private static final long CLICK_ANIM_DURATION = 160;
	private static final float CLICK_SCALE = 0.85f;

	private final int mDuration;
	private boolean mIsBrushesBarHidden = false;

	public AnimationManager(Context context) {
		mDuration = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
	}

	public void animShowColorBar(View colorBar, int height) {
		// drops a hide still under way, with its hiding at the end
		colorBar.animate().cancel();
		colorBar.setVisibility(View.VISIBLE);
		slide(colorBar, mIsBrushesBarHidden ? height : 0);
	}

	public void animHideColorBar(final View colorBar, int height) {
		slide(colorBar, mIsBrushesBarHidden ? 2 * height : height).withEndAction(new Runnable() {
			@Override
			public void run() {
				colorBar.setVisibility(View.INVISIBLE);
			}
		});
	}

	public void animShowBrushesBar(View colorBar, View toolBar, int height) {
		mIsBrushesBarHidden = false;
		slide(toolBar, 0);
		slide(colorBar, 0);
	}

	public void animHideBrushesBar(View colorBar, View toolBar, int height) {
		mIsBrushesBarHidden = true;
		slide(toolBar, height);
		slide(colorBar, height);
	}

	private ViewPropertyAnimator slide(View view, float translationY) {
		return view.animate().translationY(translationY).setDuration(mDuration);
	}

	/**
	 * A short press: the view shrinks a little and comes back, then onAnimEnd is called (also
	 * when the animation is cut short).
	 */
	public static void animateClick(View view, final IOnSimpleAnimationListener listener) {
		AnimatorSet press = new AnimatorSet();
		press.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, CLICK_SCALE, 1f),
				ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, CLICK_SCALE, 1f));
		press.setDuration(CLICK_ANIM_DURATION);
		press.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				listener.onAnimStart();
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				listener.onAnimEnd();
			}
		});
		press.start();
	}
}
