package com.lanvetra.jcbclient.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ab.view.pullview.AbPullListView;

public class MyAbPullListView extends AbPullListView {
	public MyAbPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
