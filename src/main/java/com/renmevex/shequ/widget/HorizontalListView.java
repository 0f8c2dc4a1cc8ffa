/*
 * Keeps one child view per adapter row, rebuilt by fillViews whenever the adapter is set or
 * reports a change. onMeasure sizes the children at their natural width, and onLayout lines them
 * up left to right. Horizontal drags change scrollX, clamped between 0 and maxScroll(). Touch
 * handling shares lastX and dragging: once a move passes the touch slop, the gesture scrolls
 * instead of reaching a child's click.
 */
package com.renmevex.shequ.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表：把适配器的全部行从左到右排成一行，可左右拖动；点击某一行回调 OnItemClickListener。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	/**
	 * Also read by each child's click listener, so clicks always report item ids from the current
	 * adapter.
	 */
	private ListAdapter adapter;
	/**
	 * Pixel distance a finger must move before a touch counts as a drag and not a tap.
	 */
	private int touchSlop;
	private float lastX;
	private boolean dragging;

	/**
	 * Any change or invalidation rebuilds every child, so a notifyDataSetChanged call is enough to
	 * refresh the row.
	 */
	private DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillViews();
		}

		@Override
		public void onInvalidated() {
			fillViews();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The old adapter is unregistered so its later changes no longer rebuild this view.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		fillViews();
	}

	/**
	 * Selection is not supported: there is never a selected view, and setSelection does nothing.
	 */
	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/** 按适配器重新生成全部子 View，每个子 View 的点击交给 performItemClick。 */
	private void fillViews() {
		// Children are not recycled: getView always gets a null convertView, so each rebuild
		// creates fresh views.
		removeAllViewsInLayout();
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				final int position = i;
				View child = adapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					// A view with no layout params gets wrap-content width and match-parent
					// height, which onMeasure turns into a child height spec.
					params = new LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.MATCH_PARENT);
				}
				child.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						performItemClick(v, position, adapter.getItemId(position));
					}
				});
				// addViewInLayout skips a layout request for each child; the single requestLayout
				// below covers them all.
				addViewInLayout(child, -1, params, true);
			}
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		int height = 0;
		// An UNSPECIFIED width lets each child take its natural width however many there are,
		// which is what makes the row wider than the screen.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int childHeightSpec = getChildMeasureSpec(heightMeasureSpec,
					getPaddingTop() + getPaddingBottom(), child.getLayoutParams().height);
			child.measure(childWidthSpec, childHeightSpec);
			width += child.getMeasuredWidth();
			height = Math.max(height, child.getMeasuredHeight());
		}
		width += getPaddingLeft() + getPaddingRight();
		height += getPaddingTop() + getPaddingBottom();
		// For example, three children 100 px wide with 10 px padding on each side give 320;
		// resolveSize then limits that to what the parent allows.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = getPaddingLeft();
		int top = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left, top, left + child.getMeasuredWidth(),
					top + child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
		// When the content shrinks, for example after an adapter change, this pulls the scroll
		// back so no empty space shows at the right.
		if (getScrollX() > maxScroll()) {
			scrollTo(maxScroll(), 0);
		}
	}

	/**
	 * Total content width, padding included, minus the visible width, never below 0: content of
	 * 320 in a 200 px view allows 120 px of scroll.
	 */
	private int maxScroll() {
		int content = getPaddingLeft() + getPaddingRight();
		for (int i = 0; i < getChildCount(); i++) {
			content += getChildAt(i).getMeasuredWidth();
		}
		return Math.max(0, content - getWidth());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// A down event resets dragging, so every gesture starts by letting the children get the
		// touch.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastX = ev.getX();
			dragging = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE
				&& Math.abs(ev.getX() - lastX) > touchSlop) {
			dragging = true;
		}
		// Returning true steals the rest of the gesture from the child, so a drag never ends as an
		// item click.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// Moving the finger left raises scrollX: with lastX 200, a move to 180 and scrollX 0,
			// the content scrolls to 20.
			int x = getScrollX() + (int) (lastX - ev.getX());
			scrollTo(Math.max(0, Math.min(x, maxScroll())), 0);
			lastX = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastX = ev.getX();
		}
		// Every event is consumed so the move events keep arriving for the drag.
		return true;
	}
}
