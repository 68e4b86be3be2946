package com.lanvetra.jcbclient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvetra.jcbclient.R;

/**
 * 包一个可滚动子视图（高度 match_parent）的下拉刷新、上拉加载容器。头部在上方 -barHeight 处，
 * 尾部在子视图之下，拉动时滚动本容器把它们露出来。
 */
public class PullToRefreshView extends LinearLayout {
	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;
	private TextView header, footer;
	private final int barHeight, touchSlop;
	/** 1 下拉，-1 上拉，0 无 */
	private int mode;
	private float downY;
	private boolean refreshing;
	private CharSequence lastUpdated;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		barHeight = (int) (60 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		header = bar();
		footer = bar();
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, barHeight);
		lp.topMargin = -barHeight;
		addView(header, 0, lp);
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));
	}

	private TextView bar() {
		TextView tv = new TextView(getContext());
		tv.setGravity(Gravity.CENTER);
		tv.setText(R.string.pull_to_refresh);
		return tv;
	}

	private void setBarText(TextView bar, int resId) {
		bar.setText(getResources().getString(resId) + (bar == header && lastUpdated != null ? "\n" + lastUpdated : ""));
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	/** 按拉动方向和子视图能否继续滚动决定是否开始拉动 */
	private boolean pick(float dy) {
		View content = getChildAt(1);
		if (refreshing) {
			mode = 0;
		} else if (dy > touchSlop && headerListener != null && !content.canScrollVertically(-1)) {
			mode = 1;
		} else if (dy < -touchSlop && footerListener != null && !content.canScrollVertically(1)) {
			mode = -1;
		} else {
			mode = 0;
		}
		return mode != 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			mode = 0;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			return pick(ev.getY() - downY);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dy = ev.getY() - downY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (mode == 0 && !pick(dy)) {
				break;
			}
			int scroll = (int) Math.min(Math.abs(dy) / 2, barHeight);
			scrollTo(0, -mode * scroll);
			setBarText(mode > 0 ? header : footer, scroll >= barHeight ? R.string.release_to_refresh : R.string.pull_to_refresh);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mode != 0 && Math.abs(getScrollY()) >= barHeight) {
				refreshing = true;
				if (mode > 0) {
					setBarText(header, R.string.refreshing);
					headerListener.onHeaderRefresh(this);
				} else {
					setBarText(footer, R.string.refreshing);
					footerListener.onFooterRefresh(this);
				}
			} else {
				scrollTo(0, 0);
			}
			mode = 0;
			break;
		}
		return true;
	}

	public void onHeaderRefreshComplete() {
		refreshing = false;
		scrollTo(0, 0);
		setBarText(header, R.string.pull_to_refresh);
	}

	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		this.lastUpdated = lastUpdated;
		onHeaderRefreshComplete();
	}

	public void onFooterRefreshComplete() {
		refreshing = false;
		scrollTo(0, 0);
		setBarText(footer, R.string.pull_to_refresh);
	}
}
