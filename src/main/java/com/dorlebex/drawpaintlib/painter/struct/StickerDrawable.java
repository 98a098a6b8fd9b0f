/*
 * Renders a movable, scalable, rotatable sticker image fetched through CacheAndBitmapLoader and
 * looked up in its memory cache under the key mPath + "b". loadStickerImage sets the pivot
 * midpoints, initial position and edit frame from the loaded image's size. draw and drawEditable
 * take the cached image, or start a load and draw onto the given canvas from its callback. Both
 * apply one transform built from mPosX, mPosY, mScaleFactor and mRoatationAngle, which the setters
 * change between draws, and drawEditable also clears the canvas and adds a frame with handles.
 */
package com.dorlebex.drawpaintlib.painter.struct;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.dorlebex.drawpaintlib.cache_and_bmp_loader.CacheAndBitmapLoader;

public class StickerDrawable implements DrawObjectInterface {

    /**
     * Both sizes are in the image's own coordinates, so they grow and shrink with the sticker's
     * scale.
     */
    private static final int EDIT_BORDER_WIDTH = 3;
    private static final int EDIT_BORDER_CIRCLED_RADIUS = 5;

    private float mScaleFactor = 1.0f;
    private float mRoatationAngle = 0.0f;
    private float mPosX, mPosY;

    private Context mContext;
    private float mImageMidPointWidth;
    private float mImageMidPointHeight;
    private String mPath;

    private Paint borderPaint = new Paint();
    private Paint circlePaint = new Paint();
    private RectF editRect = new RectF();

    /**
     * The given midpoints act as the scale and rotation pivot until a load replaces them with half
     * the image size. editRect stays all zero until then.
     */
    public StickerDrawable(Context context, String resPacketName ,float midPointWidth, float midPointHeight) {
        mContext = context;

        //init border and circle paints
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.RED);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(EDIT_BORDER_WIDTH);

        circlePaint.setAntiAlias(true);
        circlePaint.setColor(Color.RED);
        circlePaint.setStyle(Paint.Style.FILL);

        mPath = resPacketName;
        mImageMidPointWidth = midPointWidth;
        mImageMidPointHeight = midPointHeight;
    }

    public interface IonFinishLoadingSticker {
        void onFinishLoading();
    }

    public void loadStickerImage(final IonFinishLoadingSticker finishLoadingSticker) {
        // The alternative key matches the one draw and drawEditable look up, and into(null) passes
        // no target, so the listener below is what receives the image.
        CacheAndBitmapLoader.load(mContext, mPath).setAlternativeKey(mPath + "b").setOnLoadFinished(new CacheAndBitmapLoader.IOnLoadFinishedListener() {
            @Override
            public void onLoadFinished(Drawable drawable) {
                if (drawable != null) {
                    BitmapDrawable mImage = (BitmapDrawable) drawable;
                    // Example: a 200 by 100 image gives midpoints 100 and 50.
                    mImageMidPointWidth = mImage.getIntrinsicWidth() / 2;
                    mImageMidPointHeight = mImage.getIntrinsicHeight() / 2;

                    mImage.setFilterBitmap(true);
                    // Bounds at the origin make the drawable paint in image-local coordinates, and
                    // the canvas translation then places it.
                    mImage.setBounds(0, 0, mImage.getIntrinsicWidth(), mImage.getIntrinsicHeight());

                    mPosX = mImageMidPointWidth - mImage.getBitmap().getWidth() / 2;
                    mPosY = mImageMidPointWidth - mImage.getBitmap().getHeight() / 2;

                    // init edit mode
                    editRect.left = -1;
                    // The frame sits one pixel outside the image on every side: for a 200-wide
                    // image it runs from -1 to 201.
                    editRect.right = mImage.getIntrinsicWidth() + 1;
                    editRect.top = -1;
                    editRect.bottom = mImage.getIntrinsicHeight() + 1;
                }

                // The listener is called even when loading gave no drawable, so the caller is told
                // in both cases.
                if (finishLoadingSticker != null) {
                    finishLoadingSticker.onFinishLoading();
                }
            }
        }).into(null);
    }

    @Override
    public void draw(final Canvas canvas) {
        BitmapDrawable mImage = CacheAndBitmapLoader.getImageCacheIsntance(mContext).getBitmapFromMemCache(mPath + "b");
        if (mImage != null) {
            makeDrawOnCanvas(mImage, canvas);
        } else {
            // On a cache miss the canvas is captured and drawn on when the load finishes. If no
            // drawable arrives, nothing is drawn.
            CacheAndBitmapLoader.load(mContext, mPath).setAlternativeKey(mPath + "b").setOnLoadFinished(new CacheAndBitmapLoader.IOnLoadFinishedListener() {
                @Override
                public void onLoadFinished(Drawable drawable) {
                    if (drawable != null) {
                        makeDrawOnCanvas((BitmapDrawable) drawable, canvas);
                    }
                }
            }).into(null);
        }
    }

    public void drawEditable(final Canvas canvas) {
        BitmapDrawable mImage = CacheAndBitmapLoader.getImageCacheIsntance(mContext).getBitmapFromMemCache(mPath + "b");
        if (mImage != null) {
            makeDrawEditableOnCanvas(mImage, canvas);
        } else {
            CacheAndBitmapLoader.load(mContext, mPath).setAlternativeKey(mPath + "b").setOnLoadFinished(new CacheAndBitmapLoader.IOnLoadFinishedListener() {
                @Override
                public void onLoadFinished(Drawable drawable) {
                    if (drawable != null) {
                        makeDrawEditableOnCanvas((BitmapDrawable) drawable, canvas);
                    }
                }
            }).into(null);
        }
    }

    private void makeDrawOnCanvas(BitmapDrawable bitmapDrawable, final Canvas canvas) {
        // save and restore keep this transform from affecting later drawing on the same canvas.
        canvas.save();
        canvas.translate(mPosX, mPosY);
        // Scale and rotate pivot on the image midpoint, so the sticker turns and grows about its
        // center while the translation sets where it sits.
        canvas.scale(mScaleFactor, mScaleFactor, mImageMidPointWidth, mImageMidPointHeight);
        canvas.rotate(mRoatationAngle, mImageMidPointWidth, mImageMidPointHeight);
        bitmapDrawable.draw(canvas);
        canvas.restore();
    }

    private void makeDrawEditableOnCanvas(BitmapDrawable bitmapDrawable, final Canvas canvas) {
        // The whole canvas is cleared before the save, so it ends up holding only this sticker and
        // its frame.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.save();
        canvas.translate(mPosX, mPosY);
        canvas.scale(mScaleFactor, mScaleFactor, mImageMidPointWidth, mImageMidPointHeight);
        canvas.rotate(mRoatationAngle, mImageMidPointWidth, mImageMidPointHeight);
        bitmapDrawable.draw(canvas);

        // Because they are drawn inside the same transform, the frame and handles rotate and scale
        // together with the image.
        canvas.drawRect(editRect, borderPaint);                         // rect border
        canvas.drawCircle(editRect.left, editRect.top, EDIT_BORDER_CIRCLED_RADIUS, circlePaint);   // top left
        canvas.drawCircle(editRect.right, editRect.top, EDIT_BORDER_CIRCLED_RADIUS, circlePaint);   // top right
        canvas.drawCircle(editRect.left, editRect.bottom, EDIT_BORDER_CIRCLED_RADIUS, circlePaint);   // bottom left
        canvas.drawCircle(editRect.right, editRect.bottom, EDIT_BORDER_CIRCLED_RADIUS, circlePaint); // bottom right
        // Edge-center handles use right / 2 and bottom / 2. With a 200-wide image right is 201,
        // placing the top handle at x 100.5.
        canvas.drawCircle(editRect.right / 2, editRect.top, EDIT_BORDER_CIRCLED_RADIUS, circlePaint); // top center
        canvas.drawCircle(editRect.right / 2, editRect.bottom, EDIT_BORDER_CIRCLED_RADIUS, circlePaint); // bottom center
        canvas.drawCircle(editRect.left, editRect.bottom / 2, EDIT_BORDER_CIRCLED_RADIUS, circlePaint); // left center
        canvas.drawCircle(editRect.right, editRect.bottom / 2, EDIT_BORDER_CIRCLED_RADIUS, circlePaint); // right center

        canvas.restore();
    }

    public float getScaleFactor() {
        return mScaleFactor;
    }

    public void setScaleFactor(float scaleFactor) {
        mScaleFactor = scaleFactor;
    }

    public float getRoatationAngle() {
        return mRoatationAngle;
    }

    public void setRoatationAngle(float roatationAngle) {
        mRoatationAngle = roatationAngle;
    }

    public float getPosX() {
        return mPosX;
    }

    public void setPosX(float posX) {
        mPosX = posX;
    }

    public float getPosY() {
        return mPosY;
    }

    public void setPosY(float posY) {
        mPosY = posY;
    }

    @Override
    public void redrawForUndoRedo(Canvas canvas) {
        // Replays through draw, including its deferred drawing on a cache miss.
        draw(canvas);
    }
}
