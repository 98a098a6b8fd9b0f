/*
 * Static helpers that build new Android bitmaps from existing ones: circle crops, mask and
 * rounded-corner compositing, a tint silhouette, a blurred frame, fill-and-crop scaling and
 * sampled decoding from a file. Most drawing methods allocate an ARGB_8888 bitmap, wrap it in a
 * Canvas and draw the source through a Paint whose PorterDuff mode or mask filter does the
 * shaping. Two helper chains exist: scaleBitmapToFit relies on getHowMuchToScale, and
 * getBitmapFromPath relies on getBestBitmapOptionsForSampling, which relies on getBestScale. No
 * state is shared between calls, and most methods return null for a null source bitmap.
 */
package com.dorlebex.drawpaintlib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.media.ThumbnailUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

	public static Bitmap getScaledBitmap(Bitmap bitmap, int maxWidth,
			int maxHeight) {
		Bitmap bitmapToReturn = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		options.inSampleSize = calculateInSampleSize(options, maxWidth,
				maxHeight);

		return bitmapToReturn;
	}

	/**
	 * Picks the largest power of two that keeps both decoded sides at least the requested size.
	 * For example, 4000x3000 with a request of 1000x1000 gives halves of 2000x1500; the loop
	 * doubles to 2, then stops because 2000/2 is not above 1000, so it returns 2.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// The loop tests the halved size so one more doubling never drops either side below
			// the request; if either side is already small enough it stops.
			while ((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	/**
	 * Returns a bitmap with the same dimensions as the passed parameter, and a
	 * circle in the center taking the whole dimension.
	 * 
	 * @param bitmapToClip
	 *            : The bitmap that we want to clip into a circle.
	 */
	public static Bitmap GetBitmapClippedCircle(Bitmap bitmapToClip) {
		Bitmap returnBmp = null;
		if (bitmapToClip != null) {
			int width = bitmapToClip.getWidth();
			int height = bitmapToClip.getHeight();

			// creating a new bitmap with the passed dimensions.
			returnBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

			// drawing a path for the clipped bitmap.
			Path clipPath = new Path();
			// The radius is half the shorter side, so a 200x100 bitmap gets a circle centred at
			// (100,50) with radius 50; the rest of the wider side stays transparent.
			clipPath.addCircle((width / 2), (height / 2),
					Math.min(width / 2, height / 2), Path.Direction.CCW);
			Canvas c = new Canvas(returnBmp);
			// The clip must be set before drawing so that pixels outside the circle are never
			// written and keep the transparent value of the new bitmap.
			c.clipPath(clipPath);
			c.drawBitmap(bitmapToClip, 0, 0, null);

		}
		return returnBmp;
	}

	/**
	 * Returns a bitmap of the given size with the cropped image drawn inside a
	 * circle.
	 * 
	 * @param bitmapToClip
	 *            : The bitmap that we want to clip into a circle.
	 */
	public static Bitmap GetBitmapClippedCircle(Bitmap bitmapToClip,
			float viewWidth, float viewHeight) {
		Bitmap circleBmp = null;

		if (bitmapToClip != null) {

			// extractThumbnail centre-crops the source to the view's aspect ratio while scaling,
			// so the later scaled copy fills the view without distortion.
			Bitmap tempCroppedBitmap = ThumbnailUtils.extractThumbnail(
					bitmapToClip, (int) viewWidth,
					(int) viewHeight);

			Bitmap imageCircleBitmap = Bitmap
					.createScaledBitmap(tempCroppedBitmap,
							(int) viewWidth, (int) viewHeight,
							true);

			BitmapShader shader = new BitmapShader(imageCircleBitmap,
					Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

			Paint paintBorder = new Paint();
			paintBorder.setAntiAlias(true);
			paintBorder.setFilterBitmap(true);
			paintBorder.setShader(shader);

			circleBmp = Bitmap.createBitmap((int) viewWidth,
					(int) viewHeight, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(circleBmp);
			// The radius is half the shorter side, so the whole circle fits the view. The clamped
			// shader maps image pixels 1:1 from the origin.
			c.drawCircle(viewWidth / 2, viewHeight / 2,
					Math.min(viewWidth, viewHeight) / 2, paintBorder);

		}

		return circleBmp;

	}

	public static Bitmap getMaskedBitmap(Context context,
			Bitmap originalBitmap, int resourceId) {

		Bitmap maskImage = null;
		Bitmap resultImage = null;
		Bitmap image = null;
		if (originalBitmap != null) {
			// The result takes the mask's size; if the resource cannot be decoded, null is
			// returned.
			maskImage = BitmapFactory.decodeResource(context.getResources(),
					resourceId);

			if (maskImage != null) {
				resultImage = Bitmap.createBitmap(maskImage.getWidth(),
						maskImage.getHeight(), Bitmap.Config.ARGB_8888);
				image = ThumbnailUtils.extractThumbnail(originalBitmap,
						maskImage.getWidth(), maskImage.getHeight());

				Canvas mCanvas = new Canvas(resultImage);
				Paint paint = new Paint();
				paint.setFilterBitmap(true);
				paint.setXfermode(new PorterDuffXfermode(
						android.graphics.PorterDuff.Mode.SRC_IN));
				paint.setDither(true);

				// The mask is drawn first so it becomes the destination; SRC_IN then keeps image
				// pixels only where the mask has alpha, giving each pixel image alpha times mask
				// alpha.
				mCanvas.drawBitmap(maskImage, 0, 0, null);
				mCanvas.drawBitmap(image, 0, 0, paint);

			}

		}

		return resultImage;
	}

	public static Bitmap getMaskedBitmap(Context context,
			Bitmap originalBitmap, Bitmap maskImage) {

		Bitmap resultImage = null;
		Bitmap image = null;
		if (originalBitmap != null) {

			// As in the resource version, the output and the centre-cropped image both take the
			// mask's dimensions; this paint also anti-aliases.
			resultImage = Bitmap.createBitmap(maskImage.getWidth(),
					maskImage.getHeight(), Bitmap.Config.ARGB_8888);
			image = ThumbnailUtils.extractThumbnail(originalBitmap,
					maskImage.getWidth(), maskImage.getHeight());

			if (maskImage != null) {
				Canvas mCanvas = new Canvas(resultImage);
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setFilterBitmap(true);
				paint.setXfermode(new PorterDuffXfermode(
						android.graphics.PorterDuff.Mode.SRC_IN));
				paint.setDither(true);

				mCanvas.drawBitmap(maskImage, 0, 0, null);
				mCanvas.drawBitmap(image, 0, 0, paint);

			}

		}
		return resultImage;
	}

	/**
	 * pixels is the corner radius used for both the x and the y axis.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float pixels) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = pixels;

		paint.setAntiAlias(true);
		// The opaque grey only supplies a rounded alpha shape; SRC_IN below replaces its colour
		// with the bitmap's pixels inside that shape.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// Source and destination rects are the same, so the bitmap is copied without scaling.
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	/**
	 * Scales the source so it covers the bounding size, then centre-crops the overflow. A null
	 * source gives null, a null bounding bitmap returns the source unchanged, and any exception
	 * gives null.
	 */
	public static Bitmap scaleBitmapToFit(Bitmap bitmapToCrop,
			Bitmap boundingBitmap) {
		Bitmap croppedBitmap = null;
		if (bitmapToCrop == null) {
			croppedBitmap = null;
		} else if (boundingBitmap == null) {
			croppedBitmap = bitmapToCrop;
		} else {
			try {
				int cropWidth = bitmapToCrop.getWidth();
				int cropHeight = bitmapToCrop.getHeight();
				int boundingWidth = boundingBitmap.getWidth();
				int boundingHeight = boundingBitmap.getHeight();
				float relation = getHowMuchToScale(cropWidth, cropHeight,
						boundingWidth, boundingHeight);

				Bitmap scaledBitmap;
				if (relation != 1) {

					// get the size of the scaled image.
					int desiredWidth = Math.round(cropWidth * relation);
					int desiredHeigth = Math.round(cropHeight * relation);

					scaledBitmap = Bitmap.createScaledBitmap(bitmapToCrop,
							desiredWidth, desiredHeigth, true);
					if (scaledBitmap != null) {
						// Example: 400x300 into 200x200 scales by 200/300 to 267x200; the height
						// matches, so this branch is skipped and the next one trims 67 columns,
						// starting at x 33, leaving 200x200.
						if (desiredWidth == boundingWidth
								&& desiredHeigth > boundingHeight) {
							int howMuchToReduceBitmapHeight = desiredHeigth
									- boundingHeight;

							croppedBitmap = Bitmap.createBitmap(
									scaledBitmap,
									0,
									(howMuchToReduceBitmapHeight / 2),
									desiredWidth,
									(desiredHeigth - howMuchToReduceBitmapHeight));
						} else if (desiredHeigth == boundingHeight
								&& desiredWidth > boundingWidth) {

							int howMuchToReduceBitmapWidth = desiredWidth
									- boundingWidth;

							croppedBitmap = Bitmap.createBitmap(
									scaledBitmap,
									(howMuchToReduceBitmapWidth / 2),
									0,
									(desiredWidth - howMuchToReduceBitmapWidth),
									desiredHeigth);
						} else {
							// When neither scaled side equals the bounding size exactly, the
							// scaled bitmap is returned uncropped.
							croppedBitmap = scaledBitmap;
						}

					} else {
						croppedBitmap = scaledBitmap;
					}

				} else {

					// A ratio of exactly 1 returns the original object, not a copy.
					croppedBitmap = bitmapToCrop;
				}
			} catch (Exception ex) {
				croppedBitmap = null;
			}

		}

		return croppedBitmap;
	}

	/**
	 * Returns the larger of the width and height ratios in every branch, so the scaled source
	 * covers the target on both axes rather than fitting inside it.
	 */
	private static float getHowMuchToScale(int sourceWidth,
			int sourceHeight, int targetWidth, int targetHeight) {
		float relation = (float) targetWidth / sourceWidth;
		float secondRelation = (float) targetHeight / sourceHeight;

		boolean is2DependentToPrimary = true;
		if (sourceWidth <= targetWidth && sourceHeight <= targetHeight) {

			if (relation > secondRelation) {
				is2DependentToPrimary = false;
			}
		}
		// if the source doesn't fit inside the target
		else {
			// Example: 100x50 into 200x200 instead takes the first branch, with ratios 2 and 4; 4
			// is chosen, giving 400x200 before cropping.
			if (relation <= 1 && secondRelation >= 1) {
				is2DependentToPrimary = true;
			} else if (relation >= 1 && secondRelation <= 1) {
				is2DependentToPrimary = false;
			}
			// decide which one of the two relations is bigger.
			else {
				if (relation > secondRelation) {
					is2DependentToPrimary = false;
				}
			}
		}
		if (is2DependentToPrimary) {

			relation = secondRelation;
		}
		return relation;
	}

	
	/**
	 * Decodes in two passes, reading bounds first and then decoding with a sample size. A null
	 * path or a missing file yields null, and the finally block closes whichever stream is open.
	 */
	public static Bitmap getBitmapFromPath(String imagePath, int imageAssetWidth,
			int imageAssetHeight) {
		Bitmap bitmapResult = null;
		if (imagePath != null) {
			InputStream is = null;
			try {
				is = new FileInputStream(imagePath);
				BitmapFactory.Options bitmapOptions = getBestBitmapOptionsForSampling(
						is, imageAssetWidth, imageAssetHeight);
				try {
					is.close();
				} catch (IOException e) {

				}
				// the bounds pass consumed the stream, so it is opened again
				is = new FileInputStream(imagePath);

				bitmapResult = BitmapFactory.decodeStream(is, null,
						bitmapOptions);
			} catch (FileNotFoundException e) {

			} finally {
				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {

				}
			}
		}

		return bitmapResult;
	}

	/**
	 * Reads only the image bounds from the stream and returns fresh options that carry just a
	 * sample size.
	 */
	private static BitmapFactory.Options getBestBitmapOptionsForSampling(
			InputStream is, float imageAssetWidth, float imageAssetHeight) {
		BitmapFactory.Options optionsResult = new BitmapFactory.Options();
		optionsResult.inJustDecodeBounds = true;

		BitmapFactory.decodeStream(is, null, optionsResult);

		int imageOriginalWidth = optionsResult.outWidth;
		int imageOriginalHeight = optionsResult.outHeight;

		float scaleFactor = getBestScale(imageOriginalWidth,
				imageOriginalHeight, imageAssetWidth, imageAssetHeight);
		// New options are created so that inJustDecodeBounds is not carried into the real decode,
		// which would otherwise return no bitmap.
		optionsResult = new BitmapFactory.Options();
		// Example: 4000x3000 for a 1000x1000 asset gives a scale of 0.25 and inSampleSize 4; a
		// scale of 0.3 truncates 3.33 to 3, and a scale above 1 truncates to 0.
		optionsResult.inSampleSize = (int) (1 / scaleFactor);

		return optionsResult;
	}

	/**
	 * Takes the smaller ratio, so the image fits inside the asset size on both axes.
	 */
	private static float getBestScale(int imageOriginalWidth,
			int imageOriginalHeight, float imageAssetWidth,
			float imageAssetHeight) {

		float scaleFactor;
		float widthScale = imageAssetWidth
				/ (float) imageOriginalWidth;
		float heightScale = imageAssetHeight
				/ (float) imageOriginalHeight;

		if (widthScale < heightScale) {
			scaleFactor = widthScale;
		} else {
			scaleFactor = heightScale;
		}

		return scaleFactor;
	}
	
	
	public static Bitmap getBluredBitmap(Bitmap src) {
		Bitmap bmOut = null;
		if (src != null) {
			int w = src.getWidth();
			int h = src.getHeight();

			// A centred rectangle half the bitmap's size, for example (50,25,150,75) for a 200x100
			// bitmap.
			RectF oval = new RectF( w / 4, h / 4, w *3 / 4, h *3 / 4);

			// The radius is a fixed 100 pixels whatever the bitmap size.
			float blurRadius = 100f;

			bmOut = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			
			Canvas canvasResult = new Canvas(bmOut);
			Paint blurPaintOuter = new Paint();
			blurPaintOuter.setColor(Color.WHITE);
			blurPaintOuter.setMaskFilter(new BlurMaskFilter(blurRadius,
					BlurMaskFilter.Blur.INNER));

			// The source is first copied at the origin through a paint carrying an INNER blur mask
			// filter.
			canvasResult.drawBitmap(src, 0, 0, blurPaintOuter);
			
			Paint blurPaintInner = new Paint();
			blurPaintInner.setColor(Color.WHITE);
			blurPaintInner.setMaskFilter(new BlurMaskFilter(blurRadius,
					BlurMaskFilter.Blur.OUTER));

			
			// The OUTER blur paints white only outside the rectangle's edge, fading outward over
			// the image and leaving the inside of the rectangle unfilled.
			canvasResult.drawRect(oval, blurPaintInner);

			

		}
		return bmOut;
	}

	
	public static Bitmap createColorMask(Bitmap src,int colorMask) {
		Bitmap bmOut = null;
		if (src != null) {
			int w = src.getWidth();
			int h = src.getHeight();

			bmOut = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			
			Canvas canvasResult = new Canvas(bmOut);
			Paint maskPaint = new Paint();
			// SRC_IN as a colour filter replaces every pixel's colour with colorMask and keeps the
			// source alpha, scaled by the mask's alpha, so opaque areas become a solid silhouette
			// and transparent areas stay transparent.
			maskPaint.setColorFilter(new PorterDuffColorFilter(colorMask, android.graphics.PorterDuff.Mode.SRC_IN));

			canvasResult.drawBitmap(src, 0, 0, maskPaint);

			

		}
		return bmOut;
	}
}
