package com.lanvetra.jcbclient.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lanvetra.jcbclient.R;

/** 圆角（type=1，半径 borderRadius）或圆形（type=0）图片 */
public class RoundImageView extends ImageView {
	public static final int TYPE_CIRCLE = 0, TYPE_ROUND = 1;
	private final int type;
	private final float radius;
	private final Path clip = new Path();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
		radius = a.getDimension(R.styleable.RoundImageView_borderRadius, 10 * getResources().getDisplayMetrics().density);
		type = a.getInt(R.styleable.RoundImageView_type, TYPE_ROUND);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		clip.reset();
		if (type == TYPE_ROUND) {
			clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
		} else {
			clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		}
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
	}
}
