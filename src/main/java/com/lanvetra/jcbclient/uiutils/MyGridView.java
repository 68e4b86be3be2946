package com.lanvetra.jcbclient.uiutils;

import android.content.Context;
import android.util.AttributeSet;

/** 同 view.MyGridView */
public class MyGridView extends com.lanvetra.jcbclient.view.MyGridView {
	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
