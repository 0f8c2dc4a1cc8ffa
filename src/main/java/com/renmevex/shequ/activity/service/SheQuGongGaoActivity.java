/*
 * Shows two fragment pages in a ViewPager, with two title texts and two indicator images marking
 * which page is selected. Tapping a title sets the colours and indicators directly and then moves
 * the pager. Swiping the pager runs onPageSelected, which uses current_index to grey the old
 * title, swap the indicators and mark the new one. current_index is the only selection state, and
 * titles[] is indexed by page position. The back view must be looked up before initImageView runs,
 * because that method attaches the close listener to it.
 */
package com.renmevex.shequ.activity.service;

import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmevex.shequ.activity.R;

/**
 * 社区公告（管理端发布的公告和社区公告）
 * */
public class SheQuGongGaoActivity extends FragmentActivity implements View.OnClickListener {

	private ViewPager vPager = null;
	private static final int TAB_COUNT = 2;
	/**
	 * Static, so the value is shared by every instance and is overwritten each time initImageView
	 * runs.
	 */
	private static int lineWidth = 0;
	private static int offset = 0; // 动画图片偏移量
	private ImageView cursor = null, imageView_left, imageView_right;

	private TextView text1, text2, text3;
	private int current_index = 0;
	/**
	 * Slot i holds the title for pager position i, so its length has to stay equal to TAB_COUNT.
	 */
	private final TextView titles[] = new TextView[TAB_COUNT];

	private ImageView back;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_shequgonggao);

		vPager = (ViewPager) findViewById(R.id.vPager);
		back = (ImageView) findViewById(R.id.top_title_left);

		// Must come after the lookup of back, since initImageView calls back.setOnClickListener.
		initImageView();

		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);

		text1.setOnClickListener(this);
		text2.setOnClickListener(this);

		// This is the same view that initImageView stored in cursor, so both fields move and hide
		// one image.
		imageView_left = (ImageView) findViewById(R.id.cursor);
		imageView_right = (ImageView) findViewById(R.id.cursor2);

		titles[0] = text1;
		titles[1] = text2;

		vPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return TAB_COUNT;
			}

			// Only positions 0 and 1 produce a fragment; getCount keeps the pager from asking for
			// any other position.
			@Override
			public Fragment getItem(int position) {

				Fragment fragment = null;
				switch (position) {
				case 0:
					fragment = new Fragment_shequgonggao();
					break;
				case 1:
					fragment = new Fragmen_guanfanggonggao();
					break;
				}
				return fragment;
			}
		});

		vPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			int one = offset * 2 + lineWidth;

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

				// current_index still holds the previous page here, so the old title is greyed
				// before the index is replaced.
				titles[current_index].setTextColor(Color.GRAY);

				// 两个标签时，离开当前页即切换到另一侧的指示线
				switch (current_index) {
				case 0:
					imageView_left.setVisibility(View.INVISIBLE);
					imageView_right.setVisibility(View.VISIBLE);
					break;
				case 1:
					imageView_left.setVisibility(View.VISIBLE);
					imageView_right.setVisibility(View.INVISIBLE);
					break;
				}

				titles[position].setTextColor(Color.RED);
				// Saving the new position here is what lets the next onPageSelected find the title
				// it has to grey.
				current_index = position;
			}
		});

	}

	private void initImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);
		DisplayMetrics dm = new DisplayMetrics();
		lineWidth = BitmapFactory.decodeResource(getResources(),
				R.drawable.line).getWidth();

		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		Matrix matrix = new Matrix();
		// Centres the line image in one half of the screen; for example a 1080 px screen with a
		// 200 px line gives (540 − 200) / 2 = 170.
		offset = (int) ((screenW / 2.0F - lineWidth) / 2.0F);
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	public void onClick(View v) {
		// current_index is not changed here; it is updated when the pager actually moves and calls
		// onPageSelected, which sets the same colours again.
		switch (v.getId()) {

		case R.id.text1:
			imageView_left.setVisibility(View.VISIBLE);
			imageView_right.setVisibility(View.INVISIBLE);
			titles[0].setTextColor(Color.RED);
			titles[1].setTextColor(Color.GRAY);
			vPager.setCurrentItem(0);
			break;

		case R.id.text2:
			imageView_left.setVisibility(View.INVISIBLE);
			imageView_right.setVisibility(View.VISIBLE);
			titles[0].setTextColor(Color.GRAY);
			titles[1].setTextColor(Color.RED);
			vPager.setCurrentItem(1);
			break;

		default:
			break;
		}
	}

}
