// Stand-in for AndBase's pull list listener: refresh and load-more callbacks.
package com.ab.view.listener;

public interface AbOnListViewListener {
	void onRefresh();

	void onLoadMore();
}
