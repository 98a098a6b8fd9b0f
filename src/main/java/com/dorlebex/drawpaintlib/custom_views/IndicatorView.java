package com.dorlebex.drawpaintlib.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the brush size as a dot in its middle: the size, kept within the range, is the dot's
 * diameter in pixels, scaled down only when the range's top does not fit in the view.
 */
public class IndicatorView extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mMinValue = 1;
	private int mMaxValue = 1;
	private int mCurrentSize = 1;

	public IndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.DKGRAY);
		mPaint.setStyle(Paint.Style.FILL);
	}

	public void setRangeValues(int minValue, int maxValue) {
		mMinValue = minValue;
		mMaxValue = maxValue;
		invalidate();
	}

	public void setCurrentSize(int size) {
		mCurrentSize = size;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int side = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		float size = Math.max(mMinValue, Math.min(mMaxValue, mCurrentSize));
		float diameter = mMaxValue > side ? size * side / mMaxValue : size;
		canvas.drawCircle(getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f,
				getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f, diameter / 2f, mPaint);
	}
}
