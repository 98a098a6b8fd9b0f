package com.dorlebex.drawpaintlib.painter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.dorlebex.drawpaintlib.cache_and_bmp_loader.CacheAndBitmapLoader;
import com.dorlebex.drawpaintlib.cache_and_bmp_loader.ImageCache;
import com.dorlebex.drawpaintlib.painter.brushes.PathBrush;
import com.dorlebex.drawpaintlib.painter.struct.BucketDrawable;
import com.dorlebex.drawpaintlib.painter.struct.DrawObjectInterface;
import com.dorlebex.drawpaintlib.painter.struct.ImageDrawable;
import com.dorlebex.drawpaintlib.painter.struct.StickerDrawable;
import com.dorlebex.painter.lib.R;

import java.util.ArrayList;

/**
 * The painter's drawing surface, in three layers: the page (white, with a photo or a coloring
 * page fitted to the view), the drawing (the user's steps; the eraser clears only this one) and
 * the sticker being placed. Each finished step goes on the undo list, and undo and redo rebuild
 * the layers from that list.
 */
public class PainterView extends View {

	public static enum Draw_Mode {
		DRAW, BUCKET, STICKER
	}

	public interface IonTouchDrawSurfaceListener {
		void onTouchDown();

		void onTouchUp();
	}

	public interface IonSurfaceInitiated {
		void onInitiated();
	}

	public interface IOnDoingWorkListener {
		void onStartWork(int stringRes);

		void onFinishWork();
	}

	/**
	 * The size bar starts at 10, so the brush does too.
	 */
	private static final int START_BRUSH_SIZE = 10;

	private Draw_Mode mDrawMode = Draw_Mode.DRAW;
	private PathBrush.BrushType mBrushType = PathBrush.BrushType.PEN;
	private int mColor = Color.BLACK;
	private float mBrushSize = START_BRUSH_SIZE;
	private boolean mIsColoringPage = false;

	private Bitmap mPageLayer;
	private Canvas mPageCanvas;
	private Bitmap mDrawLayer;
	private Canvas mDrawCanvas;
	private Bitmap mStickerLayer;
	private Canvas mStickerCanvas;

	/** A photo or coloring page kept under the drawing. */
	private ImageDrawable mPageImage;
	/** A saved drawing being edited: the start of the drawing layer. */
	private ImageDrawable mDrawingImage;

	private final ArrayList<DrawObjectInterface> mUndoList = new ArrayList<DrawObjectInterface>();
	private final ArrayList<DrawObjectInterface> mRedoList = new ArrayList<DrawObjectInterface>();
	private PathBrush mCurrentBrush;
	private boolean mCurrentBrushMoved;
	private StickerDrawable mSticker;
	private boolean mIsWorking = false;

	private float mLastX, mLastY;
	private float mStartSpacing, mStartAngle, mStartScale, mStartRotation;

	private IonTouchDrawSurfaceListener mTouchListener;
	private IonSurfaceInitiated mSurfaceInitiatedListener;
	private IOnDoingWorkListener mWorkListener;

	public PainterView(Context context) {
		super(context);
	}

	public void setOnTouchDrawSurfaceListener(IonTouchDrawSurfaceListener listener) {
		mTouchListener = listener;
	}

	public void setOnSurfaceInitiatedListener(IonSurfaceInitiated listener) {
		mSurfaceInitiatedListener = listener;
	}

	public void setOnBucketColoringListener(IOnDoingWorkListener listener) {
		mWorkListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The layers are made once, at the first size, as the recorded steps hold on to them.
		if (mDrawLayer == null && w > 0 && h > 0) {
			mPageLayer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			mPageLayer.eraseColor(Color.WHITE);
			mPageCanvas = new Canvas(mPageLayer);
			mDrawLayer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			mDrawCanvas = new Canvas(mDrawLayer);
			mStickerLayer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			mStickerCanvas = new Canvas(mStickerLayer);
			if (mSurfaceInitiatedListener != null) {
				mSurfaceInitiatedListener.onInitiated();
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mDrawLayer == null) {
			return;
		}
		canvas.drawBitmap(mPageLayer, 0, 0, null);
		canvas.drawBitmap(mDrawLayer, 0, 0, null);
		if (mSticker != null) {
			canvas.drawBitmap(mStickerLayer, 0, 0, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches wait while a fill is running.
		if (mDrawLayer == null || mIsWorking) {
			return true;
		}
		float x = event.getX();
		float y = event.getY();
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN && mTouchListener != null) {
			mTouchListener.onTouchDown();
		}
		if (mDrawMode == Draw_Mode.STICKER) {
			if (mSticker != null) {
				onStickerTouch(event);
			}
		} else {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if (mDrawMode == Draw_Mode.BUCKET) {
					fill((int) x, (int) y);
				} else if (mBrushType != PathBrush.BrushType.NONE) {
					mCurrentBrush = new PathBrush(getContext(), mBrushType);
					mCurrentBrush.setCurrentBrushColor(mColor);
					mCurrentBrush.setCurrentBrushSize(mBrushSize);
					mCurrentBrush.addTouchPoint(x, y);
					mCurrentBrushMoved = false;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (mCurrentBrush != null) {
					mCurrentBrush.addMovePoint(x, y);
					mCurrentBrush.draw(mDrawCanvas);
					mCurrentBrushMoved = true;
					invalidate();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// A tap without a move draws nothing, so it is no step.
				if (mCurrentBrush != null && mCurrentBrushMoved) {
					addStep(mCurrentBrush);
				}
				mCurrentBrush = null;
				break;
			default:
				break;
			}
		}
		if (event.getActionMasked() == MotionEvent.ACTION_UP && mTouchListener != null) {
			mTouchListener.onTouchUp();
		}
		return true;
	}

	/**
	 * One finger moves the sticker, two scale and turn it.
	 */
	private void onStickerTouch(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = event.getX();
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (event.getPointerCount() == 2) {
				mStartSpacing = spacing(event);
				mStartAngle = angle(event);
				mStartScale = mSticker.getScaleFactor();
				mStartRotation = mSticker.getRoatationAngle();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() >= 2) {
				if (mStartSpacing > 0) {
					mSticker.setScaleFactor(mStartScale * spacing(event) / mStartSpacing);
				}
				mSticker.setRoatationAngle(mStartRotation + angle(event) - mStartAngle);
			} else {
				mSticker.setPosX(mSticker.getPosX() + event.getX() - mLastX);
				mSticker.setPosY(mSticker.getPosY() + event.getY() - mLastY);
				mLastX = event.getX();
				mLastY = event.getY();
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The finger that stays on goes on moving the sticker from where it is.
			int stays = event.getActionIndex() == 0 ? 1 : 0;
			mLastX = event.getX(stays);
			mLastY = event.getY(stays);
			break;
		default:
			break;
		}
		mSticker.drawEditable(mStickerCanvas);
		invalidate();
	}

	private static float spacing(MotionEvent event) {
		return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
	}

	private static float angle(MotionEvent event) {
		return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
	}

	/**
	 * A bucket tap: the fill runs off the UI thread and becomes a step when it is done.
	 */
	private void fill(int x, int y) {
		// A coloring page is filled on the page itself, bounded by its outline; a free drawing on
		// the drawing layer, which lies on plain white unless a photo is under it.
		Bitmap layer = mIsColoringPage ? mPageLayer : mDrawLayer;
		boolean onWhite = mIsColoringPage || mPageImage == null;
		int tolerance = mIsColoringPage ? BucketDrawable.COLORING_PAGE_TOLERANCE_VALUE
				: BucketDrawable.DRAW_PAGE_TOLERANCE_VALUE;
		final BucketDrawable bucket = new BucketDrawable(layer, mColor, x, y, mIsColoringPage, onWhite, tolerance);
		mIsWorking = true;
		if (mWorkListener != null) {
			mWorkListener.onStartWork(R.string.loading);
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				bucket.draw(mDrawCanvas);
				post(new Runnable() {

					@Override
					public void run() {
						mIsWorking = false;
						addStep(bucket);
						invalidate();
						if (mWorkListener != null) {
							mWorkListener.onFinishWork();
						}
					}
				});
			}
		}).start();
	}

	private void addStep(DrawObjectInterface step) {
		mUndoList.add(step);
		mRedoList.clear();
	}

	/**
	 * Stamps the sticker being placed into the drawing, as a step. May run off the UI thread (on
	 * saving).
	 */
	private void stampSticker() {
		if (mSticker != null) {
			mSticker.draw(mDrawCanvas);
			addStep(mSticker);
			mSticker = null;
			postInvalidate();
		}
	}

	public void setStickerImage(final String assetPath) {
		if (mDrawLayer == null) {
			return;
		}
		stampSticker();
		final StickerDrawable sticker = new StickerDrawable(getContext(), assetPath, getWidth() / 2f, getHeight() / 2f);
		mSticker = sticker;
		mStickerLayer.eraseColor(Color.TRANSPARENT);
		sticker.loadStickerImage(new StickerDrawable.IonFinishLoadingSticker() {

			@Override
			public void onFinishLoading() {
				if (mSticker != sticker) {
					return;
				}
				// Placed in the middle of the view.
				ImageCache cache = CacheAndBitmapLoader.getImageCacheIsntance(getContext());
				BitmapDrawable image = cache == null ? null : cache.getBitmapFromMemCache(assetPath + "b");
				if (image != null) {
					sticker.setPosX((getWidth() - image.getIntrinsicWidth()) / 2f);
					sticker.setPosY((getHeight() - image.getIntrinsicHeight()) / 2f);
				}
				sticker.drawEditable(mStickerCanvas);
				invalidate();
			}
		});
	}

	/**
	 * Starts the drawing anew from a picture.
	 *
	 * @param isColoringPage the picture is a coloring page's outline, whose areas the bucket fills
	 * @param isBackground   the picture is kept under the drawing (the eraser leaves it) and fitted to
	 *                       the view; else it is a saved drawing, laid as it is into the drawing
	 */
	public void setImageForEditing(Bitmap bitmap, boolean isColoringPage, boolean isBackground) {
		if (bitmap == null || mDrawLayer == null) {
			return;
		}
		mSticker = null;
		mUndoList.clear();
		mRedoList.clear();
		mPageImage = null;
		mDrawingImage = null;
		if (isColoringPage) {
			mIsColoringPage = true;
		}
		if (isBackground) {
			float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
			int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
			int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
			mPageImage = new ImageDrawable(Bitmap.createScaledBitmap(bitmap, width, height, true),
					(getWidth() - width) / 2f, (getHeight() - height) / 2f);
		} else {
			mDrawingImage = new ImageDrawable(bitmap, (getWidth() - bitmap.getWidth()) / 2f,
					(getHeight() - bitmap.getHeight()) / 2f);
		}
		redrawForUndoRedo();
	}

	/**
	 * Rebuilds the layers from the pictures and the steps on the undo list.
	 */
	private void redrawForUndoRedo() {
		mPageLayer.eraseColor(Color.WHITE);
		if (mPageImage != null) {
			mPageImage.redrawForUndoRedo(mPageCanvas);
		}
		mDrawLayer.eraseColor(Color.TRANSPARENT);
		if (mDrawingImage != null) {
			mDrawingImage.redrawForUndoRedo(mDrawCanvas);
		}
		for (DrawObjectInterface step : mUndoList) {
			step.redrawForUndoRedo(mDrawCanvas);
		}
		invalidate();
	}

	public void onUndoAction() {
		if (mDrawLayer == null || mIsWorking) {
			return;
		}
		// A sticker being placed is the last step, so undo takes it off.
		stampSticker();
		if (!mUndoList.isEmpty()) {
			mRedoList.add(mUndoList.remove(mUndoList.size() - 1));
			redrawForUndoRedo();
		}
	}

	public void onRedoAction() {
		if (mDrawLayer == null || mIsWorking || mRedoList.isEmpty()) {
			return;
		}
		mUndoList.add(mRedoList.remove(mRedoList.size() - 1));
		redrawForUndoRedo();
	}

	/**
	 * What the view shows, on its white page (JPEG has no alpha), with the sticker being placed stamped in.
	 */
	public Bitmap getImageForSaving() {
		stampSticker();
		Bitmap image = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		canvas.drawBitmap(mPageLayer, 0, 0, null);
		canvas.drawBitmap(mDrawLayer, 0, 0, null);
		return image;
	}

	public boolean isDrawingExists() {
		return !mUndoList.isEmpty() || mSticker != null;
	}

	public Point getAvaliableViewSize() {
		return new Point(getWidth(), getHeight());
	}

	public void setColor(int color) {
		mColor = color;
	}

	public void setCurrentBrushSize(float size) {
		mBrushSize = size;
	}

	public void setBrushType(PathBrush.BrushType brushType) {
		mBrushType = brushType;
	}

	/**
	 * Changing the tool stamps a sticker that is being placed.
	 */
	public void setDrawMode(Draw_Mode drawMode) {
		if (drawMode != Draw_Mode.STICKER) {
			stampSticker();
		}
		mDrawMode = drawMode;
	}

	public Draw_Mode getDrawMode() {
		return mDrawMode;
	}

	public void setIsColoringPage(boolean isColoringPage) {
		mIsColoringPage = isColoringPage;
	}

	public boolean getIsColoringPage() {
		return mIsColoringPage;
	}
}
