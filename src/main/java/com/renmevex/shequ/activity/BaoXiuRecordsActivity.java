/*
 * Shows a user's repair records on two swipeable tabs, with a row of title texts and a cursor
 * image above them. onCreate binds the list to placeholder rows, sets up the cursor, and gives the
 * ViewPager two fragments: page 0 holds applications and page 1 holds finished records. Tapping a
 * title calls onClick. Swiping the pager calls onPageSelected. Both paths keep the red title and
 * the visible cursor image in step with the current page. initImageView must run after back is
 * looked up, because it attaches the back button's finish() listener.
 */
package com.renmevex.shequ.activity;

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
import android.widget.ListView;
import android.widget.TextView;

import com.renmevex.shequ.adapter.GonggaoAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaoXiuRecordsActivity extends FragmentActivity implements
		View.OnClickListener {

	ArrayList<String> listString;
	GonggaoAdapter adapter;
	private ListView listView;
	private List<Map<String, Object>> data;

	private ViewPager vPager = null;
	private ImageView cursor = null;

	private TextView text1;
	private TextView text2;
	/**
	 * Static, so every instance of this activity shares it; initImageView recomputes it on each
	 * onCreate, before the page listener below reads it.
	 */
	private static int offset = 0;// 偏移量
	private static int lineWidth = 0;// 滑块图片宽度
	/**
	 * Index of the tab whose title was last turned red; only onPageSelected updates it, and it
	 * uses the old value to know which title to gray out.
	 */
	private int current_index = 0;// 页卡编号

	private ImageView back;
	private final static int TAB_COUNT = 2;
	/**
	 * Indexed by pager page, so titles[i] must be the title of page i; onCreate fills slot 0 with
	 * text1 and slot 1 with text2.
	 */
	private final TextView[] titles = new TextView[TAB_COUNT];
	private ImageView imageView_left, imageView_right;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_baoxiu_record);

		listView = (ListView) findViewById(R.id.list_shequgonggao_baoxiu);
		listString = new ArrayList<String>();
		for (int i = 0; i < 100; i++) {
			listString.add(Integer.toString(i));
		}

		// The list gets ten identical placeholder rows from getData.
		data = getData();
		adapter = new GonggaoAdapter(this, data);
		listView.setAdapter(adapter);
		vPager = (ViewPager) findViewById(R.id.vPager_baoxiu);
		// back has to be assigned here, before initImageView, which calls setOnClickListener on
		// it.
		back = (ImageView) findViewById(R.id.top_title_left_baoxiu);
		initImageView();

		text1 = (TextView) findViewById(R.id.text1_baoxiu);
		text2 = (TextView) findViewById(R.id.text2_baoxiu);
		text1.setOnClickListener(this);
		text2.setOnClickListener(this);
		titles[0] = text1;
		titles[1] = text2;
		imageView_left = (ImageView) findViewById(R.id.cursor_baoxiu);
		imageView_right = (ImageView) findViewById(R.id.cursor2_baoxiu);

		// Page 0 is the application list (status "0") and page 1 the finished list (status "1").
		// The pager only asks for positions below getCount, which is 2, so getItem never returns
		// its null default.
		vPager.setAdapter(new FragmentPagerAdapter(
				getSupportFragmentManager()) {

					@Override
					public int getCount() {
						return TAB_COUNT;
					}

					@Override
					public Fragment getItem(int index) {
						Fragment fragment = null;

						switch (index) {
						case 0:
							fragment = new Fragmen_Baoxiu_shenqing();
							break;
						case 1:
							fragment = new Fragmen_Baoxiu_finish();
							break;

						}
						return fragment;
					}
				});

		vPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Read once, when the listener is created, so it uses the offset and lineWidth that
			// initImageView has already set. With offset 130 and lineWidth 100, one is 130*2+100 =
			// 360, which is half of a 720-pixel-wide screen.
			int one = offset * 2 + lineWidth;// 移动一页的距离

			@Override
			public void onPageSelected(int index) {

				// 将之前的title恢复为原来的颜色
				titles[current_index].setTextColor(Color.GRAY);
				// Switches on the page being left. With two tabs, leaving page 0 means arriving at
				// page 1, so the right cursor is shown, and the reverse for leaving page 1.
				switch (current_index) {
				case 0:
					imageView_left.setVisibility(View.INVISIBLE);
					imageView_right.setVisibility(View.VISIBLE);
					break;
				case 1:
					imageView_left.setVisibility(View.VISIBLE);
					imageView_right.setVisibility(View.INVISIBLE);
					break;

				default:
					break;
				}
				// The new title is colored after the old one is reset. If index equals
				// current_index, the title ends up red.
				titles[index].setTextColor(Color.RED);
				current_index = index;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int index) {
			}
		});
	}

	private List<Map<String, Object>> getData() {

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < 10; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("time", "2016-12-31 12:24");
			map.put("txt_top", "[抢礼攻略]  真正的高手是。。。");
			map.put("txt_bottom", "[抢礼攻略]  真正的高手是这张度过双十1的");
			map.put("image", R.drawable.image_shequ);

			map.put("txt2_top", "升级新版本，多重惊喜等着你");
			map.put("txt2_middle", "新版本上线啦！！你今天升级了吗？");
			list.add(map);
		}
		return list;
	}

	private void initImageView() {

		cursor = (ImageView) this.findViewById(R.id.cursor_baoxiu);
		// Decodes the line drawable only to read its pixel width.
		lineWidth = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.line).getWidth();// 获取图片宽度

		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		Matrix matrix = new Matrix();
		// Centers the line under the left half of the screen. For example, with screenW 1080 and
		// lineWidth 200, offset is (540 - 200) / 2 = 170. The int cast truncates, and offset goes
		// negative if the line is wider than half the screen.
		offset = (int) ((screenW / 2.0f - lineWidth) / 2.0f);
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
		// 返回按钮到上一级页面
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Sets the colors and cursors directly, then moves the pager. setCurrentItem fires
		// onPageSelected only when the page actually changes, and that call repeats the same state
		// and updates current_index. Tapping the tab already shown changes nothing else.
		switch (v.getId()) {
		case R.id.text1_baoxiu:
			imageView_left.setVisibility(View.VISIBLE);
			imageView_right.setVisibility(View.INVISIBLE);
			titles[0].setTextColor(Color.RED);
			titles[1].setTextColor(Color.GRAY);
			vPager.setCurrentItem(0);
			break;
		case R.id.text2_baoxiu:
			imageView_left.setVisibility(View.INVISIBLE);
			imageView_right.setVisibility(View.VISIBLE);
			titles[0].setTextColor(Color.GRAY);
			titles[1].setTextColor(Color.RED);
			vPager.setCurrentItem(1);
			break;
		}
	}

}
