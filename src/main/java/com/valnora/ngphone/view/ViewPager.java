/*
 * The inner listener remembers the last selected page, starting from the current item at the time
 * it is set. It hands that page over as previousPosition on each selection.
 */
package com.valnora.ngphone.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The support ViewPager, whose page-change listener is also told which page was left, so the
 * caller can reset that page's zoom.
 */
public class ViewPager extends android.support.v4.view.ViewPager {

	public ViewPager(Context context) {
		super(context);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnPageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		/**
		 * @param previousPosition 离开的页面
		 */
		void onPageSelected(int position, int previousPosition);

		void onPageScrollStateChanged(int state);
	}

	public void setOnPageChangeListener(final OnPageChangeListener listener) {
		// The argument is the support listener type, so this calls the inherited overload rather
		// than itself.
		setOnPageChangeListener(new android.support.v4.view.ViewPager.OnPageChangeListener() {
			private int previousPosition = getCurrentItem();

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageSelected(int position) {
				int previous = previousPosition;
				// Saved before updating. With page 0 showing, swipes to 1 and then 2 report (1, 0)
				// and then (2, 1).
				previousPosition = position;
				listener.onPageSelected(position, previous);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				listener.onPageScrollStateChanged(state);
			}
		});
	}
}
