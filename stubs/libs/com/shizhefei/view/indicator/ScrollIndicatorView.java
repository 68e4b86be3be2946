// Stand-in for the indicator library's scrollable tab row: tabs from the adapter, a colour bar under the selected tab.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {
	private final LinearLayout mTabs;
	private IndicatorAdapter mAdapter;
	private OnItemSelectedListener mListener;
	private ColorBar mBar;
	private OnTransitionTextListener mTransition;
	private int mCurrent;

	public ScrollIndicatorView(Context context) {
		this(context, null);
	}

	public ScrollIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		mTabs = new LinearLayout(context);
		addView(mTabs, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setScrollBar(ColorBar bar) {
		mBar = bar;
		invalidate();
	}

	public void setOnTransitionListener(OnTransitionTextListener listener) {
		mTransition = listener;
		setCurrentItem(mCurrent);
	}

	@Override
	public void setAdapter(IndicatorAdapter adapter) {
		mAdapter = adapter;
		adapter.setObserver(this::rebuild);
		rebuild();
	}

	@Override
	public void setOnItemSelectListener(OnItemSelectedListener listener) {
		mListener = listener;
	}

	private void rebuild() {
		int count = mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			View old = i < mTabs.getChildCount() ? mTabs.getChildAt(i) : null;
			View tab = mAdapter.getView(i, old, mTabs);
			if (tab != old) {
				if (old != null) {
					mTabs.removeViewAt(i);
				}
				// 标签均分宽度，放不下时可横向滚动
				mTabs.addView(tab, i, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
			}
			final int position = i;
			tab.setOnClickListener(v -> {
				if (mListener != null) {
					mListener.onItemSelected(position);
				}
			});
		}
		while (mTabs.getChildCount() > count) {
			mTabs.removeViewAt(count);
		}
		setCurrentItem(mCurrent < count ? mCurrent : 0);
	}

	@Override
	public void setCurrentItem(int item) {
		mCurrent = item;
		for (int i = 0; i < mTabs.getChildCount(); i++) {
			View tab = mTabs.getChildAt(i);
			tab.setSelected(i == item);
			if (mTransition != null) {
				mTransition.onSelect(tab, i == item);
			}
		}
		View tab = mTabs.getChildAt(item);
		if (tab != null) {
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View tab = mTabs.getChildAt(mCurrent);
		if (mBar != null && tab != null) {
			mBar.draw(canvas, mTabs.getLeft() + tab.getLeft(), mTabs.getLeft() + tab.getRight(), getHeight());
		}
	}
}
