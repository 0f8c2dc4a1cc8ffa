/*
 * Shows at most nine adapter items in a grid of three square cells per row. setAdapter creates the
 * children once, with no link to later adapter changes. onMeasure and onLayout both compute the
 * cell size from the width, so cells fill the width after padding and gaps. Each child's click
 * calls the listener with its index and the url list last passed to setAdapter.
 */
package org.wiyi.ninegridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 九宫格图片：适配器的前九项排成每行三个的方格，点击某格回调 OnImageClickListenerA。
 */
public class NineGridView extends ViewGroup {

	public interface OnImageClickListenerA {
		void onImageCilckedA(int position, View view, List<String> urls);
	}

	private static final int MAX_COUNT = 9;
	private static final int COLUMNS = 3;

	/**
	 * 4 dp converted to pixels, used both between columns and between rows.
	 */
	private int gap;
	private List<String> urls;
	private OnImageClickListenerA listener;

	public NineGridView(Context context) {
		this(context, null);
	}

	public NineGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gap = (int) (4 * context.getResources().getDisplayMetrics().density);
	}

	public void setAdapter(BaseAdapter adapter) {
		setAdapter(adapter, null);
	}

	/**
	 * The adapter must not be null. Items beyond the ninth are dropped, and the one-argument
	 * overload passes null urls to the click listener.
	 */
	public void setAdapter(BaseAdapter adapter, List<String> urls) {
		this.urls = urls;
		removeAllViews();
		int count = Math.min(adapter.getCount(), MAX_COUNT);
		for (int i = 0; i < count; i++) {
			final int position = i;
			View child = adapter.getView(i, null, this);
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						// Reads the field when clicked, so the listener gets the list from the
						// latest setAdapter call.
						listener.onImageCilckedA(position, v, NineGridView.this.urls);
					}
				}
			});
			addView(child);
		}
	}

	public void setOnImageClickListenerA(OnImageClickListenerA listener) {
		this.listener = listener;
	}

	private int cellSize(int width) {
		// For a 300 px width with no padding and an 8 px gap: (300 - 0 - 16) / 3 = 94 px per cell;
		// a width too small for the gaps gives 0.
		return Math.max(0, (width - getPaddingLeft() - getPaddingRight() - gap * (COLUMNS - 1)) / COLUMNS);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// With no width limit there is nothing to divide into cells, so 300 dp is used instead.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			width = (int) (300 * getResources().getDisplayMetrics().density);
		}
		int cell = cellSize(width);
		// Rounds up: 4 children need (4 + 2) / 3 = 2 rows.
		int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
		int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(cellSpec, cellSpec);
		}
		int height = getPaddingTop() + getPaddingBottom();
		if (rows > 0) {
			// Gaps sit only between rows: 2 rows of 94 px with an 8 px gap give 196 px plus
			// padding.
			height += rows * cell + (rows - 1) * gap;
		}
		// The width is used as given, while the height is still limited by the parent's spec.
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Uses the actual laid-out width, which may differ from the 300 dp fallback used while
		// measuring.
		int cell = cellSize(r - l);
		for (int i = 0; i < getChildCount(); i++) {
			// Child 4 lands in column 4 % 3 = 1 and row 4 / 3 = 1, the middle cell.
			int left = getPaddingLeft() + (i % COLUMNS) * (cell + gap);
			int top = getPaddingTop() + (i / COLUMNS) * (cell + gap);
			getChildAt(i).layout(left, top, left + cell, top + cell);
		}
	}
}
