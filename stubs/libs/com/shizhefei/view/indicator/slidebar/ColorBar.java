// Stand-in for the indicator library's colour bar drawn under the selected tab.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ColorBar {
	private final Paint mPaint = new Paint();
	private final int mHeight;

	public ColorBar(Context context, int color, int height) {
		mPaint.setColor(color);
		mHeight = height;
	}

	public void draw(Canvas canvas, int left, int right, int bottom) {
		canvas.drawRect(left, bottom - mHeight, right, bottom, mPaint);
	}
}
