/*
 * Turns taps on a RecyclerView into item clicks: a GestureDetector fed from onInterceptTouchEvent
 * flags a completed single tap, and only then is the touched child looked up and reported.
 */
package com.dorlebex.drawpaintlib.color_bar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a tap on a RecyclerView as onItemClick(itemView, adapterPosition); a tap that hits no
 * item reports a null view and position -1.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	private final OnItemClickListener mListener;
	private final GestureDetector mGestureDetector;

	public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
		mListener = listener;
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Only a single tap returns true, so drags and scrolls pass on to the
				// RecyclerView.
				return true;
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
		if (mGestureDetector.onTouchEvent(e)) {
			View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
			mListener.onItemClick(child, child != null ? recyclerView.getChildAdapterPosition(child) : RecyclerView.NO_POSITION);
			// Returning true claims the tap's final event, so the RecyclerView and its children do
			// not also handle it.
			return true;
		}
		return false;
	}

	@Override
	public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
	}
}
