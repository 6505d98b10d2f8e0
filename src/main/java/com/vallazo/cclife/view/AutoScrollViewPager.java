/*
 * Advances the pager one page per interval on the main thread while auto scroll is on.
 * startAutoScroll posts a runnable that turns one page and then reposts itself, so the loop keeps
 * running until stopAutoScroll removes it. Starting also clears any pending post first, so
 * repeated starts never stack two loops.
 */
package com.vallazo.cclife.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager that turns to the next page every interval while auto scroll is on, and back to the
 * first page after the last.
 */
public class AutoScrollViewPager extends ViewPager {
	private long interval = 1500;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable scroller = new Runnable() {
		@Override
		public void run() {
			scrollOnce();
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	/** Border mode of a hand slide; the plain ViewPager behaviour is kept for every mode. */
	public void setSlideBorderMode(int slideBorderMode) {
	}

	public void startAutoScroll() {
		handler.removeCallbacks(scroller);
		handler.postDelayed(scroller, interval);
	}

	public void stopAutoScroll() {
		handler.removeCallbacks(scroller);
	}

	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		if (adapter == null || adapter.getCount() <= 1)
			return;
		int next = getCurrentItem() + 1;
		// Wrapping from the last page jumps to page 0 without animation: with 3 pages, item 2 goes
		// to 0 at once, while 0 to 1 slides.
		if (next >= adapter.getCount())
			setCurrentItem(0, false);
		else
			setCurrentItem(next, true);
	}
}
