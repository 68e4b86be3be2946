/*
 * Exposes AbPullListView's refresh and load-more callbacks through IXListViewListener, by wrapping
 * that listener in an AbOnListViewListener that forwards each call.
 */
package com.lanvetra.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;

/**
 * 下拉刷新、上拉加载更多的列表：与 AndBase 的 AbPullListView 同一行为，只是监听器接口不同。
 */
public class XListView extends AbPullListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public XListView(Context context) {
		super(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A null l is not checked here; it fails only when a callback fires.
	 */
	public void setXListViewListener(final IXListViewListener l) {
		setAbOnListViewListener(new AbOnListViewListener() {
			@Override
			public void onRefresh() {
				l.onRefresh();
			}

			@Override
			public void onLoadMore() {
				l.onLoadMore();
			}
		});
	}
}
