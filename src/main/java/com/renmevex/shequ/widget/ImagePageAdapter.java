/*
 * Supplies a fixed number of pages for a ViewPager. Each page is a new center-cropped ImageView,
 * and the image is filled in by the registered listener. The view itself is the key ViewPager
 * keeps for a page, so instantiateItem, destroyItem and isViewFromObject all rely on identity.
 */
package com.renmevex.shequ.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 轮播图的页：每页一个 ImageView，由 ImagePageAdapterListener 填入图片。
 */
public class ImagePageAdapter extends PagerAdapter {

	public interface ImagePageAdapterListener {
		/**
		 * Called once each time a page is created, so a page that was destroyed and recreated asks
		 * for its image again.
		 */
		void dispalyImage(ImageView banner, int position);
	}

	private Context context;
	private int count;
	private ImagePageAdapterListener listener;

	public ImagePageAdapter(Context context, int count) {
		this.context = context;
		// The count cannot change after construction; showing a different number of images needs a
		// new adapter.
		this.count = count;
	}

	/**
	 * Only one listener is kept; a second call replaces the first, and pages created before any
	 * call stay empty.
	 */
	public void addImagePageAdapterListener(ImagePageAdapterListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		if (listener != null) {
			listener.dispalyImage(imageView, position);
		}
		// The page must be added to the container before it is returned, or ViewPager has nothing
		// to show for it.
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Works because instantiateItem returns the ImageView itself as the page key.
		return view == object;
	}
}
