/*
 * Implements one drawable brush stroke that takes touch coordinates and paints them onto a Canvas
 * in the style chosen at construction. The constructor builds a Paint for that style and then
 * applies the start size. addTouchPoint and addMovePoint feed coordinates, and draw paints
 * whatever has built up since its last call. Line styles grow a temporary path, which draw paints,
 * appends to a permanent path and restarts at the last point, so redrawForUndoRedo can replay the
 * whole stroke; the spray style records each dot in a point list for replay instead. The size and
 * color setters change the shared Paint in place.
 */
package com.dorlebex.drawpaintlib.painter.brushes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.dorlebex.drawpaintlib.painter.struct.DrawObjectInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Path brush class (Simple pen style brush using Path class)
 */
public class PathBrush implements DrawObjectInterface
{
  /**
   * Chooses both the Paint setup and the drawing branch; NONE has no setup, so its paint stays
   * null and draw and redraw do nothing for it.
   */
  public static enum BrushType
  {
    NONE, PEN, ERASER, SPRAY_CAN, BLUR, EMBOSS, ARTISTIC
  };

  private static final int MIN_BRUSH_SIZE = 1;
  /**
   * Both bounds are only returned by the static getters; setCurrentBrushSize does not enforce
   * them.
   */
  private static final int MAX_BRUSH_SIZE = 50;
  private static final int START_BRUSH_SIZE = 15;
  /**
   * Used as the blur radius of the blur filter, as the emboss filter's specular value, and as the
   * base of the blur brush's draw correction.
   */
  private static final int BLUR_SIZE = 6;
  /**
   * Radius of the CornerPathEffect that rounds the corners where straight segments meet.
   */
  private static final int CORNER_PATH = 1;

  private BrushType mBrushType = BrushType.PEN;

  private Paint mBrushPaint;

  /**
   * Holds every segment draw has already flushed; redrawForUndoRedo replays it.
   */
  private Path mLinePath = new Path();
  /**
   * Collects the points added since the last draw; draw empties it and re-anchors it at the last
   * touch point.
   */
  private Path mTempLinePath = new Path();

  private int mBrushColor = Color.BLACK;
  private float mPenBrushSize = START_BRUSH_SIZE;
  /**
   * Padding derived from size and type and read through getBrushSizeDrawCorrection; the
   * initializer uses the start size, giving 60.
   */
  private float mBrushSizeDrawCorrection = mPenBrushSize * 4;

  private float mXLastTouchPoint;
  private float mYLastTouchPoint;

  /**
   * Every spray dot drawn so far, kept so undo/redo can replay the same dots instead of new random
   * ones.
   */
  private List<Point> sprayPath = new ArrayList<Point>();
  private Random random = new Random();
  /**
   * Number of dot pairs per draw call, set only in setCurrentBrushSize as seven times the size:
   * size 15 gives 105 pairs, so 210 dots per call.
   */
  private int dotsToDrawAtAtime;
  /**
   * Top-left positions where the artistic brush stamps its bitmap; draw clears it after each call.
   */
  private List<Point> mPositions = new ArrayList<Point>(100);
  private Bitmap mBrushBitmap = null;
  private BitmapShader mBitmapFillShader;

  private Context mContext;

  /***
   * Constructor of simple pan (path) brush class
   ****/
  public PathBrush(Context context, BrushType brushType)
  {
    mContext = context;
    mBrushType = brushType;
    initBrushPaint(brushType);
    // This must follow paint setup: for PEN, ERASER, BLUR, EMBOSS and ARTISTIC it writes the
    // stroke width into mBrushPaint.
    setCurrentBrushSize(START_BRUSH_SIZE);
  }

  /*********
   * Init brush paint
   **************************/
  private void initBrushPaint(BrushType brushType)
  {
    // Switches on the field rather than the parameter, so mBrushType must be assigned before this
    // runs, as the constructor does.
    switch (mBrushType)
    {
    case PEN:
      initPenBrush();
      break;

    case ERASER:
      initEraserBrush();
      break;

    case SPRAY_CAN:
      initSprayBrush();
      break;

    case BLUR:
      initBlurBrush();
      break;

    case EMBOSS:
      initEmbossBrush();
      break;

    case ARTISTIC:
      initArtisticBrush();
      break;

    default:
      break;
    }
  }

  /*****************************
   * Draw action for the current stroke segment
   ***********************/
  @Override
  public void draw(Canvas canvas)
  {
    switch (mBrushType)
    {
    case PEN:
      // An empty temp path means nothing has been added since the last flush, so nothing is drawn
      // or appended.
      if (!mTempLinePath.isEmpty())
      {
        canvas.drawPath(mTempLinePath, mBrushPaint);
        // Appending before the reset keeps the full stroke for undo/redo replay.
        mLinePath.addPath(mTempLinePath);
        mTempLinePath.reset();

        // Make line continus by re-stting temp path at last cooridnates
        mTempLinePath.moveTo(mXLastTouchPoint, mYLastTouchPoint);
      }
      break;

    case ERASER:
      if (!mTempLinePath.isEmpty())
      {
        canvas.drawPath(mTempLinePath, mBrushPaint);
        mLinePath.addPath(mTempLinePath);
        mTempLinePath.reset();

        // Make line continus by re-stting temp path at last cooridnates
        mTempLinePath.moveTo(mXLastTouchPoint, mYLastTouchPoint);
      }
      break;

    case SPRAY_CAN:

      // Each pass scatters two dots around the last touch point with Gaussian offsets whose
      // standard deviation equals the brush size; at size 15, about two thirds of the offsets on
      // each axis fall within 15 pixels. The int cast truncates toward zero.
      for (int i = 0; i < dotsToDrawAtAtime; i++)
      {
        int x = (int)(mXLastTouchPoint + (random.nextGaussian() * mPenBrushSize));
        int y = (int)(mYLastTouchPoint + (random.nextGaussian() * mPenBrushSize));
        canvas.drawPoint(x, y, mBrushPaint);
        // Both dots of each pair are recorded, so a replay shows every dot drawn here.
        sprayPath.add(new Point(x, y));

        x = (int)(mXLastTouchPoint + (random.nextGaussian() * mPenBrushSize));
        y = (int)(mYLastTouchPoint + (random.nextGaussian() * mPenBrushSize));
        canvas.drawPoint(x, y, mBrushPaint);
        sprayPath.add(new Point(x, y));
      }

      break;

    case BLUR:

      if (!mTempLinePath.isEmpty())
      {
        canvas.drawPath(mTempLinePath, mBrushPaint);
        mLinePath.addPath(mTempLinePath);
        mTempLinePath.reset();

        // Make line continus by re-stting temp path at last cooridnates
        mTempLinePath.moveTo(mXLastTouchPoint, mYLastTouchPoint);
      }
      break;

    case EMBOSS:

      if (!mTempLinePath.isEmpty())
      {
        canvas.drawPath(mTempLinePath, mBrushPaint);
        mLinePath.addPath(mTempLinePath);
        mTempLinePath.reset();

        // Make line continus by re-stting temp path at last cooridnates
        mTempLinePath.moveTo(mXLastTouchPoint, mYLastTouchPoint);
      }
      break;

    case ARTISTIC:

      // Stamps the brush bitmap at each queued position, then clears the queue so the next call
      // draws only new stamps.
      for (Point pos : mPositions)
      {
        canvas.drawBitmap(mBrushBitmap, pos.x, pos.y, mBrushPaint);
      }
      mPositions.clear();

      break;

    default:
      break;
    }

  }

  /*****************************
   * Re-paint/draw action used for undo/redo (This function dont add current
   * tmp-path, just re-draw main-path)
   ***********************/
  @Override
  public void redrawForUndoRedo(Canvas canvas)
  {
    // Replays with the current paint, so a color or size change made after drawing also changes
    // how earlier segments look when replayed.
    switch (mBrushType)
    {
    case PEN:
      canvas.drawPath(mLinePath, mBrushPaint);
      break;

    case ERASER:
      canvas.drawPath(mLinePath, mBrushPaint);
      break;

    case SPRAY_CAN:
      // Draws the recorded points in order, so the replay does not depend on the random generator.
      for (int i = 0; i < sprayPath.size(); i++)
      {
        Point point = sprayPath.get(i);
        canvas.drawPoint(point.x, point.y, mBrushPaint);
      }
      break;

    case BLUR:
      canvas.drawPath(mLinePath, mBrushPaint);
      break;

    case EMBOSS:
      canvas.drawPath(mLinePath, mBrushPaint);
      break;

    case ARTISTIC:
      canvas.drawPath(mLinePath, mBrushPaint);
      break;

    default:
      break;
    }

  }

  /****************************
   * Action of initial touch-down event (Action_down) This Action just set
   * first point to start from to be ready for the next path (moving path)
   * in-case of continuous path/lines
   **************************************/
  public void addTouchPoint(float xPoint, float yPoint)
  {
    // Only stores the position; the spray centers its dots here and draw re-anchors the temp path
    // here.
    mXLastTouchPoint = xPoint;
    mYLastTouchPoint = yPoint;
  }

  /****************************
   * Add action of touch(Action_move) whenever moving starting drawing a
   * single path
   **************************************/
  public void addMovePoint(float xPoint, float yPoint)
  {
    if ((mBrushType == BrushType.PEN) || (mBrushType == BrushType.ERASER) || (mBrushType == BrushType.BLUR) ||
        (mBrushType == BrushType.EMBOSS))
    {
      // Starts the segment with moveTo when the temp path holds nothing, and otherwise extends it
      // with a straight line to the new point.
      if (mTempLinePath.isEmpty())
      {
        mTempLinePath.moveTo(xPoint, yPoint);
      }
      else
      {
        mTempLinePath.lineTo(xPoint, yPoint);
      }
    }
    else if (mBrushType == BrushType.SPRAY_CAN)
    {
    }
    else if (mBrushType == BrushType.ARTISTIC)
    {
    }

    // Updated for every type, so draw can re-anchor the path and the spray follows the finger.
    mXLastTouchPoint = xPoint;
    mYLastTouchPoint = yPoint;
  }

  /********************
   * Calculate distance for to points
   ********************************************************************/
  private float distanceBetween(float xPoint, float yPoint, float mPrevXpoint2, float mPrevYpoint2)
  {
    // Euclidean distance between the two points; (0,0) and (3,4) give 5.
    return (float)Math.sqrt(Math.pow(mPrevXpoint2 - xPoint, 2) + Math.pow(mPrevYpoint2 - yPoint, 2));
  }

  /*****************
   * Get angle between two points
   *******************************************************************************/
  private float angleBetween(float xPoint, float yPoint, float mPrevXpoint2, float mPrevYpoint2)
  {
    // atan2 gets the x difference first and the y difference second, so the angle is measured from
    // the y axis: (0,0) to (0,10) gives 0, and (0,0) to (10,0) gives pi/2.
    return (float)Math.atan2(mPrevXpoint2 - xPoint, mPrevYpoint2 - yPoint);
  }

  /************************************************
   * These methods are to set pan brush paint properties for each brush
   ******************************************/
  private void initPenBrush()
  {
    mBrushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    mBrushPaint.setAntiAlias(true);
    // Takes the color held at init time; setCurrentBrushColor changes it later.
    mBrushPaint.setColor(mBrushColor);

    mBrushPaint.setStrokeWidth(mPenBrushSize);
    mBrushPaint.setStyle(Paint.Style.STROKE);
    mBrushPaint.setStrokeJoin(Paint.Join.ROUND);
    mBrushPaint.setStrokeCap(Paint.Cap.ROUND);

    mBrushPaint.setPathEffect(new CornerPathEffect(CORNER_PATH));
  }

  private void initEraserBrush()
  {
    mBrushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    mBrushPaint.setAntiAlias(true);
    // Under the CLEAR transfer mode, pixels the stroke covers become fully transparent, which
    // erases them from the target bitmap.
    mBrushPaint.setColor(Color.TRANSPARENT);

    mBrushPaint.setStrokeWidth(mPenBrushSize);
    mBrushPaint.setStyle(Paint.Style.STROKE);
    mBrushPaint.setStrokeJoin(Paint.Join.ROUND);
    mBrushPaint.setStrokeCap(Paint.Cap.ROUND);

    mBrushPaint.setMaskFilter(null);

    mBrushPaint.setPathEffect(new CornerPathEffect(CORNER_PATH));
    mBrushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
  }

  private void initSprayBrush()
  {
    // No stroke settings are applied, so drawPoint draws each dot at the paint's default width.
    mBrushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    mBrushPaint.setAntiAlias(true);
    mBrushPaint.setColor(mBrushColor);
  }

  private void initBlurBrush()
  {
    mBrushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    mBrushPaint.setAntiAlias(true);
    mBrushPaint.setDither(true);

    mBrushPaint.setColor(mBrushColor);
    mBrushPaint.setStrokeWidth(mPenBrushSize);

    mBrushPaint.setStyle(Paint.Style.STROKE);
    mBrushPaint.setStrokeJoin(Paint.Join.ROUND);
    mBrushPaint.setStrokeCap(Paint.Cap.ROUND);

    mBrushPaint.setPathEffect(new CornerPathEffect(CORNER_PATH));

    // NORMAL blurs both inside and outside the stroke edge by BLUR_SIZE pixels.
    BlurMaskFilter mBlur = new BlurMaskFilter(BLUR_SIZE, BlurMaskFilter.Blur.NORMAL);
    mBrushPaint.setMaskFilter(mBlur);
  }

  private void initEmbossBrush()
  {
    mBrushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    mBrushPaint.setAntiAlias(true);

    mBrushPaint.setColor(mBrushColor);
    mBrushPaint.setStrokeWidth(mPenBrushSize);

    mBrushPaint.setStyle(Paint.Style.STROKE);
    mBrushPaint.setStrokeJoin(Paint.Join.ROUND);
    mBrushPaint.setStrokeCap(Paint.Cap.ROUND);

    mBrushPaint.setPathEffect(new CornerPathEffect(CORNER_PATH));

    // Light comes from direction (1,1,1), with ambient 0.4, specular BLUR_SIZE and blur radius
    // 3.5.
    EmbossMaskFilter mEmboss = new EmbossMaskFilter(new float[]{1, 1, 1}, 0.4f, BLUR_SIZE, 3.5f);
    mBrushPaint.setMaskFilter(mEmboss);
  }

  private void initArtisticBrush()
  {
    mBrushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    mBrushPaint.setAntiAlias(true);

    mBrushPaint.setStyle(Paint.Style.STROKE);
    mBrushPaint.setStrokeJoin(Paint.Join.ROUND);
    mBrushPaint.setStrokeCap(Paint.Cap.ROUND);

    // The correction is twice the bitmap's larger side; a 20 by 30 bitmap gives 60. mBrushBitmap
    // must be non-null when this runs.
    if (mBrushBitmap.getHeight() > mBrushBitmap.getWidth())
    {
      mBrushSizeDrawCorrection = mBrushBitmap.getHeight() * 2 ;
    }
    else
    {
      mBrushSizeDrawCorrection = mBrushBitmap.getWidth() * 2;
    }
  }

  /******
   * Set current brush size
   *****************************************************************************/
  public void setCurrentBrushSize(float size)
  {
    // The size is stored as given, with no clamping.
    mPenBrushSize = size;

    // Each type derives the correction differently. At size 15, PEN, ERASER and EMBOSS give 60, and
    // BLUR gives 6 + 30 = 36.
    if ((mBrushType == BrushType.PEN) || (mBrushType == BrushType.ERASER) || (mBrushType == BrushType.EMBOSS))
    {
      // Because this changes the existing Paint, the new width also applies to later replays of
      // segments already drawn.
      mBrushPaint.setStrokeWidth(mPenBrushSize);
      mBrushSizeDrawCorrection = mPenBrushSize * 4;
    }
    // If spray brush type
    else if (mBrushType == BrushType.SPRAY_CAN)
    {
      mBrushSizeDrawCorrection = mPenBrushSize * 4;
      // Truncated to an int, so a size below 1/7 gives zero dot pairs per draw.
      dotsToDrawAtAtime = (int)(mPenBrushSize * 7);
    }
    // If blur brush type
    else if (mBrushType == BrushType.BLUR)
    {
      mBrushPaint.setStrokeWidth(mPenBrushSize);
      mBrushSizeDrawCorrection = BLUR_SIZE + (mPenBrushSize * 2);
    }
    else if (mBrushType == BrushType.ARTISTIC)
    {
      // The artistic correction is left as computed from the bitmap at init.
      mBrushPaint.setStrokeWidth(mPenBrushSize);
    }
  }

  public float getCurrentBrushSize()
  {
    return mPenBrushSize;
  }

  public BrushType getBrushType()
  {
    return mBrushType;
  }

  public static float getMinBrushSize()
  {
    return MIN_BRUSH_SIZE;
  }

  public static float getMaxBrushSize()
  {
    return MAX_BRUSH_SIZE;
  }

  public static float getStartBrushSize()
  {
    return START_BRUSH_SIZE;
  }

  public float getBrushSizeDrawCorrection()
  {
    return mBrushSizeDrawCorrection;
  }

  public int getBrushColor()
  {
    return mBrushColor;
  }

  /******
   * Set current brush color
   ********************************************************************/
  public void setCurrentBrushColor(int color)
  {
    mBrushColor = color;

    // A null paint happens for NONE, and initBrushPaint leaves it null for that type, so the
    // second check is still needed.
    if (mBrushPaint == null)
    {
      initBrushPaint(mBrushType);
    }

    if (mBrushPaint != null)
    {
      mBrushPaint.setColor(mBrushColor);

      switch (mBrushType)
      {
      case BLUR:
        // setColor has just overwritten the alpha, so blur strokes always use alpha 180 of 255,
        // whatever alpha the given color had.
        mBrushPaint.setAlpha(180);
        break;

      default:
        break;
      }
    }

  }
}
