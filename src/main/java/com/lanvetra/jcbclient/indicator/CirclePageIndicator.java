/*
 * Draws one dot per ViewPager page, with a filled dot over the current page. setViewPager
 * registers this view as the pager's page-change listener and observes the pager's adapter if one
 * is already set. Adapter changes then trigger a re-measure and redraw, and the page count is
 * re-read from the adapter on each measure and draw. In non-snap mode, onPageScrolled feeds
 * currentPage and pageOffset, so the filled dot slides between positions; in snap mode only
 * onPageSelected moves it. An optional listener receives every pager callback unchanged.
 */
package com.lanvetra.jcbclient.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点页指示器：每页一个空心色圆点，当前页画实心色。页数变化时跟着重画。
 */
public class CirclePageIndicator extends View implements PageIndicator {
	private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Dot radius in pixels, 3dp by default; dot centres are 3 radii apart.
	 */
	private float radius;
	/**
	 * When true, the filled dot jumps on page selection instead of following the scroll.
	 */
	private boolean snap;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int currentPage;
	/**
	 * Fraction of the way from currentPage to the next page, from onPageScrolled.
	 */
	private float pageOffset;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			notifyDataSetChanged();
		}
	};

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 3 * getResources().getDisplayMetrics().density;
		emptyPaint.setColor(Color.WHITE);
		fillPaint.setColor(Color.GRAY);
	}

	public void setSnap(boolean snap) {
		this.snap = snap;
		invalidate();
	}

	public void setFillColor(int color) {
		fillPaint.setColor(color);
		invalidate();
	}

	public void setEmptyColor(int color) {
		emptyPaint.setColor(color);
		invalidate();
	}

	public void setRadius(float radius) {
		this.radius = radius;
		requestLayout();
		invalidate();
	}

	private int getPageCount() {
		// With no pager or adapter the count is 0, so nothing is drawn and the width is just
		// padding plus 1.
		return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
	}

	@Override
	public void setViewPager(ViewPager view) {
		viewPager = view;
		viewPager.addOnPageChangeListener(this);
		// Only an adapter present at this moment is observed.
		if (viewPager.getAdapter() != null) {
			viewPager.getAdapter().registerDataSetObserver(observer);
		}
		currentPage = viewPager.getCurrentItem();
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		// Requires setViewPager to have been called first, because viewPager is dereferenced here.
		viewPager.setCurrentItem(item);
		currentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		requestLayout();
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Non-snap mode tracks the scroll position continuously, so the filled dot moves with the
		// finger.
		if (!snap) {
			currentPage = position;
			pageOffset = positionOffset;
			invalidate();
		}
		// Forwarded in every mode, after the indicator's own update.
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		if (snap) {
			currentPage = position;
			invalidate();
		}
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getPageCount();
		// The width is count diameters plus radius-wide gaps between dots, plus 1. For example, 3
		// pages at radius 6 gives 36 + 12 + 1 = 49 pixels before padding.
		int w = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(count - 1, 0) * radius + 1);
		int h = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getPageCount();
		if (count == 0) {
			return;
		}
		float step = 3 * radius;
		// The row spans count*step - radius pixels; it is centred in the padded width, and radius
		// is added to reach the first centre. With width 49, no padding, radius 6 and 3 pages,
		// step is 18 and the span is 48, so left is 0.5 + 6 = 6.5 and the centres are 6.5, 24.5
		// and 42.5.
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - (count * step - radius)) / 2 + radius;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * step, cy, radius, emptyPaint);
		}
		// A fractional position places the filled dot between two empty dots. For example, page 1
		// with offset 0.5 gives 1.5 * 18 = 27 past the first centre, halfway between dots 1 and 2.
		float pos = currentPage + pageOffset;
		canvas.drawCircle(left + pos * step, cy, radius, fillPaint);
	}
}
