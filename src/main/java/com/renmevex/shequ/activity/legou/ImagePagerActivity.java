/*
 * Shows a swipeable set of images from the image_urls extra, starting at image_index, with an
 * "n/total" label. Each page is a new ImageView filled by ImageLoader and removed again in
 * destroyItem, and the page-change listener keeps the label in step.
 */
package com.renmevex.shequ.activity.legou;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renmevex.shequ.activity.R;
import com.renmevex.shequ.applicatiion.BaseActivity;

import java.util.ArrayList;

/**
 * 图片浏览：extras image_urls (ArrayList<String>)、image_index
 * */
public class ImagePagerActivity extends BaseActivity {
	private ViewPager pager;
	private TextView indicator;
	private ArrayList<String> urls;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_image_pager);
		// urls must be non-null: getCount and showIndicator both call size() on it.
		urls = getIntent().getStringArrayListExtra("image_urls");
		int index = getIntent().getIntExtra("image_index", 0);
		pager = (ViewPager) findViewById(R.id.ac_image_pager_pager);
		indicator = (TextView) findViewById(R.id.ac_image_pager_indicator);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the ImageView itself as the page key, so comparing
				// identities is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(ImagePagerActivity.this);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				ImageLoader.getInstance().displayImage(urls.get(position), imageView);
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
		// ViewPager clamps an out-of-range index, so the label reads getCurrentItem rather than
		// index. It is set here because staying on page 0 fires no onPageSelected.
		pager.setCurrentItem(index);
		showIndicator(pager.getCurrentItem());
	}

	private void showIndicator(int position) {
		// position is zero-based, e.g. the third of five images shows 3/5.
		indicator.setText((position + 1) + "/" + urls.size());
	}
}
