package com.valnora.ngphone.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

/**
 * An ImageView that zooms and pans its bitmap. The base matrix fits the bitmap into the view, the
 * supp matrix holds the user's zoom and pan (scale 1 = fitted), and the view shows base x supp.
 */
public class ImageViewTouch extends ImageView {
	/**
	 * Base holds the fit, supp the user's zoom and pan, and display is a scratch matrix holding
	 * base then supp.
	 */
	private final Matrix mBaseMatrix = new Matrix();
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDisplayMatrix = new Matrix();
	/**
	 * Scratch buffer for getScale only.
	 */
	private final float[] mMatrixValues = new float[9];
	/**
	 * Set when a fit is asked for before the view has a width; the next layout performs it.
	 */
	private boolean mResetBaseOnLayout = false;

	public final DisplayedBitmap mBitmapDisplayed = new DisplayedBitmap();
	/** 基础缩放比例，小于1表示图片被缩小以适应控件 */
	public float mBaseZoom = 1f;
	public float mMinZoom = 1f;
	public float mMaxZoom = 3f;

	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
		// setImageMatrix only takes effect with the MATRIX scale type.
		setScaleType(ScaleType.MATRIX);
	}

	/**
	 * The bitmap the view shows, or null.
	 */
	public static class DisplayedBitmap {
		private Bitmap mBitmap;

		public Bitmap getBitmap() {
			return mBitmap;
		}

		public void recycle() {
			if (mBitmap != null) {
				mBitmap.recycle();
				mBitmap = null;
			}
		}
	}

	/**
	 * Shows the bitmap (null shows nothing) fitted to the view; the fit waits for layout while the
	 * view has no width yet.
	 */
	public void setImageBitmapResetBase(Bitmap bitmap, boolean resetSupp) {
		mBitmapDisplayed.mBitmap = bitmap;
		setImageBitmap(bitmap);
		// With resetSupp false, the user's zoom and pan carry over to the new bitmap.
		if (resetSupp) {
			mSuppMatrix.reset();
		}
		// Without a width, the fit would compute a zoom of 0.
		if (getWidth() <= 0) {
			mResetBaseOnLayout = true;
			return;
		}
		resetBase();
	}

	public void clear() {
		setImageBitmapResetBase(null, true);
	}

	private void resetBase() {
		mBaseMatrix.reset();
		mBaseZoom = 1f;
		Bitmap bitmap = mBitmapDisplayed.getBitmap();
		if (bitmap != null) {
			float w = bitmap.getWidth();
			float h = bitmap.getHeight();
			// Example: a 2000x1000 bitmap in a 1000x1000 view gives min(0.5, 1) = 0.5, drawn at
			// 1000x500 and shifted down 250 to centre it.
			mBaseZoom = Math.min(getWidth() / w, getHeight() / h);
			mBaseMatrix.postScale(mBaseZoom, mBaseZoom);
			mBaseMatrix.postTranslate((getWidth() - w * mBaseZoom) / 2f, (getHeight() - h * mBaseZoom) / 2f);
		}
		setImageMatrix(getImageViewMatrix());
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// 尺寸变化(如旋转)后重新适应控件
		if (changed || mResetBaseOnLayout) {
			mResetBaseOnLayout = false;
			resetBase();
		}
	}

	/**
	 * The display matrix, from bitmap to view coordinates.
	 */
	public Matrix getImageViewMatrix() {
		// This returns the same Matrix object on every call, so copy it if it must outlive the
		// next call.
		mDisplayMatrix.set(mBaseMatrix);
		// postConcat applies supp after base, so pan and zoom work in view pixels.
		mDisplayMatrix.postConcat(mSuppMatrix);
		return mDisplayMatrix;
	}

	public float getScale() {
		// Only supp is read, so 1 means fitted. The X scale stands for both axes because every
		// postScale here is uniform.
		mSuppMatrix.getValues(mMatrixValues);
		return mMatrixValues[Matrix.MSCALE_X];
	}

	public void zoomTo(float scale) {
		zoomToNoCenterValue(scale, getWidth() / 2f, getHeight() / 2f);
		// Scaling about the middle can leave gaps at the edges; center closes them and redraws.
		center(true, true);
	}

	/**
	 * Moves the point (x, y) to the centre, then zooms to scale there.
	 */
	public void zoomToPoint(float scale, float x, float y) {
		// Panning first puts (x, y) at the middle, and zooming about the middle keeps it there.
		panBy(getWidth() / 2f - x, getHeight() / 2f - y);
		zoomTo(scale);
	}

	public void zoomToNoCenter(float scale, float centerX, float centerY) {
		zoomToNoCenterValue(scale, centerX, centerY);
		setImageMatrix(getImageViewMatrix());
	}

	/**
	 * Only animates the view from scale "from" to "to" about (centerX, centerY); the matrix is left
	 * alone.
	 */
	public void zoomToNoCenterWithAni(float from, float to, float centerX, float centerY) {
		ScaleAnimation animation = new ScaleAnimation(from, to, from, to, centerX, centerY);
		animation.setDuration(300);
		startAnimation(animation);
	}

	/**
	 * Sets the scale about (centerX, centerY) without redrawing; the caller redraws, e.g. by
	 * center().
	 */
	public void zoomToNoCenterValue(float scale, float centerX, float centerY) {
		// Example: at scale 2, asking for 3 posts 1.5, which lands on 3 because the scales
		// multiply.
		float delta = scale / getScale();
		mSuppMatrix.postScale(delta, delta, centerX, centerY);
	}

	public void panBy(float dx, float dy) {
		mSuppMatrix.postTranslate(dx, dy);
		setImageMatrix(getImageViewMatrix());
	}

	/**
	 * On each axis asked for, centres the image when it is smaller than the view, otherwise closes
	 * a gap at an edge; then redraws.
	 */
	public void center(boolean horizontal, boolean vertical) {
		Bitmap bitmap = mBitmapDisplayed.getBitmap();
		if (bitmap == null) {
			return;
		}
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		getImageViewMatrix().mapRect(rect);
		float deltaX = 0;
		float deltaY = 0;
		if (horizontal) {
			if (rect.width() < getWidth()) {
				// Example: in a view 1000 wide, an image 600 wide at left 100 gives delta = 200 −
				// 100 = 100.
				deltaX = (getWidth() - rect.width()) / 2f - rect.left;
			} else if (rect.left > 0) {
				deltaX = -rect.left;
			} else if (rect.right < getWidth()) {
				deltaX = getWidth() - rect.right;
			}
		}
		if (vertical) {
			if (rect.height() < getHeight()) {
				deltaY = (getHeight() - rect.height()) / 2f - rect.top;
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			} else if (rect.bottom < getHeight()) {
				deltaY = getHeight() - rect.bottom;
			}
		}
		mSuppMatrix.postTranslate(deltaX, deltaY);
		setImageMatrix(getImageViewMatrix());
	}
}
