/*
 * Expands a grid to its full height inside a ScrollView. The class shares its name with
 * android.widget.GridView, so the superclass is written with its full name.
 */
package com.renmevex.shequ.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 放在 ScrollView 里的网格：按全部行的高度测量，不自己滚动。
 */
public class GridView extends android.widget.GridView {

	public GridView(Context context) {
		super(context);
	}

	public GridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting by 2 keeps the size clear of the two mode bits; an AT_MOST bound this large
		// lets every row be measured.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
