/*
 * Hands touch events to a framework ScaleGestureDetector and forwards its callbacks to a listener
 * of this package. The listener receives this wrapper instead of the framework detector, and
 * onScale also gets the focal point. getScaleFactor and isInProgress read straight from the
 * framework detector, so they hold inside the callbacks.
 */
package com.valnora.ngphone.view;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Wraps the framework ScaleGestureDetector; its listener's onScale also gets the pinch focal
 * point.
 */
public class ScaleGestureDetector {
	private final android.view.ScaleGestureDetector detector;

	public ScaleGestureDetector(Context context, final SimpleOnScaleGestureListener listener) {
		detector = new android.view.ScaleGestureDetector(context,
				new android.view.ScaleGestureDetector.OnScaleGestureListener() {

					@Override
					public boolean onScale(android.view.ScaleGestureDetector d) {
						return listener.onScale(ScaleGestureDetector.this, d.getFocusX(), d.getFocusY());
					}

					@Override
					public boolean onScaleBegin(android.view.ScaleGestureDetector d) {
						return listener.onScaleBegin(ScaleGestureDetector.this);
					}

					@Override
					public void onScaleEnd(android.view.ScaleGestureDetector d) {
						listener.onScaleEnd(ScaleGestureDetector.this);
					}
				});
	}

	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	public float getScaleFactor() {
		return detector.getScaleFactor();
	}

	public boolean isInProgress() {
		return detector.isInProgress();
	}

	public static class SimpleOnScaleGestureListener {

		/**
		 * @param focusX 两指中点x
		 * @param focusY 两指中点y
		 */
		public boolean onScale(ScaleGestureDetector detector, float focusX, float focusY) {
			// Returning false makes the framework keep measuring from the last accepted event, so
			// the factor grows across events.
			return false;
		}

		public boolean onScaleBegin(ScaleGestureDetector detector) {
			// True lets the gesture go on; false makes the framework ignore the rest of it.
			return true;
		}

		public void onScaleEnd(ScaleGestureDetector detector) {
		}
	}
}
