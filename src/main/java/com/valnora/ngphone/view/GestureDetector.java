/*
 * Adds an onUp callback to the framework detector. Touch events go through onTouchEvent, which
 * runs the normal gesture handling and then, when a finger is lifted, the listener's onUp.
 */
package com.valnora.ngphone.view;

import android.content.Context;
import android.view.MotionEvent;

/**
 * The framework GestureDetector, which also tells its listener when the finger is lifted (onUp).
 */
public class GestureDetector extends android.view.GestureDetector {
	private final SimpleOnGestureListener listener;

	public GestureDetector(Context context, SimpleOnGestureListener listener) {
		super(context, listener);
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = super.onTouchEvent(ev);
		if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			// onUp is called first, so it runs even when super already handled the event.
			handled = listener.onUp(ev) || handled;
		}
		return handled;
	}

	public static class SimpleOnGestureListener extends android.view.GestureDetector.SimpleOnGestureListener {

		/**
		 * 手指抬起
		 */
		public boolean onUp(MotionEvent e) {
			return false;
		}
	}
}
