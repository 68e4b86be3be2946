package com.lanvetra.jcbclient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** 展开全部行、自身不滚动的 ListView，放在 ScrollView 中用 */
public class MyListView extends ListView {
	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
