/*
 * Turns pages with a Handler loop that re-posts one Runnable every INTERVAL milliseconds while
 * autoScroll is true. startAutoScroll and stopAutoScroll both clear pending posts first, so at
 * most one copy of the loop is queued. The adapter must be an ImagePageAdapter, because the loop
 * casts to it.
 */
package com.renmevex.shequ.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 轮播图：ViewPager，开始自动轮播后每隔几秒翻到下一页，最后一页之后回到第一页。
 */
public class BannerView extends ViewPager {

	/**
	 * Milliseconds between page turns, and also the delay before the first turn after
	 * startAutoScroll.
	 */
	private static final long INTERVAL = 3000;

	private Handler handler = new Handler();
	private boolean autoScroll = false;

	/**
	 * Re-posts itself at the end of each run, so one post keeps the loop going until
	 * stopAutoScroll clears it. With 3 pages, from page 2 the next item is (2 + 1) % 3 = 0, which
	 * wraps back to the first page.
	 */
	private Runnable nextPage = new Runnable() {
		@Override
		public void run() {
			if (!autoScroll) {
				return;
			}
			ImagePageAdapter adapter = (ImagePageAdapter) getAdapter();
			// With zero or one page there is nothing to turn to, but the loop keeps ticking so it
			// works once more pages appear.
			if (adapter != null && adapter.getCount() > 1) {
				setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
			}
			handler.postDelayed(this, INTERVAL);
		}
	};

	public BannerView(Context context) {
		super(context);
	}

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBannerAdapter(ImagePageAdapter adapter) {
		setAdapter(adapter);
	}

	public void startAutoScroll() {
		autoScroll = true;
		// Removing first means calling start twice leaves one queued Runnable, not two, which
		// would turn pages twice as fast.
		handler.removeCallbacks(nextPage);
		handler.postDelayed(nextPage, INTERVAL);
	}

	public void stopAutoScroll() {
		autoScroll = false;
		handler.removeCallbacks(nextPage);
	}
}
