/*
 * Extends ListView with pull-to-refresh and tap-to-load-more states. The header's height tracks
 * the drag through setHeaderHeight, which also picks the header text. A release past refreshHeight
 * sets pullRefreshing and calls onRefresh; pulling is then ignored until the caller calls
 * stopRefresh. Likewise, a footer tap sets pullLoading, and further taps are ignored until
 * stopLoadMore or setPullLoadEnable.
 */
package com.renmevex.shequ.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 可下拉刷新、点底部加载更多的列表。
 * 头部“下拉刷新”：在列表顶部往下拉超过一定高度后松手，回调 onRefresh()；
 * 底部“加载更多”：点击后回调 onLoadMore()。
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener listener;

	private TextView headerText;
	/**
	 * Current pixel height of the header text, never below 0; it is also the value compared with
	 * refreshHeight.
	 */
	private int headerHeight = 0;
	/**
	 * Threshold for a refresh, 60 dp; at a density of 2 that is 120 px.
	 */
	private int refreshHeight;
	private boolean enablePullRefresh = true;
	private boolean pullRefreshing = false;
	/**
	 * -1 means no press has been recorded since the last release, so the next move starts from its
	 * own position.
	 */
	private float lastY = -1;

	private TextView footerText;
	private boolean enablePullLoad = false;
	private boolean pullLoading = false;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// Set first because the footer's minimum height below depends on it.
		refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);

		// 头部：外层包一层，内层高度随下拉变化（ListView 不认高度为 0 的行）
		LinearLayout header = new LinearLayout(context);
		headerText = new TextView(context);
		headerText.setGravity(Gravity.CENTER);
		headerText.setText("下拉刷新");
		header.addView(headerText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		// The header is not selectable, so taps on it never reach item-click listeners.
		addHeaderView(header, null, false);

		LinearLayout footer = new LinearLayout(context);
		footerText = new TextView(context);
		footerText.setGravity(Gravity.CENTER);
		footerText.setText("加载更多");
		// Three quarters of the refresh threshold, or 45 dp.
		footerText.setMinHeight(refreshHeight * 3 / 4);
		// The footer stays hidden until setPullLoadEnable(true), because load more starts
		// disabled.
		footerText.setVisibility(View.GONE);
		footerText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footer.addView(footerText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		if (!enable) {
			// Collapses any partly pulled header, since onTouchEvent will no longer reset it.
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		if (enable) {
			footerText.setText("加载更多");
			footerText.setVisibility(View.VISIBLE);
		} else {
			footerText.setVisibility(View.GONE);
		}
		// Clearing the flag here lets a caller re-enable loading even if stopLoadMore was never
		// called.
		pullLoading = false;
	}

	public void stopRefresh() {
		pullRefreshing = false;
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		pullLoading = false;
		footerText.setText("加载更多");
	}

	private void startLoadMore() {
		// The guard means repeated taps during a load call onLoadMore only once.
		if (!enablePullLoad || pullLoading) {
			return;
		}
		pullLoading = true;
		footerText.setText("正在加载...");
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	private void setHeaderHeight(int height) {
		// Clamping to 0 lets an upward drag shrink the header without a negative layout height.
		headerHeight = Math.max(0, height);
		if (pullRefreshing) {
			headerText.setText("正在刷新...");
		} else if (headerHeight > refreshHeight) {
			headerText.setText("松开刷新");
		} else {
			headerText.setText("下拉刷新");
		}
		// The cast is valid because headerText was added to a LinearLayout in init.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerText.getLayoutParams();
		lp.height = headerHeight;
		headerText.setLayoutParams(lp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// During a refresh, or when pulling is disabled, touches go straight to normal list
		// scrolling, so the header stays at refreshHeight.
		if (!enablePullRefresh || pullRefreshing) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Only with the first row showing: a downward drag grows the header, and an upward
			// drag shrinks an open header before the list scrolls.
			if (getFirstVisiblePosition() == 0 && (headerHeight > 0 || dy > 0)) {
				// Dividing by 1.8 makes the header grow slower than the finger: a 90 px drag adds
				// 50 px.
				setHeaderHeight(headerHeight + (int) (dy / 1.8f));
				return true;
			}
			break;
		// Any other action, such as UP or CANCEL, ends the pull and resets lastY.
		default:
			lastY = -1;
			// With a 120 px threshold, a release at 130 starts a refresh and snaps the header to
			// 120; a release at 80 just collapses it.
			if (headerHeight > refreshHeight) {
				pullRefreshing = true;
				setHeaderHeight(refreshHeight);
				if (listener != null) {
					listener.onRefresh();
				}
			} else if (headerHeight > 0) {
				setHeaderHeight(0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
