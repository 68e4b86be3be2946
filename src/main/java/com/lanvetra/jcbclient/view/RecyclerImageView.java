package com.lanvetra.jcbclient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/** 位图已被回收时不画，避免 "trying to use a recycled bitmap" 崩溃 */
public class RecyclerImageView extends ImageView {
	public RecyclerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			super.onDraw(canvas);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}
}
