package com.lanvetra.jcbclient.uiutils;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/** 两端对齐的 TextView：除段落最后一行外，把多余宽度平分到字之间 */
public class JustifyTextView extends TextView {
	public JustifyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Layout layout = getLayout();
		TextPaint paint = getPaint();
		paint.setColor(getCurrentTextColor());
		paint.drawableState = getDrawableState();
		CharSequence text = getText();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		for (int i = 0; i < layout.getLineCount(); i++) {
			String line = text.subSequence(layout.getLineStart(i), layout.getLineEnd(i)).toString();
			float x = getPaddingLeft();
			float y = getPaddingTop() + layout.getLineBaseline(i);
			if (i == layout.getLineCount() - 1 || line.endsWith("\n") || line.length() < 2) {
				canvas.drawText(line.replace("\n", ""), x, y, paint);
				continue;
			}
			float gap = (width - paint.measureText(line)) / (line.length() - 1);
			for (int j = 0; j < line.length(); j++) {
				String c = String.valueOf(line.charAt(j));
				canvas.drawText(c, x, y, paint);
				x += paint.measureText(c) + gap;
			}
		}
	}
}
